/*
 * Checks a TensorFlow graph against a versioned list of operators that a target device supports.
 * The constructor imports the model's graph and records the device and framework versions in
 * static fields. addOPS then fetches the matching XML operator list into a temp cache, verifies it
 * against its SHA-256 file, and stores the parsed OpsSet in a static field that check reads. check
 * walks every graph operation and classifies it as unknown, unsupported or supported; for all but
 * unsupported ones it then applies shape rules chosen by device version, with the v150 rules in
 * checkOpConstraints. Because the versions and the op set are static, every instance shares
 * whatever the last constructor and addOPS set.
 */
package com.huawei.ide.hiai.parse;

import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.FileHash;
import com.huawei.ide.util.MessageBundle;
import com.huawei.ide.util.Vmall;
import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.FileUtils;
import org.tensorflow.Graph;
import org.tensorflow.Operation;
import org.tensorflow.Shape;

public class TensorFlowUtil {
    private static final Logger logger = Logger.getInstance(TensorFlowUtil.class);
    /**
     * Shared by all instances and null until addOPS or setSupportedOpsset runs; check dereferences
     * it without a null test, so it must be loaded first.
     */
    private static OpsSet supportedOpsset = null;
    /**
     * Each constructor call sets this. addOPS reads it to name the op-set file and check reads it
     * to pick the rule set, so a later instance overwrites the versions seen by earlier ones.
     */
    private static String deviceVersion;
    private static String frameworkVersion;
    private Graph graph = new Graph();
    /**
     * Compared against upper-cased op types, so a graph type such as Softmax matches.
     */
    private final Set<String> outputOpTypes = new HashSet<>(Arrays.asList("SOFTMAX"));
    /**
     * Compared case-insensitively in getInputNodes.
     */
    private final String placeholderType = "Placeholder";
    /**
     * Op types left out of getOpNames and check, matched after upper-casing.
     */
    private final Set<String> skippedOpTypes = new HashSet<>(Arrays.asList("CONST", "IDENTITY"));
    private static String opsetDownloadUrl = IdeProperties.getProperty("hiai.opset.download.url");
    /**
     * Local cache directory under the JVM temp dir, ending in a separator.
     */
    private static String opsetCacheDir =
        System.getProperty("java.io.tmpdir") + File.separator + "HIAI" + File.separator + "DevEcoOps" + File.separator;

    /**
     * Downloads the TensorFlow op set for the current versions, verifies its SHA-256 and loads it.
     * @throws Exception if the file is missing, fails the hash check or cannot be parsed
     */
    public void addOPS() throws Exception {

        String opsFileName;
        String suffix;
        CommonUtils.createFolder(opsetCacheDir);
        suffix = ".xml";

        // Example: device v150 with framework F gives TensorflowOps_v150_F.xml, fetched from the
        // configured base URL.
        opsFileName = "TensorflowOps_" + deviceVersion + "_" + frameworkVersion + suffix;

        String localDownloadUrl = opsetDownloadUrl + "/" + opsFileName;
        String localdownloadPath = opsetCacheDir + File.separator + opsFileName;
        Vmall ideVmall = CommonUtils.getVmall();
        // Downloads only when CommonUtils.isLatest reports the cached copy as not current. The
        // hash file is handled the same way, independently, so either file may be refreshed alone.
        if (!CommonUtils.isLatest(localdownloadPath, localDownloadUrl)) {
            ideVmall.downloadFile(localDownloadUrl, FileUtils.getFile(localdownloadPath), null, null,
                null, ideVmall.getRequestConfig(false, false));
        }
        if (!CommonUtils.isLatest(localdownloadPath + ".sha256", localDownloadUrl + ".sha256")) {
            ideVmall.downloadFile(localDownloadUrl + ".sha256",
                FileUtils.getFile(localdownloadPath + ".sha256"), null, null, null,
                ideVmall.getRequestConfig(false, false));
        }
        // Both the op set and its hash file must be present after the download attempts; otherwise
        // nothing is parsed.
        if (!(CommonUtils.checkFileExist(localdownloadPath) && CommonUtils.checkFileExist(localdownloadPath + ".sha256"))) {
            throw new Exception(MessageBundle.message("FILE_NOT_EXIST"));
        }
        String shaCode = FileHash.getSHA256FromExpectFile(localdownloadPath + ".sha256");
        String localShaCode = FileHash.getSHA256ForTargetFile(localdownloadPath);
        // Parsing happens only when both hashes were obtained and they match ignoring case; a null
        // from either side or a mismatch falls through to the exception at the end.
        if (!(shaCode == null || localShaCode == null || !shaCode.equalsIgnoreCase(localShaCode))) {
            FileInputStream file = new FileInputStream(FileUtils.getFile(localdownloadPath));
            try {
                JAXBContext jaxbContext = JAXBContext.newInstance(OpsSet.class);
                Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
                // parse without DTDs or external entities
                XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
                xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                XMLStreamReader reader = xmlInputFactory.createXMLStreamReader(file);
                OpsSet opsSet = (OpsSet)unmarshaller.unmarshal(reader);
                // Replaces the op set shared by every instance.
                TensorFlowUtil.setSupportedOpsset(opsSet);
            } catch (JAXBException | XMLStreamException e) {
                logger.error(e);
                // The underlying JAXB or StAX error is only logged; the thrown exception carries a
                // fixed message.
                throw new Exception("init JAXB instance exception");
            } finally {
                // Closes the stream on success and on parse failure alike.
                CommonUtils.closeStream(file);
            }
            return;
        }
        throw new Exception(MessageBundle.message("FILE_COMPLETE_CHECK_MD5"));
    }

    public TensorFlowUtil(String model, String deviceVersion, String frameworkVersion) throws IOException {
        // Reads the whole model file into memory and imports it as a serialized GraphDef; an
        // unreadable file raises IOException before the versions are recorded.
        this.graph.importGraphDef(FileUtils.readFileToByteArray(FileUtils.getFile(model)));
        TensorFlowUtil.deviceVersion = deviceVersion;
        TensorFlowUtil.frameworkVersion = frameworkVersion;
    }

    /**
     * Releases the native resources held by the TensorFlow Graph; call once when the instance is
     * no longer needed.
     */
    public void close() {
        this.graph.close();
    }

    /**
     * Returns one entry per Placeholder op with at least one output, in graph iteration order.
     * Each entry is the op name followed by the first output's dimension sizes, joined by commas.
     */
    public List<String> getInputNodes() {
        List<String> names = new ArrayList<>();
        Iterator<Operation> ops = this.graph.operations();
        while (ops.hasNext()) {
            Operation element = ops.next();
            if (element.type().equalsIgnoreCase(this.placeholderType) && element.numOutputs() > 0) {
                Shape shape = element.output(0).shape();
                String inputNode;
                if (shape == null) {
                    inputNode = element.name();
                } else {
                    String name = element.name();
                    StringBuffer buffer = new StringBuffer(name);
                    for (int i = 0; i < element.output(0).shape().numDimensions(); i++) {
                        long inputSize = element.output(0).shape().size(i);
                        // Unknown dimensions (reported as -1) and zero are written as 1, so a
                        // placeholder named input with shape [-1,224,224,3] yields
                        // input,1,224,224,3. An unknown rank gives no dimensions, so the entry is
                        // just the name.
                        inputSize = inputSize <= 0 ? 1 : inputSize;
                        buffer.append(",").append(inputSize);
                    }
                    inputNode = buffer.toString();
                }
                names.add(inputNode);
            }
        }
        return names;
    }

    /**
     * Collects the names of ops whose upper-cased type is in outputOpTypes, that is, softmax ops
     * written in any case.
     */
    public List<String> getOutputNodes() {
        List<String> names = new ArrayList<>();
        Iterator<Operation> ops = this.graph.operations();
        while (ops.hasNext()) {
            Operation element = ops.next();
            if (this.outputOpTypes.contains(element.type().toUpperCase())) {
                names.add(element.name());
            }
        }
        return names;
    }

    /**
     * True for every type except CONST and IDENTITY, in any letter case.
     */
    private boolean isCheckedOp(String opType) {
        if (this.skippedOpTypes.contains(opType.toUpperCase())) {
            return false;
        }
        return true;
    }

    /**
     * Names of all graph ops that check would examine, in iteration order.
     */
    public List<String> getOpNames() {
        List<String> names = new ArrayList<>();
        Iterator<Operation> ops = this.graph.operations();
        while (ops.hasNext()) {
            Operation element = ops.next();
            if (isCheckedOp(element.type())) {
                names.add(element.name());
            }
        }
        return names;
    }

    /**
     * Produces one CheckResult per checked op; supportedOpsset must already be loaded by addOPS.
     */
    public List<CheckResult> check() {
        List<CheckResult> checkResults = new ArrayList<>();
        Iterator<Operation> ops = this.graph.operations();
        while (ops.hasNext()) {
            CheckResult checkResult = new CheckResult();
            Operation operation = ops.next();
            String opType = operation.type();
            if (isCheckedOp(opType)) {
                List<String> constraint_errors = new ArrayList<>();
                checkResult.setOpsType(opType);
                checkResult.setOpName(operation.name());
                String errorStr = "";
                String opTypeUpper = opType.toUpperCase();
                // Looks up the op type case-insensitively in the op set; if names repeat, the
                // first matching entry wins.
                OpsEntry opsEntry = supportedOpsset.ops.stream().filter(op -> op.OpName.toUpperCase().equals(opTypeUpper)).findFirst().orElse(null);
                // Unknown types are marked USERDEFINE but are not skipped. They still run the
                // constraint checks below, which may change the type to CONSTRAINT or UNEXPECTED.
                if (opsEntry == null) {
                    checkResult.setOpsSupported(false);
                    checkResult.setCheckedResultType(OpCheckResultType.USERDEFINE);
                    checkResult.setOptimizationSuggestion(MessageBundle.message("DEFAULT_USERDEFINE"));
                } else if (!opsEntry.Supported) {
                    checkResult.setOpsSupported(false);
                    String optimizationStr = opsEntry.ErrorSuggestion;
                    checkResult.setCheckedResultType(OpCheckResultType.NOTSUPPORT);
                    // The entry's own suggestion is replaced by the generic one when the
                    // lower-cased type contains any key of OpsMatchCheck.OpSoftMatchMap.
                    for (Map.Entry<String, String> item : OpsMatchCheck.OpSoftMatchMap.entrySet()) {
                        if (opType.toLowerCase().contains(item.getKey())) {
                            optimizationStr = MessageBundle.message("DEFAULT_NOT_SUPPPORT");
                        }
                    }
                    checkResult.setOptimizationSuggestion(optimizationStr);
                    checkResults.add(checkResult);
                    // Unsupported ops skip the constraint checks entirely, leaving constraint and
                    // constraintError unset.
                    continue;
                } else {
                    checkResult.setOpsSupported(true);
                    checkResult.setCheckedResultType(OpCheckResultType.SUCCESS);
                }
                try {
                    boolean isConstraint = true;
                    // The rule set depends on the shared device version: v100 rules run inline and
                    // v150 rules run in checkOpConstraints. Any other version applies no rules, so
                    // isConstraint stays true.
                    if (this.deviceVersion.equalsIgnoreCase("v100")) {
                        long input;
                        long n = 0, c = 0, h = 0;
                        List<Operation> inputOps = getOperationsByIds(operation.inputList(operation.name()));
                        // without non-constant inputs there is nothing to check
                        if (inputOps.size() != 0) {
                            // Only the first non-constant input is inspected.
                            Operation inputOp = inputOps.get(0);
                            Shape inputShape = inputOp.output(0).shape();
                            // n, c and h are taken from indices 0, 3 and 2 of a single-output
                            // rank-4 input. Otherwise they stay 0, and the pool and bilinear input
                            // tests cannot fail; unknown sizes of -1 likewise pass.
                            if (inputOp.numOutputs() == 1 && inputOp.output(0).shape().numDimensions() == 4) {
                                n = inputOp.output(0).shape().size(0);
                                c = inputOp.output(0).shape().size(3);
                                h = inputOp.output(0).shape().size(2);
                            }
                            // Types are matched by substring, so MaxPool and AvgPool both count,
                            // and only the first matching branch applies.
                            if (opTypeUpper.indexOf("POOL") != -1 && h > 512) {
                                constraint_errors.add(MessageBundle.message("POOLING_TENSORFLOW_100"));
                                isConstraint = false;
                            } else if (opTypeUpper.indexOf("PAD") != -1) {
                                // The pad limit is on index 2 of the op's own output, not its
                                // input.
                                input = operation.output(0).shape().size(2);
                                if (input > 1024) {
                                    constraint_errors.add(MessageBundle.message("PADDING_TENSORFLOW_100"));
                                    isConstraint = false;
                                }
                            } else if (opTypeUpper.indexOf("BILINEAR") != -1) {
                                // Each bilinear limit adds its own message, so up to three errors
                                // can be reported. For an input of [2,300,300,512] and an output
                                // index-2 size of 400, all three fire.
                                if (n > 1) {
                                    constraint_errors.add(MessageBundle.message("INTERP_BATCH_TENSORFLOW_100"));
                                    isConstraint = false;
                                }
                                if (c > 256) {
                                    constraint_errors.add(MessageBundle.message("INTERP_C_TENSORFLOW_100"));
                                    isConstraint = false;
                                }
                                input = operation.output(0).shape().size(2);
                                if (input > 256) {
                                    constraint_errors.add(MessageBundle.message("INTERP_OUTPUT_TENSORFLOW_100"));
                                    isConstraint = false;
                                }
                            }
                        }
                    } else if (this.deviceVersion.equalsIgnoreCase("v150")) {
                        isConstraint = checkOpConstraints(opTypeUpper, constraint_errors, operation);
                    }
                    if (!isConstraint) {
                        checkResult.setCheckedResultType(OpCheckResultType.CONSTRAINT);
                        // Messages are numbered from 1 and separated by spaces; for example, two
                        // errors A and B give "1. A 2. B".
                        for (int i = 1; i <= constraint_errors.size(); i++) {
                            errorStr += (i > 1 ? " " : "") + i + ". " + constraint_errors.get(i - 1);
                        }
                        checkResult.setOptimizationSuggestion(errorStr);
                    }
                    // constraintError is set even when empty, so passing ops carry an empty list.
                    checkResult.setConstraint(isConstraint);
                    checkResult.setConstraintError(constraint_errors);
                } catch (Exception e) {
                    checkResult.setConstraint(false);
                    checkResult.setCheckedResultType(OpCheckResultType.UNEXPECTED);
                    checkResult.setOptimizationSuggestion(MessageBundle.message("DEFAULT_UNEXPECTED_ERROR") + e.getMessage());
                }
                checkResults.add(checkResult);
            }
        }
        return checkResults;
    }

    /**
     * Checks the v150 constraints of an operation.
     *
     * @param opTypeUpper upper-case operation type
     * @param constraint_errors receives the messages of violated constraints
     * @param operation operation to check
     * @return true if no constraint is violated
     */
    private boolean checkOpConstraints(String opTypeUpper,
                                       List<String> constraint_errors,
                                       Operation operation) {
        // check constrains
        boolean isConstraint = true;
        // A null operation or one without outputs passes without checks.
        if (operation == null || operation.numOutputs() <= 0) {
            return true;
        }
        Shape nodeShape = operation.output(0).shape();
        long[] inputList = operation.inputList(operation.name());
        if (opTypeUpper.equals("SLICE")) {
            long splitTo;
            List<Operation> inputOps = getOperationsByIds(inputList);
            if (inputOps.size() == 0) {
                return true;
            }

            Operation inputOp = inputOps.get(0);
            Shape inputShape = inputOp.output(0).shape();
            // Rank-4 inputs are checked at index 3 and rank-2 inputs at index 1; other ranks pass.
            // Sizes must be multiples of 16: 32 passes and 24 fails, and an unknown size of -1
            // also fails because Java's remainder of -1 by 16 is -1.
            if (inputOp.numOutputs() > 0 && inputOp.output(0).shape().numDimensions() == 4) {
                splitTo = inputShape.size(3);
                if (splitTo % 16 != 0) {
                    constraint_errors.add(MessageBundle.message("SLICE_C_INPUT_TENSORFLOW_150"));
                    isConstraint = false;
                }
            } else if (inputOp.numOutputs() > 0 && inputOp.output(0).shape().numDimensions() == 2) {
                splitTo = inputShape.size(1);
                if (splitTo % 16 != 0) {
                    constraint_errors.add(MessageBundle.message("SLICE_C_INPUT_RNN_TENSORFLOW_150"));
                    isConstraint = false;
                }
            }
        } else if (opTypeUpper.equals("CONCAT") || opTypeUpper.equals("CONCATV2")) {
            long splitTo;
            List<Operation> inputOps = getOperationsByIds(inputList);
            if (inputOps.size() == 0) {
                return true;
            }
            // Every non-constant input is checked, and each failing one appends the same message,
            // so the list can hold duplicates; a null input shape stops the loop at once.
            for (Operation inputOp : inputOps) {
                Shape inputShape = inputOp.output(0).shape();
                if (inputShape == null) {
                    constraint_errors.add(MessageBundle.message("MODEL_INPUT_SHAPE_NULL"));
                    isConstraint = false;
                    return isConstraint;
                }
                if (inputOp.numOutputs() > 0 && inputOp.output(0).shape().numDimensions() == 4) {
                    splitTo = inputShape.size(3);
                    if (splitTo % 16 != 0) {
                        constraint_errors.add(MessageBundle.message("CONCAT_INPUT_TENSORFLOW_150"));
                        isConstraint = false;
                    }
                } else if (inputOp.numOutputs() > 0 && inputOp.output(0).shape().numDimensions() == 2) {
                    splitTo = inputShape.size(1);
                    if (splitTo % 16 != 0) {
                        constraint_errors.add(MessageBundle.message("CONCAT_INPUT_TENSORFLOW_150"));
                        isConstraint = false;
                    }
                }
            }
        } else if (opTypeUpper.equals("SPLIT")) {
            List<Operation> inputOps = getOperationsByIds(inputList);
            if (inputOps.size() == 0) {
                return true;
            }
            Operation inputOp = inputOps.get(0);
            Shape inputShape = inputOp.output(0).shape();
            // A null shape marks failure, which then short-circuits the rank comparison, the
            // dimension scan and the final size test.
            if (inputShape == null) {
                constraint_errors.add(MessageBundle.message("MODEL_INPUT_SHAPE_NULL"));
                isConstraint = false;
            }
            if (nodeShape == null) {
                constraint_errors.add(MessageBundle.message("MODEL_OUTPUT_SHAPE_NULL"));
                isConstraint = false;
            }
            if (isConstraint && inputShape.numDimensions() != nodeShape.numDimensions()) {
                constraint_errors.add(MessageBundle.message("SPLIT_SAMESHAPE_TENSORFLOW_150"));
                isConstraint = false;
            }
            // 约束检查要确定是按哪一维度对输入tensor切割及判断该维度大小是否为16的倍数。
            int splitBy = 0;
            // splitBy is the first index where input and output sizes differ, or 0 when all match.
            // Input [1,8,8,64] with output [1,8,8,32] gives splitBy 3, and 64 is a multiple of 16,
            // so the op passes. Input [1,8,8,40] split into [1,8,8,20] fails.
            for (int i = 0; isConstraint && i < inputShape.numDimensions(); i++) {
                if (inputShape.size(i) != nodeShape.size(i)) {
                    splitBy = i;
                    break;
                }
            }
            if (isConstraint && inputShape.size(splitBy) % 16 != 0) {
                constraint_errors.add(MessageBundle.message("SPLIT_INPUT_TENSORFLOW_150"));
                isConstraint = false;
            }
        } else if (opTypeUpper.equals("RESHAPE")) {
            String nodeName = operation.name();
            // Only reshapes whose node name contains FLATTEN, in any case, are checked; other
            // reshapes pass.
            if (nodeName.toUpperCase().contains("FLATTEN")) {
                List<Operation> inputOps = getOperationsByIds(inputList);
                if (inputOps.size() == 0) {
                    return true;
                }
                Operation inputOp = inputOps.get(0);
                Shape inputShape = inputOp.output(0).shape();
                // Requires a single-output rank-4 input, whose index-3 size must be a multiple of
                // 16.
                if (inputOp.numOutputs() == 1 && inputOp.output(0).shape().numDimensions() == 4) {
                    long splitTo = inputShape.size(3);
                    if (splitTo % 16 != 0) {
                        constraint_errors.add(MessageBundle.message("FLATTEN_C_OUTPUT_TENSORFLOW_150"));
                        isConstraint = false;
                    }
                }
            }
        }
        return isConstraint;
    }

    /**
     * Resolves ids through the graph, dropping ids that yield null and ops of type Const in any
     * case. The remaining ids keep their order, so index 0 is the first non-constant input.
     */
    private List<Operation> getOperationsByIds(long[] inputList) {
        List<Operation> operations = new ArrayList<>();
        for (long id : inputList) {
            Operation op = this.graph.operation(id);
            if (op != null && !op.type().equalsIgnoreCase("const")) {
                operations.add(op);
            }
        }
        return operations;
    }

    /**
     * Static, so this returns the op set last loaded by any instance.
     */
    public static OpsSet getSupportedOpsset() {
        return supportedOpsset;
    }

    /**
     * Replaces the op set for all instances, as addOPS does after parsing.
     */
    public static void setSupportedOpsset(OpsSet supportedOpsset) {
        TensorFlowUtil.supportedOpsset = supportedOpsset;
    }
}
