// Stand-in for TensorFlow Java's org.tensorflow.Graph: the GraphDef read with org.tensorflow:proto;
// an operation's id is its place among the imported nodes.
package org.tensorflow;

import com.google.protobuf.InvalidProtocolBufferException;
import org.tensorflow.framework.GraphDef;
import org.tensorflow.framework.NodeDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Graph {
    private final List<Operation> operations = new ArrayList<>();

    public void importGraphDef(byte[] graphDef) {
        GraphDef def;
        try {
            def = GraphDef.parseFrom(graphDef);
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException("Invalid GraphDef", e);
        }
        for (NodeDef node : def.getNodeList()) {
            operations.add(new Operation(this, operations.size(), node));
        }
    }

    public Iterator<Operation> operations() {
        return new ArrayList<>(operations).iterator();
    }

    public Operation operation(long id) {
        return id >= 0 && id < operations.size() ? operations.get((int) id) : null;
    }

    Operation operation(String name) {
        for (Operation op : operations) {
            if (op.name().equals(name)) {
                return op;
            }
        }
        return null;
    }

    /** Highest output index of {@code name} that an input of the graph names, or -1. */
    int highestUsedOutput(String name) {
        int highest = -1;
        for (Operation op : operations) {
            for (String input : op.node().getInputList()) {
                if (!input.startsWith("^") && Operation.inputName(input).equals(name)) {
                    highest = Math.max(highest, Operation.inputIndex(input));
                }
            }
        }
        return highest;
    }

    public void close() {
        operations.clear();
    }
}
