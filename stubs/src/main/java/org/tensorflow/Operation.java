// Stand-in for TensorFlow Java's org.tensorflow.Operation: one NodeDef of the imported GraphDef.
package org.tensorflow;

import org.tensorflow.framework.AttrValue;
import org.tensorflow.framework.NodeDef;

import java.util.ArrayList;
import java.util.List;

public final class Operation {
    private final Graph graph;
    private final long id;
    private final NodeDef node;

    Operation(Graph graph, long id, NodeDef node) {
        this.graph = graph;
        this.id = id;
        this.node = node;
    }

    NodeDef node() {
        return node;
    }

    public String name() {
        return node.getName();
    }

    public String type() {
        return node.getOp();
    }

    /** Outputs the graph declares in {@code _output_shapes}, else as many as its inputs use, at least one. */
    public int numOutputs() {
        AttrValue shapes = node.getAttrMap().get("_output_shapes");
        if (shapes != null) {
            return shapes.getList().getShapeCount();
        }
        return Math.max(1, graph.highestUsedOutput(name()) + 1);
    }

    public Output output(int idx) {
        return new Output(this, idx);
    }

    /** Ids of the operations feeding the data inputs of the operation named {@code name} (control inputs left out). */
    public long[] inputList(String name) {
        Operation op = graph.operation(name);
        List<Long> ids = new ArrayList<>();
        if (op != null) {
            for (String input : op.node.getInputList()) {
                Operation source = input.startsWith("^") ? null : graph.operation(inputName(input));
                if (source != null) {
                    ids.add(source.id);
                }
            }
        }
        return ids.stream().mapToLong(Long::longValue).toArray();
    }

    static String inputName(String input) {
        int colon = input.lastIndexOf(':');
        return colon < 0 ? input : input.substring(0, colon);
    }

    static int inputIndex(String input) {
        int colon = input.lastIndexOf(':');
        return colon < 0 ? 0 : Integer.parseInt(input.substring(colon + 1));
    }
}
