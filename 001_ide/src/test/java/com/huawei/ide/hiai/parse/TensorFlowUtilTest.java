package com.huawei.ide.hiai.parse;

import static org.junit.Assert.assertEquals;

import com.huawei.ide.TestSetup;
import com.huawei.ide.util.MessageBundle;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.tensorflow.framework.AttrValue;
import org.tensorflow.framework.GraphDef;
import org.tensorflow.framework.NodeDef;
import org.tensorflow.framework.TensorShapeProto;

public class TensorFlowUtilTest {
    private static final String OPS = "<OpsSet>"
            + "<Op OpName=\"Placeholder\" Supported=\"true\"/><Op OpName=\"ConcatV2\" Supported=\"true\"/>"
            + "<Op OpName=\"Softmax\" Supported=\"true\"/>"
            + "<Op OpName=\"BlockLSTM\" Supported=\"false\"><ErrorSuggestion>no</ErrorSuggestion></Op>"
            + "</OpsSet>";

    private static AttrValue shape(long... dims) {
        TensorShapeProto.Builder shape = TensorShapeProto.newBuilder();
        for (long dim : dims) {
            shape.addDim(TensorShapeProto.Dim.newBuilder().setSize(dim));
        }
        return AttrValue.newBuilder().setShape(shape).build();
    }

    private static NodeDef node(String name, String op, String... inputs) {
        return NodeDef.newBuilder().setName(name).setOp(op).addAllInput(Arrays.asList(inputs)).build();
    }

    @Test
    public void checksEachOpOfAGraphAgainstTheCachedOpSet() throws Exception {
        GraphDef graph = GraphDef.newBuilder()
                .addNode(node("input", "Placeholder").toBuilder().putAttr("shape", shape(1, 8, 8, 3)))
                .addNode(node("axis", "Const"))
                .addNode(node("concat", "ConcatV2", "input", "input", "axis"))
                .addNode(node("lstm", "BlockLSTM", "concat"))
                .addNode(node("mine", "MyOp", "concat"))
                .addNode(node("prob", "Softmax", "concat"))
                .build();
        File cache = new File(System.getProperty("java.io.tmpdir"), "HIAI/DevEcoOps");
        File ops = new File(cache, "TensorflowOps_v150_unittest.xml");
        File sha = new File(cache, ops.getName() + ".sha256");
        File pb = File.createTempFile("tiny", ".pb");
        try {
            TestSetup.cacheOpSet(ops, OPS);
            FileUtils.writeByteArrayToFile(pb, graph.toByteArray());
            TensorFlowUtil tensorFlowUtil = new TensorFlowUtil(pb.getPath(), "v150", "unittest");
            tensorFlowUtil.addOPS();
            List<CheckResult> results = tensorFlowUtil.check();
            tensorFlowUtil.close();

            Map<String, CheckResult> byName = new HashMap<>();
            for (CheckResult result : results) {
                byName.put(result.getOpName(), result);
            }
            // Const is not checked
            assertEquals(5, results.size());
            assertEquals(OpCheckResultType.SUCCESS, byName.get("input").getCheckedResultType());
            assertEquals(OpCheckResultType.SUCCESS, byName.get("prob").getCheckedResultType());
            // both inputs have 3 channels, not a multiple of 16: one message each, both shown
            CheckResult concat = byName.get("concat");
            assertEquals(OpCheckResultType.CONSTRAINT, concat.getCheckedResultType());
            assertEquals(2, concat.getConstraintError().size());
            assertEquals("1. " + MessageBundle.message("CONCAT_INPUT_TENSORFLOW_150") + " 2. "
                    + MessageBundle.message("CONCAT_INPUT_TENSORFLOW_150"), concat.getOptimizationSuggestion());
            assertEquals(OpCheckResultType.NOTSUPPORT, byName.get("lstm").getCheckedResultType());
            assertEquals(MessageBundle.message("DEFAULT_NOT_SUPPPORT"), byName.get("lstm").getOptimizationSuggestion());
            assertEquals(OpCheckResultType.USERDEFINE, byName.get("mine").getCheckedResultType());
            assertEquals(MessageBundle.message("DEFAULT_USERDEFINE"), byName.get("mine").getOptimizationSuggestion());
        } finally {
            FileUtils.deleteQuietly(ops);
            FileUtils.deleteQuietly(sha);
            FileUtils.deleteQuietly(pb);
        }
    }
}
