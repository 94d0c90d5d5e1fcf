// Makes the binary files the stand-in web services serve from stubs/www (run once from the stubs folder; the
// output is committed): the model store's models (a small Caffe model in AlexNet.zip, a small TensorFlow
// MnistCNN.pb) and demos, the plug-in zip of the plug-in repository, and aidebug.zip.
package stubs.services;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import caffe.Caffe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.tensorflow.framework.AttrValue;
import org.tensorflow.framework.DataType;
import org.tensorflow.framework.GraphDef;
import org.tensorflow.framework.NodeDef;
import org.tensorflow.framework.TensorProto;
import org.tensorflow.framework.TensorShapeProto;

public final class WwwFiles {
    /** The plug-in version the plug-in repository offers. */
    static final String PLUGIN_VERSION = "1.1.0";

    static final String PROTOTXT = "name: \"AlexNet\"\n"
        + "layer {\n  name: \"data\"\n  type: \"Input\"\n  top: \"data\"\n"
        + "  input_param { shape: { dim: 1 dim: 3 dim: 16 dim: 16 } }\n}\n"
        + "layer {\n  name: \"conv1\"\n  type: \"Convolution\"\n  bottom: \"data\"\n  top: \"conv1\"\n"
        + "  convolution_param { num_output: 8 kernel_size: 3 stride: 1 }\n}\n"
        + "layer {\n  name: \"relu1\"\n  type: \"ReLU\"\n  bottom: \"conv1\"\n  top: \"conv1\"\n}\n"
        + "layer {\n  name: \"pool1\"\n  type: \"Pooling\"\n  bottom: \"conv1\"\n  top: \"pool1\"\n"
        + "  pooling_param { kernel_size: 2 stride: 2 }\n}\n"
        + "layer {\n  name: \"fc8\"\n  type: \"Convolution\"\n  bottom: \"pool1\"\n  top: \"fc8\"\n"
        + "  convolution_param { num_output: 10 kernel_size: 7 }\n}\n"
        + "layer {\n  name: \"prob\"\n  type: \"Softmax\"\n  bottom: \"fc8\"\n  top: \"prob\"\n}\n";

    private static final Random RANDOM = new Random(1);

    private WwwFiles() {
    }

    public static void main(String[] args) throws IOException {
        File www = new File(args.length > 0 ? args[0] : "www");
        File store = new File(www, "downloads.example/ai/download/hiaidemos");
        byte[] prototxt = PROTOTXT.getBytes(StandardCharsets.UTF_8);
        byte[] caffemodel = caffeModel();
        byte[] pb = mnistGraph();
        zip(new File(store, "AlexNet.zip"), "deploy.prototxt", prototxt, "AlexNet.caffemodel", caffemodel);
        write(new File(store, "MnistCNN.pb"), pb);
        zip(new File(store, "HiAIDemo(DDK_V150).zip"),
            "HiAIDemo/README.txt", readme("image classification with the AlexNet model (DDK 150)"),
            "HiAIDemo/app/src/main/assets/deploy.prototxt", prototxt,
            "HiAIDemo/app/src/main/assets/AlexNet.caffemodel", caffemodel);
        zip(new File(store, "MnistDemo(DDK_V150).zip"),
            "MnistDemo/README.txt", readme("hand-written digit recognition with the CNN for MNIST model (DDK 150)"),
            "MnistDemo/app/src/main/assets/MnistCNN.pb", pb);
        zip(new File(www, "download.example/ai/download/hiai/aidebug.zip"), "install-server.bat",
            ("@echo off\r\nrem Installs the HiAI engine (the APKs unpacked beside this script) on the connected phone.\r\n"
                + "cd /d \"%~dp0\"\r\nfor %%f in (*.apk) do adb install -r \"%%f\"\r\n").getBytes(StandardCharsets.UTF_8));
        byte[] jar = zipped("META-INF/plugin.xml", ("<idea-plugin>\n  <id>com.huawei.ide</id>\n  <name>HiAI DevEco</name>\n"
            + "  <version>" + PLUGIN_VERSION + "</version>\n  <vendor>Huawei</vendor>\n</idea-plugin>\n")
            .getBytes(StandardCharsets.UTF_8));
        zip(new File(www, "developer.example/ai/ide/plugins/DevEco-" + PLUGIN_VERSION + ".zip"),
            "DevEco/lib/DevEco.jar", jar);
    }

    private static byte[] readme(String what) {
        return ("HiAI demo: " + what + ".\nOpen the folder as an Android project; the model is in app/src/main/assets.\n")
            .getBytes(StandardCharsets.UTF_8);
    }

    /** The weights of the prototxt's layers as a Caffe NetParameter (caffe.proto field numbers). */
    static byte[] caffeModel() throws IOException {
        return message(net -> {
            net.writeString(1, "AlexNet");
            net.writeByteArray(100, layer("data", "Input", null));
            net.writeByteArray(100, layer("conv1", "Convolution", "data", new long[] {8, 3, 3, 3}, new long[] {8}));
            net.writeByteArray(100, layer("relu1", "ReLU", "conv1"));
            net.writeByteArray(100, layer("pool1", "Pooling", "conv1"));
            net.writeByteArray(100, layer("fc8", "Convolution", "pool1", new long[] {10, 8, 7, 7}, new long[] {10}));
            net.writeByteArray(100, layer("prob", "Softmax", "fc8"));
        });
    }

    /** A LayerParameter with a BlobProto (random data = 5, shape = 7; not in the stand-in caffe.proto) per blob. */
    private static byte[] layer(String name, String type, String bottom, long[]... blobs) throws IOException {
        return message(layer -> {
            layer.writeString(1, name);
            layer.writeString(2, type);
            if (bottom != null) {
                layer.writeString(3, bottom);
            }
            layer.writeString(4, "relu1".equals(name) ? bottom : name);
            for (long[] dims : blobs) {
                byte[] data = floats(count(dims));
                Caffe.BlobShape shape = Caffe.BlobShape.newBuilder()
                    .addAllDim(Arrays.stream(dims).boxed().toList()).build();
                layer.writeByteArray(7, message(blob -> {
                    blob.writeByteArray(5, data);
                    blob.writeByteArray(7, shape.toByteArray());
                }));
            }
        });
    }

    private interface Fields {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] message(Fields fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        fields.write(out);
        out.flush();
        return bytes.toByteArray();
    }

    private static int count(long... dims) {
        int count = 1;
        for (long dim : dims) {
            count *= (int) dim;
        }
        return count;
    }

    private static byte[] floats(int count) {
        ByteBuffer buf = ByteBuffer.allocate(count * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < count; i++) {
            buf.putFloat((float) (RANDOM.nextGaussian() * 0.1));
        }
        return buf.array();
    }

    /**
     * A small CNN for 28x28 digits: input -> Conv2D -> BiasAdd -> Relu -> MaxPool -> Reshape -> MatMul -> Softmax,
     * with 16 channels so that its flatten meets DDK 150's rule (channels a multiple of 16), as the DDK 150 demo's model.
     */
    static byte[] mnistGraph() {
        GraphDef.Builder g = GraphDef.newBuilder();
        g.addNode(node("input", "Placeholder", shape(1, 28, 28, 1)).putAttr("dtype", type(DataType.DT_FLOAT))
            .putAttr("shape", AttrValue.newBuilder().setShape(dims(1, 28, 28, 1)).build()));
        g.addNode(constant("conv1/weights", 5, 5, 1, 16));
        g.addNode(node("conv1/Conv2D", "Conv2D", shape(1, 28, 28, 16), "input", "conv1/weights")
            .putAttr("T", type(DataType.DT_FLOAT)).putAttr("strides", ints(1, 1, 1, 1))
            .putAttr("padding", text("SAME")).putAttr("data_format", text("NHWC")));
        g.addNode(constant("conv1/biases", 16));
        g.addNode(node("conv1/BiasAdd", "BiasAdd", shape(1, 28, 28, 16), "conv1/Conv2D", "conv1/biases")
            .putAttr("T", type(DataType.DT_FLOAT)));
        g.addNode(node("conv1/Relu", "Relu", shape(1, 28, 28, 16), "conv1/BiasAdd").putAttr("T", type(DataType.DT_FLOAT)));
        g.addNode(node("pool1", "MaxPool", shape(1, 7, 7, 16), "conv1/Relu").putAttr("T", type(DataType.DT_FLOAT))
            .putAttr("ksize", ints(1, 4, 4, 1)).putAttr("strides", ints(1, 4, 4, 1)).putAttr("padding", text("VALID")));
        g.addNode(node("flatten/shape", "Const", shape(2)).putAttr("dtype", type(DataType.DT_INT32))
            .putAttr("value", AttrValue.newBuilder().setTensor(TensorProto.newBuilder().setDtype(DataType.DT_INT32)
                .setTensorShape(dims(2)).addIntVal(-1).addIntVal(784)).build()));
        g.addNode(node("flatten/Reshape", "Reshape", shape(1, 784), "pool1", "flatten/shape")
            .putAttr("T", type(DataType.DT_FLOAT)).putAttr("Tshape", type(DataType.DT_INT32)));
        g.addNode(constant("fc/weights", 784, 10));
        g.addNode(node("fc/MatMul", "MatMul", shape(1, 10), "flatten/Reshape", "fc/weights")
            .putAttr("T", type(DataType.DT_FLOAT)).putAttr("transpose_a", AttrValue.newBuilder().setB(false).build())
            .putAttr("transpose_b", AttrValue.newBuilder().setB(false).build()));
        g.addNode(constant("fc/biases", 10));
        g.addNode(node("fc/BiasAdd", "BiasAdd", shape(1, 10), "fc/MatMul", "fc/biases").putAttr("T", type(DataType.DT_FLOAT)));
        g.addNode(node("output", "Softmax", shape(1, 10), "fc/BiasAdd").putAttr("T", type(DataType.DT_FLOAT)));
        return g.build().toByteArray();
    }

    private static NodeDef.Builder node(String name, String op, AttrValue outputShapes, String... inputs) {
        NodeDef.Builder node = NodeDef.newBuilder().setName(name).setOp(op).putAttr("_output_shapes", outputShapes);
        for (String input : inputs) {
            node.addInput(input);
        }
        return node;
    }

    private static NodeDef.Builder constant(String name, long... dims) {
        return node(name, "Const", shape(dims)).putAttr("dtype", type(DataType.DT_FLOAT))
            .putAttr("value", AttrValue.newBuilder().setTensor(TensorProto.newBuilder().setDtype(DataType.DT_FLOAT)
                .setTensorShape(dims(dims)).setTensorContent(ByteString.copyFrom(floats(count(dims))))).build());
    }

    private static TensorShapeProto dims(long... dims) {
        TensorShapeProto.Builder shape = TensorShapeProto.newBuilder();
        for (long dim : dims) {
            shape.addDim(TensorShapeProto.Dim.newBuilder().setSize(dim));
        }
        return shape.build();
    }

    private static AttrValue shape(long... dims) {
        return AttrValue.newBuilder().setList(AttrValue.ListValue.newBuilder().addShape(dims(dims))).build();
    }

    private static AttrValue type(DataType type) {
        return AttrValue.newBuilder().setType(type).build();
    }

    private static AttrValue ints(long... values) {
        AttrValue.ListValue.Builder list = AttrValue.ListValue.newBuilder();
        for (long value : values) {
            list.addI(value);
        }
        return AttrValue.newBuilder().setList(list).build();
    }

    private static AttrValue text(String value) {
        return AttrValue.newBuilder().setS(ByteString.copyFromUtf8(value)).build();
    }

    private static void zip(File file, Object... entries) throws IOException {
        write(file, zipped(entries));
    }

    private static byte[] zipped(Object... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                ZipEntry entry = new ZipEntry((String) entries[i]);
                entry.setTime(0);
                out.putNextEntry(entry);
                out.write((byte[]) entries[i + 1]);
            }
        }
        return bytes.toByteArray();
    }

    private static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
