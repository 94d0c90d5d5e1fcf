// Stand-in for TensorFlow Java's org.tensorflow.Shape: the dimension sizes of an output, -1 where unknown.
package org.tensorflow;

public final class Shape {
    private final long[] dims;

    Shape(long[] dims) {
        this.dims = dims;
    }

    public int numDimensions() {
        return dims.length;
    }

    public long size(int i) {
        return dims[i];
    }
}
