// Stand-in for TensorFlow Java's org.tensorflow.Output: output idx of an operation and the shape the graph gives it.
package org.tensorflow;

import org.tensorflow.framework.AttrValue;
import org.tensorflow.framework.TensorShapeProto;

public final class Output {
    private final Operation operation;
    private final int index;

    Output(Operation operation, int index) {
        this.operation = operation;
        this.index = index;
    }

    /** The shape from {@code _output_shapes}, else (output 0) from the {@code shape} attribute; null where the graph does not say. */
    public Shape shape() {
        AttrValue shapes = operation.node().getAttrMap().get("_output_shapes");
        TensorShapeProto proto = null;
        if (shapes != null && index < shapes.getList().getShapeCount()) {
            proto = shapes.getList().getShape(index);
        } else if (index == 0 && operation.node().getAttrMap().containsKey("shape")) {
            proto = operation.node().getAttrMap().get("shape").getShape();
        }
        if (proto == null || proto.getUnknownRank()) {
            return null;
        }
        long[] dims = new long[proto.getDimCount()];
        for (int i = 0; i < dims.length; i++) {
            dims[i] = proto.getDim(i).getSize();
        }
        return new Shape(dims);
    }
}
