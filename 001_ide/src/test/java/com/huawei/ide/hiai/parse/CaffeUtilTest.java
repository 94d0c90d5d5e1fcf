package com.huawei.ide.hiai.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huawei.ide.TestSetup;
import com.huawei.ide.util.MessageBundle;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class CaffeUtilTest {
    private static final String OPS = "<OpsSet>"
            + "<Op OpName=\"Input\" Supported=\"true\"/><Op OpName=\"Convolution\" Supported=\"true\"/>"
            + "<Op OpName=\"Pooling\" Supported=\"true\"/><Op OpName=\"Softmax\" Supported=\"true\"/>"
            + "<Op OpName=\"Deconvolution\" Supported=\"true\"/>"
            + "<Op OpName=\"LSTM\" Supported=\"false\"><ErrorSuggestion>no</ErrorSuggestion></Op>"
            + "<Op OpName=\"Reduction\" Supported=\"false\"><ErrorSuggestion>Use Pooling</ErrorSuggestion></Op>"
            + "</OpsSet>";

    private static final String NET = "name: \"Tiny\"\n"
            + "layer { name: \"data\" type: \"Input\" top: \"data\" input_param { shape { dim: 1 dim: 3 dim: 32 dim: 32 } } }\n"
            + "layer { name: \"conv1\" type: \"Convolution\" bottom: \"data\" top: \"conv1\"\n"
            + "  convolution_param { num_output: 16 kernel_size: 3 weight_filler { type: \"xavier\" } } }\n"
            + "layer { name: \"conv2\" type: \"Convolution\" bottom: \"conv1\" top: \"conv2\"\n"
            + "  convolution_param { num_output: 16 kernel_size: 3 group: 16 } }\n"
            + "layer { name: \"pool1\" type: \"Pooling\" bottom: \"conv2\" top: \"pool1\"\n"
            + "  pooling_param { pool: MAX kernel_size: 2 stride: 2 } }\n"
            + "layer { name: \"lstm1\" type: \"LSTM\" bottom: \"pool1\" top: \"lstm1\" }\n"
            + "layer { name: \"reduce1\" type: \"Reduction\" bottom: \"pool1\" top: \"reduce1\" }\n"
            + "layer { name: \"mine\" type: \"MyLayer\" bottom: \"pool1\" top: \"mine\" }\n"
            + "layer { name: \"prob\" type: \"Softmax\" bottom: \"pool1\" top: \"prob\" }\n";

    @Test
    public void checksEachLayerOfAPrototxtAgainstTheCachedOpSet() throws Exception {
        List<CheckResult> results = check("v100", NET);
        Map<String, CheckResult> byName = new HashMap<>();
        for (CheckResult result : results) {
            byName.put(result.getOpName(), result);
        }
        // the last layer (the output) is not checked
        assertEquals(7, results.size());
        assertEquals(OpCheckResultType.SUCCESS, byName.get("data").getCheckedResultType());
        assertEquals(OpCheckResultType.SUCCESS, byName.get("conv1").getCheckedResultType());
        assertEquals(OpCheckResultType.SUCCESS, byName.get("pool1").getCheckedResultType());
        CheckResult conv2 = byName.get("conv2");
        assertEquals(OpCheckResultType.CONSTRAINT, conv2.getCheckedResultType());
        assertFalse(conv2.isConstraint());
        assertEquals("1. " + MessageBundle.message("CONV_GROUP_CAFFE_100"), conv2.getOptimizationSuggestion());
        assertEquals(OpCheckResultType.NOTSUPPORT, byName.get("reduce1").getCheckedResultType());
        assertEquals("Use Pooling", byName.get("reduce1").getOptimizationSuggestion());
        // an op of the soft-match list gets the general suggestion instead of the op set's
        assertEquals(MessageBundle.message("DEFAULT_NOT_SUPPPORT"), byName.get("lstm1").getOptimizationSuggestion());
        CheckResult mine = byName.get("mine");
        assertEquals(OpCheckResultType.USERDEFINE, mine.getCheckedResultType());
        assertFalse(mine.isOpsSupported());
    }

    @Test
    public void checksTheDdk150ConstraintsForDdk150() throws Exception {
        CheckResult conv2 = check("v150", NET.replace("group: 16", "group: 32")).get(2);
        assertEquals("conv2", conv2.getOpName());
        assertEquals(OpCheckResultType.CONSTRAINT, conv2.getCheckedResultType());
        assertEquals("1. " + MessageBundle.message("CONV_GROUP_CAFFE_150"), conv2.getOptimizationSuggestion());
    }

    @Test
    public void theDdk100ChecksSeeTheShapeThatReachesEachLayer() throws Exception {
        String data = "layer { name: \"data\" type: \"Input\" top: \"data\" input_param { shape { dim: 1 dim: 3 dim: 160 dim: 160 } } }\n";
        String prob = "layer { name: \"prob\" type: \"Softmax\" bottom: \"up\" top: \"prob\" }\n";
        // a bilinear deconvolution doubles 160 to 320, past the interpolation's 256
        CheckResult up = check("v100", data + "layer { name: \"up\" type: \"Deconvolution\" bottom: \"data\" top: \"up\"\n"
                + "  convolution_param { num_output: 3 kernel_size: 4 stride: 2 pad: 1 weight_filler { type: \"bilinear\" } } }\n" + prob).get(1);
        assertEquals(OpCheckResultType.CONSTRAINT, up.getCheckedResultType());
        assertEquals("1. " + MessageBundle.message("INTERP_OUTPUT_CAFFE_100"), up.getOptimizationSuggestion());
        // a branch on the 640 wide input, listed after a convolution that halves it
        CheckResult pool = check("v100", data.replace("160", "640") + "layer { name: \"conv1\" type: \"Convolution\" bottom: \"data\""
                + " top: \"conv1\" convolution_param { num_output: 16 kernel_size: 3 stride: 2 } }\n"
                + "layer { name: \"pool1\" type: \"Pooling\" bottom: \"data\" top: \"pool1\" pooling_param { pool: MAX kernel_size: 2 stride: 2 } }\n"
                + prob.replace("up", "pool1")).get(2);
        assertEquals(OpCheckResultType.CONSTRAINT, pool.getCheckedResultType());
        assertEquals("1. " + MessageBundle.message("POOLING_CAFFE_100"), pool.getOptimizationSuggestion());
    }

    /** The op check of a prototxt against the op set cached for the chip version. */
    private static List<CheckResult> check(String version, String prototxt) throws Exception {
        File cache = new File(System.getProperty("java.io.tmpdir"), "HIAI/DevEcoOps");
        File ops = new File(cache, "CaffeOps_" + version + "_unittest.xml");
        File sha = new File(cache, ops.getName() + ".sha256");
        File net = File.createTempFile("tiny", ".prototxt");
        try {
            TestSetup.cacheOpSet(ops, OPS);
            FileUtils.writeStringToFile(net, prototxt, "UTF-8");
            CaffeUtil caffeUtil = new CaffeUtil(net.getPath(), version, "unittest");
            caffeUtil.addOPS();
            return caffeUtil.check();
        } finally {
            FileUtils.deleteQuietly(ops);
            FileUtils.deleteQuietly(sha);
            FileUtils.deleteQuietly(net);
        }
    }
}
