/*
 * Checks a Caffe network definition against a downloaded table of supported operators and against
 * per-chip layer limits. The constructor parses a prototxt text file into a NetParameter builder
 * and stores the chip and Caffe versions in static fields. addOPS uses those versions to fetch the
 * matching operator XML and its SHA-256 file into a temp cache, verifies the hash and unmarshals
 * the XML into the static OpsSet. check walks the layers in order, looks each type up in that set
 * and tracks an estimated n/c/h/w shape per layer name so the v100 or v150 rules can test it.
 * Because the versions and op set are static and shared by every instance, the order is:
 * construct, then addOPS, then check.
 */
package com.huawei.ide.hiai.parse;

import caffe.Caffe;

import com.google.protobuf.TextFormat;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.FileHash;
import com.huawei.ide.util.MessageBundle;
import com.huawei.ide.util.Vmall;
import com.intellij.openapi.diagnostic.Logger;

import io.netty.util.internal.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.FileUtils;
import org.eclipse.jdt.core.compiler.InvalidInputException;

public class CaffeUtil {

    /**
     * Written by addOPS and read by check for every layer; shared by all instances.
     */
    private static OpsSet supportedOpsset;
    /**
     * Set by the constructor; it names the ops file in addOPS, and only "v100" or "v150" (any
     * case) turn on constraint checks in check.
     */
    private static String chipVersion;
    private static String caffeVersion;

    /**
     * Base location; addOPS appends "/" and the ops file name.
     */
    private static String opsetDownloadUrl = IdeProperties.getProperty("hiai.opset.download.url");

    /**
     * Cache folder under the JVM temp directory; addOPS creates it before downloading.
     */
    private static String opsetCacheDir = System.getProperty("java.io.tmpdir") + File.separator + "HIAI" +
            File.separator + "DevEcoOps" + File.separator;

    public static OpsSet getSupportedOpsset() {
        return supportedOpsset;
    }

    /**
     * Also called by addOPS with the freshly parsed set, which replaces the previous one for all
     * instances.
     */
    public static void setSupportedOpsset(OpsSet supportedOpsset) {
        CaffeUtil.supportedOpsset = supportedOpsset;
    }

    /**
     * The file name comes from the static versions, so chip "v100" with Caffe "1.0" gives
     * CaffeOps_v100_1.0.xml. Each step throws a plain Exception whose message is a bundle text:
     * files missing, hash mismatch or XML that will not parse. On any of these the previous op set
     * stays in place.
     */
    public void addOPS() throws Exception {

        // The downloads below write into this folder, so it must exist first.
        CommonUtils.createFolder(opsetCacheDir);
        // get CaffeOps_<chip>_<caffe>.xml from remote url and check SHA256
        String opsFileName = "CaffeOps_" + chipVersion + "_" + caffeVersion + ".xml";
        String downloadUrl = opsetDownloadUrl + "/" + opsFileName;
        String opsTargetPath = opsetCacheDir + File.separator + opsFileName;
        String opsSha256Path = opsTargetPath + ".sha256";

        Vmall vmall = CommonUtils.getVmall();

        // The XML is fetched only when CommonUtils.isLatest says the cached copy is not current;
        // otherwise the cached file is reused.
        boolean isLastestVersion = CommonUtils.isLatest(opsTargetPath, downloadUrl);
        if (!isLastestVersion) {
            File downloadUrlFile = FileUtils.getFile(opsTargetPath);
            vmall.downloadFile(downloadUrl, downloadUrlFile, null, null, null, vmall.getRequestConfig(false, false));
        }

        // The hash file is refreshed on its own test, so one of the pair can be downloaded while
        // the other is reused from the cache.
        boolean isLastestShaVersion = CommonUtils.isLatest(opsSha256Path, downloadUrl + ".sha256");
        if (!isLastestShaVersion) {
            File downloadShaUrlFile = FileUtils.getFile(opsSha256Path);
            vmall.downloadFile(downloadUrl + ".sha256", downloadShaUrlFile,
                    null, null, null, vmall.getRequestConfig(false, false));
        }

        // Checked after both download steps, so a download that left no file stops here rather
        // than at hashing.
        if (!CommonUtils.checkFileExist(opsTargetPath) || !CommonUtils.checkFileExist(opsSha256Path)) {
            throw new Exception(MessageBundle.message("FILE_NOT_EXIST"));
        }

        String expectedSHA256 = FileHash.getSHA256FromExpectFile(opsSha256Path);
        String realSHA256 = FileHash.getSHA256ForTargetFile(opsTargetPath);
        // A null from either hash helper counts as a mismatch; equalsIgnoreCase lets upper- and
        // lower-case hex digests match.
        if (expectedSHA256 == null || realSHA256 == null || !expectedSHA256.equalsIgnoreCase(realSHA256)) {
            throw new Exception(MessageBundle.message("FILE_COMPLETE_CHECK_MD5"));
        }

        // Opened outside the try so the finally block can always close it, whether parsing
        // succeeds or fails.
        FileInputStream ops = new FileInputStream(FileUtils.getFile(opsTargetPath));
        try {
            JAXBContext ctx = JAXBContext.newInstance(OpsSet.class);
            Unmarshaller um = ctx.createUnmarshaller();
            // parse without DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // Unmarshalling from this reader rather than from the raw stream makes the two factory
            // settings above apply to the parse.
            XMLStreamReader reader = xif.createXMLStreamReader(ops);
            setSupportedOpsset((OpsSet) um.unmarshal(reader));
        } catch (JAXBException | XMLStreamException e) {
            // The cause is only logged; the thrown Exception carries a fixed text and no cause.
            log.error(e);
            throw new Exception("init JAXB instance exception");
        } finally {
            CommonUtils.closeStream(ops);
        }
    }

    private static final Logger log = Logger.getInstance(CaffeUtil.class);

    /**
     * Convolution or deconvolution settings after parseConvParams has applied defaults and
     * per-axis overrides; bilinear is true when the weight filler type is "bilinear".
     */
    final class ConvParams {
        public int padH;
        public int padW;
        public int kernelH;
        public int kernelW;
        public int strideH;
        public int strideW;
        public int group;
        public boolean bilinear;
        public int numOutput;
        public int dilation;
    }

    /**
     * Estimated output shape of one layer (batch n, channels c, height h, width w) plus the
     * bilinear flag set by v100 convolution.
     */
    final class BlobState implements Cloneable {
        public long n;
        public long c;
        public long h;
        public long w;
        private boolean bilinear;

        @Override
        public final BlobState clone() throws CloneNotSupportedException {
            super.clone();
            BlobState cloned = new BlobState();
            cloned.n = this.n;
            cloned.c = this.c;
            cloned.h = this.h;
            cloned.w = this.w;
            cloned.bilinear = this.bilinear;
            return cloned;
        }

    }

    /**
     * Holds the parsed network; every other method reads layers and the name from it.
     */
    private Caffe.NetParameter.Builder netBuilder;

    /**
     * Reads the file as UTF-8 and rejects empty text or a network with no layers. A prototxt that
     * is not valid text format makes TextFormat.merge throw a ParseException, which is an
     * IOException. The static versions are written only after a successful parse, so a failed
     * construction leaves the earlier versions in place.
     */
    public CaffeUtil(String prototext, final String opsetVersion, final String caffeVersion) throws IOException,
            InvalidInputException {
        String prototextContent = FileUtils.readFileToString(FileUtils.getFile(prototext), "UTF-8");
        if (StringUtil.isNullOrEmpty(prototextContent)) {
            throw new InvalidInputException(MessageBundle.message("EMPTY_PROTOTXT_CAFFE"));
        }
        if (StringUtil.isNullOrEmpty(prototextContent)) {
            throw new InvalidInputException(MessageBundle.message("EMPTY_PROTOTXT_CAFFE"));
        }

        netBuilder = Caffe.NetParameter.newBuilder();
        TextFormat.merge(prototextContent, netBuilder);

        // A file that parses but declares no layer entries is reported with the same
        // empty-prototxt message.
        if (netBuilder.getLayerCount() == 0) {
            throw new InvalidInputException(MessageBundle.message("EMPTY_PROTOTXT_CAFFE"));
        }
        // These static writes change the file addOPS loads and the rules check applies for every
        // instance.
        CaffeUtil.chipVersion = opsetVersion;
        CaffeUtil.caffeVersion = caffeVersion;

        if (netBuilder.getLayerCount() == 0) {
            throw new InvalidInputException(MessageBundle.message("EMPTY_PROTOTXT_CAFFE"));
        }
    }

    /**
     * Protobuf returns an empty string when the prototxt sets no name.
     */
    public String getModelName() {
        return netBuilder.getName();
    }

    /**
     * Returns the dims of the first shape of the first layer whose type is "input" in any case,
     * e.g. [1, 3, 224, 224]. With no such layer it returns an empty list; a matching layer with no
     * shape makes get(0) throw.
     */
    public List<Long> getPrototxtShape() {
        List<Long> shapeList = new ArrayList<>();
        for (Caffe.LayerParameter layer : netBuilder.getLayerList()) {
            if (layer.getType().equalsIgnoreCase("input")) {
                shapeList = layer.getInputParam().getShapeList().get(0).getDimList();
                break;
            }
        }
        return shapeList;
    }

    /**
     * Builds one CheckResult per layer, in layer order, except the last layer. Types: not in the
     * op set gives USERDEFINE, listed but unsupported gives NOTSUPPORT, a broken chip rule gives
     * CONSTRAINT, an exception gives UNEXPECTED, otherwise SUCCESS. Needs addOPS to have loaded
     * the op set first.
     */
    public List<CheckResult> check() {
        List<CheckResult> returnResult = new ArrayList<>();
        int layerCount = netBuilder.getLayerCount();
        Map<String, BlobState> blobMap = new HashMap<>();
        // One object carried across iterations: a layer with no bottom, or whose bottom is not in
        // blobMap, starts from whatever shape the previous checked layer left here.
        BlobState blobState = new BlobState();

        for (int i = 0; i < layerCount; i++) {
            // The last layer is never checked and gets no entry in the result list.
            if (layerCount - 1 == i) {
                continue;
            }
            final CheckResult nodeCheckResult = new CheckResult();
            List<String> constraintErrorInfo = new ArrayList<>();
            final Caffe.LayerParameter nodeLayer = netBuilder.getLayer(i);
            String opsType = nodeLayer.getType();
            String suggestion = "";
            nodeCheckResult.setOpsType(opsType);
            nodeCheckResult.setOpName(nodeLayer.getName());
            // The lookup ignores case and takes the first match, so type "convolution" finds
            // OpName "Convolution". The v100 and v150 rules compare types case-sensitively,
            // though, so that layer gets no shape or constraint checks.
            OpsEntry filterResult = CaffeUtil.getSupportedOpsset().ops.stream().filter(
                    op -> op.OpName.toLowerCase().equals(opsType.toLowerCase())).findFirst().orElse(null);
            // A type missing from the set does not stop here: it still runs the chip rules below
            // and has its shape stored. A broken rule then changes its type to CONSTRAINT and
            // replaces this suggestion.
            if (filterResult == null) {
                nodeCheckResult.setOpsSupported(false);
                nodeCheckResult.setCheckedResultType(OpCheckResultType.USERDEFINE);
                nodeCheckResult.setOptimizationSuggestion(MessageBundle.message("DEFAULT_NOT_SUPPPORT"));
            } else {
                if (!filterResult.Supported) {
                    nodeCheckResult.setOpsSupported(false);
                    suggestion = filterResult.ErrorSuggestion;
                    nodeCheckResult.setCheckedResultType(OpCheckResultType.NOTSUPPORT);
                    // Keys are tested against the lowercased type with contains; any hit swaps the
                    // set's own suggestion for the default message.
                    for (HashMap.Entry<String, String> entry : OpsMatchCheck.OpSoftMatchMap.entrySet()) {
                        if (opsType.toLowerCase().contains(entry.getKey())) {
                            suggestion = MessageBundle.message("DEFAULT_NOT_SUPPPORT");
                        }
                    }
                    nodeCheckResult.setOptimizationSuggestion(suggestion);
                    // Unsupported layers are added and skipped before shape tracking, so nothing
                    // is stored under their name for later layers to find.
                    returnResult.add(nodeCheckResult);
                    continue;
                } else {
                    nodeCheckResult.setOpsSupported(true);
                    nodeCheckResult.setCheckedResultType(OpCheckResultType.SUCCESS);
                }
            }

            try {
                // each layer starts from the shape of its input blob, where that is known
                if (nodeLayer.getBottomCount() > 0 && blobMap.containsKey(nodeLayer.getBottom(0))) {
                    // Cloned so the chip checks, which change blobState in place, cannot change
                    // the shape stored for the bottom layer.
                    blobState = blobMap.get(nodeLayer.getBottom(0)).clone();
                }
                boolean isConstraintSupported = true;
                // Other chip versions skip all rules and leave the flag true.
                if (chipVersion.equalsIgnoreCase("v100")) {
                    isConstraintSupported = checkV100(opsType, blobState, nodeLayer, constraintErrorInfo,
                            blobMap);
                } else if (chipVersion.equalsIgnoreCase("v150")) {
                    isConstraintSupported = checkV150(opsType, blobState, nodeLayer, constraintErrorInfo,
                            blobMap);
                }
                if (!isConstraintSupported) {
                    nodeCheckResult.setCheckedResultType(OpCheckResultType.CONSTRAINT);
                    // Numbers the messages in order; two errors "a" and "b" become "1. a 2. b".
                    for (int j = 1; j <= constraintErrorInfo.size(); j++) {
                        suggestion += (j > 1 ? " " : "") + j + ". " + constraintErrorInfo.get(j - 1);
                    }
                    nodeCheckResult.setOptimizationSuggestion(suggestion);
                }
                // Stored under the layer name even when a rule failed, while lookups use bottom
                // names, so a shape is found only where a layer's top blob shares its name.
                blobMap.put(nodeLayer.getName(), blobState.clone());
                nodeCheckResult.setConstraint(isConstraintSupported);
                nodeCheckResult.setConstraintError(constraintErrorInfo);
            } catch (Exception e) {
                // Reached for example by a convolution without num_output or a Concat bottom
                // missing from blobMap. No shape is stored for the layer, and the exception
                // message is appended to the bundle text.
                nodeCheckResult.setConstraint(false);
                nodeCheckResult.setCheckedResultType(OpCheckResultType.UNEXPECTED);
                nodeCheckResult.setOptimizationSuggestion(MessageBundle.message("FAILED_UNEXPECTED") + e.getMessage());
            }

            returnResult.add(nodeCheckResult);
        }
        return returnResult;
    }

    /**
     * Applies the v100 limits and updates blobState in place, which check then stores. Every
     * broken rule adds a message; the method returns false if any rule broke. An Input layer whose
     * first shape has fewer than four dims throws, which check reports as UNEXPECTED.
     */
    private boolean checkV100(String opsType, BlobState blobState, Caffe.LayerParameter nodeLayer,
                              List<String> constraintErrorInfo,
                              Map<String, BlobState> blobMap) {
        boolean constraintFlag = true;
        switch (opsType) {
            case "Input":
                blobState.n = nodeLayer.getInputParam().getShape(0).getDim(0);
                blobState.c = nodeLayer.getInputParam().getShape(0).getDim(1);
                blobState.h = nodeLayer.getInputParam().getShape(0).getDim(2);
                blobState.w = nodeLayer.getInputParam().getShape(0).getDim(3);
                break;
            case "Convolution": {
                Caffe.ConvolutionParameter convParam = nodeLayer.getConvolutionParam();
                ConvParams params = parseConvParams(convParam);
                // Only the height pad is compared, and equality fails: pad 3 with kernel 3 is
                // rejected.
                if (params.padH >= params.kernelH) {
                    constraintErrorInfo.add(MessageBundle.message("CONV_PADDING_CAFFE_100"));
                    constraintFlag = false;
                }
                // Up to 8 groups pass; 9 is rejected.
                if (params.group > 8) {
                    constraintErrorInfo.add(MessageBundle.message("CONV_GROUP_CAFFE_100"));
                    constraintFlag = false;
                }
                // A bilinear weight filler is treated as interpolation, so the batch and channel
                // limits are tested on the incoming shape.
                if (params.bilinear) {
                    if (!checkBatchAndChannels(blobState, constraintErrorInfo)) {
                        constraintFlag = false;
                    }
                }
                // The shape advances only when no rule failed so far; otherwise the layer keeps
                // its input shape. applyConvShape changes and returns blobState itself, so
                // outBlobShape is the same object.
                if (constraintFlag) {
                    blobState.c = params.numOutput;
                    BlobState outBlobShape = applyConvShape(blobState, params);
                    outBlobShape.bilinear = params.bilinear;
                    // Width 600 with kernel 3, pad 1, stride 2 gives floor(599 / 2 + 1) = 300,
                    // which is over 256 and fails.
                    if (outBlobShape.bilinear && outBlobShape.w > 256) {
                        constraintErrorInfo.add(MessageBundle.message("INTERP_C_CAFFE_100"));
                        constraintFlag = false;
                    }
                }
                break;
            }
            case "Deconvolution": {
                Caffe.ConvolutionParameter convParam = nodeLayer.getConvolutionParam();
                ConvParams params = parseConvParams(convParam);
                // hasGroup is true for any explicit value, so even group: 1 is rejected here.
                if (convParam.hasGroup()) {
                    constraintErrorInfo.add(MessageBundle.message("DECONV_GROUP_CAFFE_100"));
                    constraintFlag = false;
                }
                if (params.bilinear) {
                    if (!checkBatchAndChannels(blobState, constraintErrorInfo)) {
                        constraintFlag = false;
                    }
                }
                if (constraintFlag) {
                    blobState.c = params.numOutput;
                    // Height 16 with stride 2, kernel 4, pad 1 becomes (16 - 1) * 2 + 4 - 2 = 32.
                    BlobState outBlobShape = applyDeconvShape(blobState, params);
                    if (params.bilinear) {
                        if (outBlobShape.w > 256) {
                            constraintErrorInfo.add(MessageBundle.message("INTERP_OUTPUT_CAFFE_100"));
                            constraintFlag = false;
                        }
                    }
                }
                break;
            }
            case "Pooling": {
                Caffe.PoolingParameter poolParam = nodeLayer.getPoolingParam();
                // The width limit is tested on the input shape, before pooling shrinks it.
                if (blobState.w > 512) {
                    constraintErrorInfo.add(MessageBundle.message("POOLING_CAFFE_100"));
                    constraintFlag = false;
                }
                int padH = 0;
                int padW = 0;
                int kernelH = 0;
                int kernelW = 0;
                // Defaults are pad 0, kernel 0 and stride 1; the scalar fields set both axes and
                // the _h/_w fields then override one axis.
                int strideH = 1;
                int strideW = 1;

                if (poolParam.hasPad()) {
                    padH = poolParam.getPad();
                    padW = padH;
                }
                if (poolParam.hasPadH()) {
                    padH = poolParam.getPadH();
                }
                if (poolParam.hasPadW()) {
                    padW = poolParam.getPadW();
                }
                if (poolParam.hasKernelSize()) {
                    kernelH = poolParam.getKernelSize();
                    kernelW = kernelH;
                }
                if (poolParam.hasKernelH()) {
                    kernelH = poolParam.getKernelH();
                }
                if (poolParam.hasKernelW()) {
                    kernelW = poolParam.getKernelW();
                }

                if (poolParam.hasStride()) {
                    strideH = poolParam.getStride();
                    strideW = strideH;
                }
                if (poolParam.hasStrideH()) {
                    strideH = poolParam.getStrideH();
                }
                if (poolParam.hasStrideW()) {
                    strideW = poolParam.getStrideW();
                }
                // Rounds up: height 14 with kernel 3, stride 2 gives ceil(11 / 2 + 1) = 7, height
                // 13 gives 6. The channel count is not changed.
                blobState.h = (long) Math.ceil((blobState.h + 2 * padH - kernelH + 0.0) / strideH + 1.0);
                blobState.w = (long) Math.ceil((blobState.w + 2 * padW - kernelW + 0.0) / strideW + 1.0);
                break;
            }
            case "Crop": {
                Caffe.CropParameter nodeParam = nodeLayer.getCropParam();
                // Axes 0 and 1 (batch and channel) are rejected; Crop leaves the tracked shape
                // unchanged.
                if (nodeParam.getAxis() < 2) {
                    constraintErrorInfo.add(MessageBundle.message("CROP_AXIS_CAFFE_100"));
                    constraintFlag = false;
                }
                break;
            }
            case "Concat": {
                // Nine or more inputs fail; the channel test below still runs.
                if (nodeLayer.getBottomCount() > 8) {
                    constraintErrorInfo.add(MessageBundle.message("CONCAT_INPUTNUM_CAFFE_100"));
                    constraintFlag = false;
                }
                // Every input's channel count must be a multiple of 16 (24 fails, 32 passes). The
                // loop stops at the first failure, so at most one such message is added.
                for (int i = 0; i < nodeLayer.getBottomCount(); i++) {
                    BlobState inBlobShape = blobMap.get(nodeLayer.getBottom(i));
                    if (inBlobShape.c % 16 != 0) {
                        constraintErrorInfo.add(MessageBundle.message("CONCAT_INPUT_AXIS_CAFFE_100"));
                        constraintFlag = false;
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
        return constraintFlag;
    }

    // model check
    private boolean checkV150(String opsType, BlobState blobState, Caffe.LayerParameter nodeLayer,
                              List<String> constraintErrorInfo,
                              Map<String, BlobState> blobMap) {
        // Applies the v150 limits: only the channel count is tracked, and height and width are
        // never recomputed. Type names must match case-sensitively. Returns false with messages
        // added when a rule breaks.
        boolean constraintFlag = true;
        if (opsType.equals("Input")) {
            blobState.n = nodeLayer.getInputParam().getShape(0).getDim(0);
            blobState.c = nodeLayer.getInputParam().getShape(0).getDim(1);
            blobState.h = nodeLayer.getInputParam().getShape(0).getDim(2);
            blobState.w = nodeLayer.getInputParam().getShape(0).getDim(3);
        } else if (opsType.equals("Convolution")) {
            Caffe.ConvolutionParameter convParam = nodeLayer.getConvolutionParam();
            ConvParams params = parseConvParams(convParam);
            // Up to 16 groups pass; 17 fails.
            if (params.group > 16) {
                constraintErrorInfo.add(MessageBundle.message("CONV_GROUP_CAFFE_150"));
                constraintFlag = false;
            }
            // Only the first dilation value is tested; 256 passes and 257 fails.
            if (nodeLayer.getConvolutionParam().getDilationCount() > 0) {
                if (nodeLayer.getConvolutionParam().getDilation(0) > 256) {
                    constraintErrorInfo.add(MessageBundle.message("CONV_DILATION_CAFFE_150"));
                    constraintFlag = false;
                }
            }
            // Unlike v100, the channel count is updated even when a rule above failed.
            blobState.c = params.numOutput;
        } else if (opsType.equals("Deconvolution")) {
            Caffe.ConvolutionParameter convParam = nodeLayer.getConvolutionParam();
            ConvParams params = parseConvParams(convParam);
            // Deconvolution has no v150 limit; it only sets the output channel count, and
            // parseConvParams still throws without num_output.
            blobState.c = params.numOutput;
        } else if (opsType.equals("Concat")) {
            for (int i = 0; i < nodeLayer.getBottomCount(); i++) {
                BlobState state = blobMap.get(nodeLayer.getBottom(i));
                // Same multiple-of-16 channel rule as v100, without the input-count limit; a
                // bottom missing from blobMap throws.
                if (state.c % 16 != 0) {
                    constraintErrorInfo.add(MessageBundle.message("CONCAT_CAFFE_150"));
                    constraintFlag = false;
                    break;
                }
            }
        } else if (opsType.equals("Slice")) {
            // Tests the incoming channel count; Slice does not change the tracked shape.
            if (blobState.c % 16 != 0) {
                constraintErrorInfo.add(MessageBundle.message("CONV_SLICE_CAFFE_150"));
                constraintFlag = false;
            }
        }
        return constraintFlag;
    }

    /**
     * Uses Caffe's floor formula with effective kernel dilation * (kernel - 1) + 1, changes the
     * given object and returns it. Height 224, kernel 3, dilation 2, pad 2, stride 1 gives kernel
     * 5 and floor(221 / 1 + 1) = 224.
     */
    private static BlobState applyConvShape(BlobState blobShape, ConvParams params) {
        int effKernelH = params.dilation * (params.kernelH - 1) + 1;
        int effKernelW = params.dilation * (params.kernelW - 1) + 1;
        blobShape.h = (long) Math.floor((blobShape.h + 2 * params.padH - effKernelH + 0.0)
                / params.strideH + 1.0);
        blobShape.w = (long) Math.floor((blobShape.w + 2 * params.padW - effKernelW + 0.0)
                / params.strideW + 1.0);
        return blobShape;
    }

    /**
     * Reverses the convolution formula with the same effective kernel, changes the given object
     * and returns it.
     */
    private static BlobState applyDeconvShape(BlobState blobShape, ConvParams params) {
        int effKernelH = params.dilation * (params.kernelH - 1) + 1;
        int effKernelW = params.dilation * (params.kernelW - 1) + 1;
        blobShape.h = (blobShape.h - 1) * params.strideH + effKernelH - 2 * params.padH;
        blobShape.w = (blobShape.w - 1) * params.strideW + effKernelW - 2 * params.padW;
        return blobShape;
    }

    /**
     * Resolves settings the way the prototxt allows: the first entry of a repeated pad,
     * kernel_size or stride field sets both axes, and pad_h/kernel_h/stride_h or their _w forms
     * override one axis. Defaults are pad 0, kernel 1, stride 1, dilation 1 and group 1.
     */
    private ConvParams parseConvParams(Caffe.ConvolutionParameter convParam) {
        ConvParams params = new ConvParams();
        // padding
        int padH = 0;
        int padW = 0;
        // pad: 1 with pad_h: 2 gives padH 2 and padW 1.
        if (convParam.getPadCount() > 0) {
            final int convPad = convParam.getPad(0);
            padH = convPad;
            padW = convPad;
        }
        if (convParam.hasPadH()) {
            padH = convParam.getPadH();
        }
        if (convParam.hasPadW()) {
            padW = convParam.getPadW();
        }
        params.padW = padW;
        params.padH = padH;

        // kernel size
        int kernelH = 1;
        int kernelW = 1;
        int dilation = 1;
        if (convParam.getKernelSizeCount() > 0) {
            final int convKernelSize = convParam.getKernelSize(0);
            kernelH = convKernelSize;
            kernelW = convKernelSize;
        }
        if (convParam.hasKernelH()) {
            kernelH = convParam.getKernelH();
        }
        if (convParam.hasKernelW()) {
            kernelW = convParam.getKernelW();
        }
        if (convParam.getDilationCount() > 0) {
            dilation = convParam.getDilation(0);
        }
        params.kernelH = kernelH;
        params.kernelW = kernelW;
        params.dilation = dilation;

        // kernel stride
        int strideH = 1;
        int strideW = 1;
        if (convParam.getStrideCount() > 0) {
            final int convStride = convParam.getStride(0);
            strideH = convStride;
            strideW = convStride;
        }
        if (convParam.hasStrideH()) {
            strideH = convParam.getStrideH();
        }
        if (convParam.hasStrideW()) {
            strideW = convParam.getStrideW();
        }
        params.strideH = strideH;
        params.strideW = strideW;

        // convolution group
        int group = 1;
        if (convParam.hasGroup()) {
            group = convParam.getGroup();
        }
        params.group = group;
        if (convParam.hasNumOutput()) {
            params.numOutput = convParam.getNumOutput();
        } else {
            // Unchecked, so it travels through checkV100 or checkV150 to check's catch block and
            // marks the layer UNEXPECTED.
            throw new RuntimeException(MessageBundle.message("CONV_NOTOUT_100"));
        }

        // Interp check
        boolean bilinear = false;
        if (convParam.hasWeightFiller()) {
            String fillerType = convParam.getWeightFiller().getType();
            // Matched in any case, so "Bilinear" also counts.
            if (fillerType.equalsIgnoreCase("bilinear")) {
                bilinear = true;
            }
        }
        params.bilinear = bilinear;

        return params;
    }

    /**
     * Both tests always run, so a shape with n 2 and c 300 adds two messages.
     */
    private static boolean checkBatchAndChannels(BlobState blobShape, List<String> constraintErrorInfo) {
        boolean constraintFlag = true;
        if (blobShape.n > 1) {
            // 插值输入batch大小大于1
            constraintErrorInfo.add(MessageBundle.message("INTERP_BATCH_CAFFE_100"));
            constraintFlag = false;
        }
        if (blobShape.c > 256) {
            // 插值输入channels大小大于256
            constraintErrorInfo.add(MessageBundle.message("INTERP_C_CAFFE_100"));
            constraintFlag = false;
        }
        return constraintFlag;
    }
}
