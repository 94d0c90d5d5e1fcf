/*
 * Checks whether the machine can run the HiAI model tools in Docker, and writes an HTML line for
 * each check to an EnvironmentDetectDialog. getInstance stores the dialog and the image and
 * container names for the chosen DDK version in static fields, so it must run before
 * detectEnvironment. detectEnvironment runs OS, memory and disk, JVM bitness, Docker or Docker
 * Toolbox, image, and container checks by calling command-line tools, and records each result as a
 * static flag on the dialog. gotoFixPage later reads those flags, and the memory and disk figures
 * kept on the instance, to print advice for each check that failed.
 */
package com.huawei.ide.hiai.service;

import com.alibaba.fastjson.JSONArray;
import com.huawei.ide.aisdk.ui.idea.modelcompile.ChooseModelPanel;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.hiai.ui.EnvironmentDetectDialog;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.sun.management.OperatingSystemMXBean;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * @Description Detect hiai environment configuration
 */
public class EnvironmentDetectService {

    public final static String WINDOWS_7_OS_NAME = "Windows 7";

    public final static String WINDOWS_10_OS_NAME = "Windows 10";

    public final static String MAC_OS_NAME = "Mac OS";

    /**
     * Markup appended after each check label, so every result line in the dialog ends in a green
     * OK or a red Failed.
     */
    public static final String TIP_OK = " &nbsp;&nbsp;&nbsp;....<span style=\"color:green\">OK</span>";

    public static final String TIP_FAIL = " &nbsp;&nbsp;&nbsp;....<span style=\"color:red\">Failed</span>";

    public final static String DOCKER_DOWNLOAD_PATH = System.getProperty("java.io.tmpdir") + "hiaidownload"
            + File.separator;

    public final static String IMAGE_NAME = IdeProperties.getProperty("hiai.image.name");

    /**
     * These three image and container fields are static and shared by all callers; only
     * getInstance fills them, and only for a known DDK version.
     */
    private static String containerName;

    private static String imageVersion;

    private static String imageNameAll;

    private static Logger LOGGER = Logger.getInstance(EnvironmentDetectService.class);

    public static final String WINDOWS_7_ASSERT_TMPPATH = "c:/Users/ai";

    private static final EnvironmentDetectService instance = new EnvironmentDetectService();

    private static String osName;

    /**
     * Filled by detectEnvironment and read again by gotoFixPage, so gotoFixPage shows stale or
     * zero values if detection has not run on this instance.
     */
    private int totalMemoryGb;

    private double freeDiskGb;

    private String dataModel;

    private String dockerVersion;

    /**
     * Command prefix for every Docker call except the docker-machine ones; the default relies on
     * docker being on the PATH, and the setter can replace it with a full executable path.
     */
    private static String dockerEnvPath = "docker";

    /**
     * Shared target for all output. It is replaced on each getInstance call, so the last dialog
     * passed in receives the text from every method.
     */
    private static EnvironmentDetectDialog detectDialog;

    private EnvironmentDetectService() {}

    public static String getDockerEnvPath() {
        return EnvironmentDetectService.dockerEnvPath;
    }

    public static void setDockerEnvPath(String dockerEnvPath) {
        EnvironmentDetectService.dockerEnvPath = dockerEnvPath;
    }

    public static void setOsName(String osName) {
        EnvironmentDetectService.osName = osName;
    }

    public static String getOsName() {
        return osName;
    }

    /**
     * Synchronized so that the dialog and the three image fields change together. DDK "100" and
     * "150" pick their own image version property, and the container name is the container base
     * name followed by that version. Any other DDK version leaves the previous image fields
     * unchanged. The one eager instance is always returned.
     */
    public static synchronized EnvironmentDetectService getInstance(EnvironmentDetectDialog envDetectDialog) {
        detectDialog = envDetectDialog;

        // Docker-related versions and image file names
        if ("100".equals(ChooseModelPanel.getDdkVersion())) {
            setContainerName(IdeProperties.getProperty("hiai.docker.container.name") + IdeProperties.getProperty("hiai.image.version.v100"));
            setImageVersion(IdeProperties.getProperty("hiai.image.version.v100"));
            setImageNameAll(IMAGE_NAME + ":" + getImageVersion());
        } else if ("150".equals(ChooseModelPanel.getDdkVersion())) {
            setContainerName(IdeProperties.getProperty("hiai.docker.container.name") + IdeProperties.getProperty("hiai.image.version.v150"));
            setImageVersion(IdeProperties.getProperty("hiai.image.version.v150"));
            setImageNameAll(IMAGE_NAME + ":" + getImageVersion());
        }
        return instance;
    }

    public static String getImageVersion() {
        return imageVersion;
    }

    public static void setImageVersion(String imageVersion) {
        EnvironmentDetectService.imageVersion = imageVersion;
    }

    public static String getContainerName() {
        return containerName;
    }

    public static void setContainerName(String containerName) {
        EnvironmentDetectService.containerName = containerName;
    }

    public static String getImageNameAll() {
        return imageNameAll;
    }

    public static void setImageNameAll(String imageNameAll) {
        EnvironmentDetectService.imageNameAll = imageNameAll;
    }

    /**
     * Returns the free space of the root with the most room, in GiB. Roots are sorted in ascending
     * order, so the last entry is the maximum; for example, roots with 5 GiB and 40 GiB free give
     * 40.0.
     */
    private static double getLargestFreeSpaceGb() {
        File[] roots = File.listRoots();
        long[] space = new long[roots.length];
        for (int i = 0; i < roots.length; i++) {
            space[i] = roots[i].getFreeSpace();
        }
        Arrays.sort(space);
        return space[roots.length - 1] / 1024.0 / 1024.0 / 1024.0;
    }

    /**
     * Windows 7 to obtain the default virtual environment settings
     * @return values list of default virtual machine environment settings
     */
    public Map<String, String> getVMEnv() {
        Map<String, String> values = new HashMap<>();
        String result = CommonUtils.process("docker-machine env default");
        String[] results = result.split("\r\n");
        if (results.length > 5) {
            for (String line : results) {
                // The match is case-sensitive, so only upper-case SET lines are kept; comment and
                // usage lines are skipped.
                if (line.contains("SET")) {
                    line = line.substring(4);
                    String[] keyValue = line.split("=");
                    // The split yields a single part when a line has no "=", and such lines are
                    // skipped.
                    if (keyValue.length > 1) {
                        values.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        return values;
    }

    /**
     * Environment detect
     * @throws Exception exception
     */
    public void detectEnvironment(Project project) throws Exception {
        // The OS name is stored statically because gotoFixPage and other callers read it after
        // detection.
        setOsName(System.getProperty("os.name"));
        // Windows 10 must match the OS name exactly, while Mac OS and Windows 7 only have to
        // appear inside it.
        if (!WINDOWS_10_OS_NAME.equals(getOsName()) && !getOsName().contains(MAC_OS_NAME) && !getOsName().contains(WINDOWS_7_OS_NAME)) {
            detectDialog.outText(MessageBundle.message("AI_CHECK_OS") + TIP_FAIL);
            EnvironmentDetectDialog.setOsDetect(false);
        } else {
            detectDialog.outText(MessageBundle.message("AI_CHECK_OS") + " " + TIP_OK);
            EnvironmentDetectDialog.setOsDetect(true);
        }

        OperatingSystemMXBean osmxb = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class);
        // Physical memory
        totalMemoryGb = (int) Math.ceil(osmxb.getTotalPhysicalMemorySize() / 1024.0 / 1024.0 / 1024.0);
        freeDiskGb = getLargestFreeSpaceGb();

        if (totalMemoryGb < 2 || freeDiskGb < 1) {
            detectDialog.outText(MessageBundle.message("AI_CHECK_HARDWARE") + TIP_FAIL);
            EnvironmentDetectDialog.setDriveDetect(false);
        } else {
            detectDialog.outText(MessageBundle.message("AI_CHECK_HARDWARE") + TIP_OK);
            EnvironmentDetectDialog.setDriveDetect(true);
        }

        // Determine the java version is 32 bit
        dataModel = System.getProperty("sun.arch.data.model");
        // sun.arch.data.model reports the JVM's bitness, not the OS's, so a 32-bit JVM on a 64-bit
        // OS still fails.
        if ("64".equals(dataModel)) {
            detectDialog.outText(MessageBundle.message("AI_CHECK_JDK_VERSION") + TIP_OK);
            EnvironmentDetectDialog.setJavaDetect(true);
        } else {
            detectDialog.outText(MessageBundle.message("AI_CHECK_JDK_VERSION") + TIP_FAIL);
            EnvironmentDetectDialog.setJavaDetect(false);
        }

        // Docker Toolbox installation on Windows 7
        if (WINDOWS_7_OS_NAME.equals(getOsName())) {
            // Any output from the bare docker-machine command counts as installed; empty output
            // means the tool could not be run.
            String result = CommonUtils.process("docker-machine");
            if (result.isEmpty()) {
                detectDialog.outText(MessageBundle.message("AI_CHECK_DOCKER_VERSION") + TIP_FAIL);
                EnvironmentDetectDialog.setDockerInstall(false);
            } else {
                EnvironmentDetectDialog.setDockerInstall(true);

                // Docker Toolbox virtual machine start
                String dockerMachineList = CommonUtils.process("docker-machine ls");
                // The VM passes only if the list names a machine "default" and shows "Running"
                // somewhere; the two words are not required on the same line.
                if (dockerMachineList.isEmpty() || !(dockerMachineList.contains("default") && dockerMachineList.contains("Running"))) {
                    EnvironmentDetectDialog.setVmStart(false);
                    detectDialog.outText(MessageBundle.message("AI_CHECK_VM_START") + TIP_FAIL);
                } else {
                    EnvironmentDetectDialog.setVmStart(true);
                    detectDialog.outText(MessageBundle.message("AI_CHECK_VM_START") + TIP_OK);
                    String dockerHostIP = System.getenv().get("DOCKER_HOST");
                    if (StringUtils.isEmpty(dockerHostIP)) {
                        detectDialog.outText(MessageBundle.message("AI_CHECK_DOCKER_TOOLBOX_ENV") + TIP_FAIL);
                    } else {
                        // The IDE's DOCKER_HOST must equal the value the default VM reports.
                        // Otherwise docker commands from the IDE would reach a different host.
                        Map<String, String> defaultVMEnv = getVMEnv();
                        if (dockerHostIP.equals(defaultVMEnv.get("DOCKER_HOST"))) {
                            detectDialog.outText(MessageBundle.message("AI_CHECK_DOCKER_TOOLBOX_ENV") + TIP_OK);
                            EnvironmentDetectDialog.setVmIp(true);
                        } else {
                            detectDialog.outText(MessageBundle.message("AI_CHECK_DOCKER_TOOLBOX_ENV_IP") + TIP_FAIL);
                            EnvironmentDetectDialog.setVmIp(false);
                        }
                    }
                }
            }
        } else {
            // The output is assumed to look like "Docker version 19.03.5, build ...". Splitting on
            // spaces makes the third token the version, here "19.03.5,".
            dockerVersion = CommonUtils.process(getDockerEnvPath() + " -v");

            // Docker Check the version number is less than 17.03
            if (StringUtils.isEmpty(dockerVersion)) {
                detectDialog.outText(MessageBundle.message("AI_CHECK_DOCKER_VERSION") + TIP_FAIL);
                EnvironmentDetectDialog.setDockerInstall(false);
            } else {
                String[] verInfo = dockerVersion.split(" ");
                String dockerV = verInfo[2];
                // The comparison is on text, one character at a time, not on numbers: in
                // "19.03.5," against "17.03.0" the second character '9' is greater than '7', so
                // the check passes.
                if (dockerV.compareToIgnoreCase("17.03.0") >= 0) {
                    detectDialog.outText(MessageBundle.message("AI_CHECK_DOCKER_VERSION") + TIP_OK);
                    EnvironmentDetectDialog.setDockerInstall(true);
                } else {
                    detectDialog.outText(MessageBundle.message("AI_CHECK_DOCKER_VERSION") + TIP_FAIL);
                    EnvironmentDetectDialog.setDockerInstall(false);
                }
            }
        }

        // On Windows 7, a stopped VM or a mismatched DOCKER_HOST ends detection here. The Docker
        // process, image and container flags then keep their earlier values.
        if (WINDOWS_7_OS_NAME.equals(getOsName())) {
            if ((!EnvironmentDetectDialog.isVmStart()) || (!EnvironmentDetectDialog.isVmIp())) {
                detectDialog.outText(MessageBundle.message("AI_CHECK_FINISH"));
                return;
            }
        }

        // Detection container process
        String psCmd = getDockerEnvPath() + " ps";
        String processContainer = CommonUtils.process(psCmd);
        // The daemon counts as reachable only when docker ps prints something that does not start
        // with "error".
        if (processContainer.isEmpty() || processContainer.startsWith("error")) {
            detectDialog.outText(MessageBundle.message("AI_START_DOCKER_PROCESS") + TIP_FAIL);
            EnvironmentDetectDialog.setDockerProcess(false);
        } else {
            detectDialog.outText(MessageBundle.message("AI_START_DOCKER_PROCESS") + TIP_OK);
            EnvironmentDetectDialog.setDockerProcess(true);
        }

        if (EnvironmentDetectDialog.isDockerProcess()) {
            // The image exists
            String imgLs = getDockerEnvPath() + " images";
            // Each line of docker images output is searched for both the image name and the
            // version.
            List<String> imgLsRes = CommonUtils.process_list(imgLs);
            // The flag becomes false for each non-matching line until a match sets it true and
            // stops the loop. An empty listing leaves the flag as it was.
            for (String line : imgLsRes) {
                if (line.contains(IMAGE_NAME) && line.contains(getImageVersion())) {
                    EnvironmentDetectDialog.setDockerImage(true);
                    break;
                }
                EnvironmentDetectDialog.setDockerImage(false);
            }

            if (EnvironmentDetectDialog.isDockerImage()) {
                detectDialog.outText(MessageBundle.message("AI_CHECK_DOCKER_IMAGE") + TIP_OK);
            } else {
                detectDialog.outText(MessageBundle.message("AI_CHECK_DOCKER_IMAGE") + TIP_FAIL);
            }

            // Detecting container processes
            String psRes = CommonUtils.process(getDockerEnvPath() + " ps");
            // The container counts as running when its name appears anywhere in the docker ps
            // output.
            if (psRes.contains(getContainerName())) {
                // Check mapping details
                JSONArray json;
                String srcPath = CommonUtils.process(getDockerEnvPath() + " inspect " + getContainerName());
                // Takes Source from the first mount of the first inspected container. Any empty or
                // missing step, such as no JSON, no element, or no Mounts, leaves srcPath empty.
                if (!srcPath.isEmpty() && (json = JSONArray.parseArray(srcPath)) != null && json.size() > 0
                        && (json = json.getJSONObject(0).getJSONArray("Mounts")) != null && json.size() > 0) {
                    srcPath = json.getJSONObject(0).getString("Source");
                } else {
                    srcPath = "";
                }
                String assertsPath;
                // On Windows 7 the mapping path comes from a fixed helper. Otherwise the project
                // asset path is turned into Docker's form: on Windows 10, C:/proj becomes /C/proj,
                // and elsewhere colons are just removed.
                if (WINDOWS_7_OS_NAME.equals(getOsName())) {
                    assertsPath = CommonUtils.initMappingPathForWin7();
                } else {
                    assertsPath = CommonUtils.initAssetPath(project);
                    if (WINDOWS_10_OS_NAME.equals(getOsName())) {
                        assertsPath = "/" + assertsPath.replace(":", "");
                    } else {
                        assertsPath = assertsPath.replace(":", "");
                    }
                }

                // Docker Desktop shows host mounts under /host_mnt, so that prefix is removed
                // before comparing; /host_mnt/c/proj becomes /c/proj.
                if (srcPath.contains("/host_mnt")) {
                    srcPath = srcPath.substring("/host_mnt".length());
                }

                // The match ignores case, so /c/proj equals /C/proj. A match marks both the
                // container and the path as good. An empty asset path fails the container check.
                // Any other mismatch means the container runs, but with the wrong mount.
                if (srcPath.equalsIgnoreCase(assertsPath)) {
                    detectDialog.outText(MessageBundle.message("AI_CHECK_START_COTANIER") + TIP_OK);
                    EnvironmentDetectDialog.setDockerContainer(true);
                    EnvironmentDetectDialog.setAssertsPath(true);
                } else if (assertsPath.isEmpty()) {
                    detectDialog.outText(MessageBundle.message("AI_CHECK_START_COTANIER") + TIP_FAIL);
                    EnvironmentDetectDialog.setDockerContainer(false);
                } else {
                    detectDialog.outText(MessageBundle.message("AI_CHECK_DOCKER_CONTANIER_PATH") + TIP_FAIL);
                    EnvironmentDetectDialog.setDockerContainer(true);
                    EnvironmentDetectDialog.setAssertsPath(false);
                }
            } else {
                EnvironmentDetectDialog.setDockerContainer(false);
                detectDialog.outText(MessageBundle.message("AI_CHECK_START_COTANIER") + TIP_FAIL);
            }

            // The dialog refreshes its display from the flags set above before checking the
            // overall result.
            detectDialog.flushEnv();

            // Update the button once the whole environment passed
            if (EnvironmentDetectDialog.isEnvDetect()) {
                detectDialog.changeBtnText();
            }
        }
        detectDialog.outText(MessageBundle.message("AI_CHECK_FINISH"));
    }

    /**
     * Download Docker
     * @throws IOException IOException
     */
    public void downloadDocker() throws IOException {
    }

    /**
     * Download Docker mirror
     * @throws IOException exception
     */
    public void downloadDockerImage() throws IOException {
    }

    /**
     * Go to fix page
     */
    public void gotoFixPage() {
        // Reads the flags and figures from the last detectEnvironment run, so it should be called
        // after detection.
        if (!EnvironmentDetectDialog.getOsDetect()) {
            detectDialog.outText(MessageBundle.message("AI_CURRENT_SYSTEM") + "："
                    + getOsName() + MessageBundle.message("AI_RECOMMEND_SYSTEM") + WINDOWS_10_OS_NAME + "，" + MAC_OS_NAME);
        }

        if (!EnvironmentDetectDialog.isDriveDetect()) {
            // Shows the current memory and free disk against the 2 G and 1.0 G limits that
            // detectEnvironment applies. The disk value is formatted to one decimal, for example
            // 0.53 becomes .5.
            detectDialog.outText(MessageBundle.message("AI_CURRENT_MEMORY") + "："
                    + totalMemoryGb + "G&nbsp;&nbsp;" + MessageBundle.message("AI_HARD_AVAILABLE_SIZE") + "："
                    + new DecimalFormat(".#").format(freeDiskGb) + MessageBundle.message("AI_RECOMMEND_MEMORY_SIZE")
                    + 2 + "G&nbsp;&nbsp;" + MessageBundle.message("AI_HARD_AVAILABLE_SIZE") + "：1.0" + "G");
        }
        if (!EnvironmentDetectDialog.getOsDetect() || !EnvironmentDetectDialog.isDriveDetect()) {
            // Builds one summary sentence listing each failed item. Each label after the first
            // gets a "、" separator: with the OS good and both memory and disk too small, the
            // result is memory + "、" + disk.
            String systemMessage = EnvironmentDetectDialog.getOsDetect() ? "" : MessageBundle.message("AI_CURRENT_SYSTEM");
            String memoryMessage = totalMemoryGb >= 2 ? "" : MessageBundle.message("AI_CURRENT_MEMORY");
            String diskMessage = freeDiskGb >= 1.0 ? "" : MessageBundle.message("AI_HARD_AVAILABLE_SIZE");
            memoryMessage = StringUtils.isNotEmpty(memoryMessage) ? (StringUtils.isEmpty(systemMessage) ? memoryMessage : ("、" + memoryMessage)) : memoryMessage;
            diskMessage = StringUtils.isNotEmpty(diskMessage) ? (StringUtils.isEmpty(systemMessage) && StringUtils.isEmpty(memoryMessage) ? diskMessage : ("、" + diskMessage)) : diskMessage;
            detectDialog.outText(systemMessage + memoryMessage + diskMessage + MessageBundle.message("COMMON_NOT_REQUIREMENT") + "<span style='color:#00bfff'>" + MessageBundle.message("AI_MODELTRANS_NATIVE") + "</span>"
                    + MessageBundle.message("COMMON_FUNCTION_UNAVAILABLE"));
        }

        if (!EnvironmentDetectDialog.isJavaDetect()) {
            detectDialog.outText(MessageBundle.message("AI_NOT_SUPPORT_JDK32"));
        }
        // Tells the user what to install. On a supported OS it names Docker Toolbox for Windows 7
        // and Docker otherwise; on an unsupported OS it shows a generic install message.
        if (!EnvironmentDetectDialog.isDockerInstall() && EnvironmentDetectDialog.getOsDetect()) {
            String programName;
            if (WINDOWS_7_OS_NAME.equals(getOsName())) {
                programName = MessageBundle.message("AI_INSTALL_DOCKER_TOOLBOX");
            } else {
                programName = MessageBundle.message("AI_INSTALL_DOCKER");
            }
            detectDialog.outText(programName + MessageBundle.message("AI_CHECK_DOCKER_ENV_TIP"));
        } else if (!EnvironmentDetectDialog.isDockerInstall() && !EnvironmentDetectDialog.getOsDetect()) {
            String programName = MessageBundle.message("AI_INSTALL_START");
            detectDialog.outText(programName + "。" + MessageBundle.message("AI_CHECK_DOCKER_ENV_TIP"));
        }
        if (EnvironmentDetectDialog.isDockerInstall() && WINDOWS_7_OS_NAME.equals(getOsName())) {
            if (!EnvironmentDetectDialog.isVmStart()) {
                detectDialog.outText(MessageBundle.message("AI_START_DEFAULT_VM_AND_DOCKER"));
            }

            if (!EnvironmentDetectDialog.isVmIp()) {
                // Runs setx for each variable the default VM reports, for example DOCKER_HOST, so
                // that newly started processes get matching Docker Toolbox settings. The already
                // running IDE keeps its old environment, which is why the error tip follows.
                Map<String, String> defaultVMEnv = getVMEnv();
                if (defaultVMEnv.size() > 0) {
                    for (Map.Entry<String, String> e : defaultVMEnv.entrySet()) {
                        CommonUtils.process("setx " + e.getKey() + " \"" + e.getValue() + "\"");
                    }
                }
                detectDialog.outText(MessageBundle.message("AI_DOCKER_TOOKBOX_ENV_ERROR"));
            }

        }
        // The tip appears when the daemon is not running and either the OS is supported or Docker
        // is installed.
        if ((!EnvironmentDetectDialog.isDockerProcess() && EnvironmentDetectDialog.getOsDetect())
                || (EnvironmentDetectDialog.isDockerInstall() && !EnvironmentDetectDialog.isDockerProcess())) {
            detectDialog.outText(MessageBundle.message("AI_NOT_START_DOCKER_TIP"));
        }

        if ((!EnvironmentDetectDialog.isDockerImage() && EnvironmentDetectDialog.getOsDetect())
                || (EnvironmentDetectDialog.isDockerInstall() && !EnvironmentDetectDialog.isDockerImage())) {
            // Gives the pull command for the image version chosen in getInstance, so the user can
            // download the missing image by hand.
            detectDialog.outText(MessageBundle.message("AI_IMAGE_NOT_INSTALL") + ", " + MessageBundle.message("AI_EXECUTE")
                    + "<strong> docker pull hiai/ubuntu:" + getImageVersion() + " </strong> " + MessageBundle.message("AI_DOWNLOAD_IMAGE"));
        }

        // Container advice is shown only when Docker is installed, running and has the image. A
        // wrong mount path takes priority over a container that has not started. Both links point
        // to the "container" repair action.
        if (EnvironmentDetectDialog.isDockerInstall() && EnvironmentDetectDialog.isDockerProcess() && EnvironmentDetectDialog.isDockerImage()) {
            if ((!EnvironmentDetectDialog.isDockerContainer() && EnvironmentDetectDialog.getOsDetect())
                    || (EnvironmentDetectDialog.isDockerInstall() && !EnvironmentDetectDialog.isDockerContainer())
                    || (!EnvironmentDetectDialog.isAssertsPath() && EnvironmentDetectDialog.getOsDetect())
                    || (EnvironmentDetectDialog.isDockerInstall() && !EnvironmentDetectDialog.isAssertsPath())) {
                if (!EnvironmentDetectDialog.isAssertsPath()) {
                    detectDialog.outText(MessageBundle.message("AI_DOCKER_CONTANIER_PATH_ERR")
                            + "  &nbsp;&nbsp;&nbsp;&nbsp;<a href=\"container\"> " + MessageBundle.message("COMMON_CLICK_REPAIR") + " </a>");
                } else {
                    detectDialog.outText(MessageBundle.message("AI_CONTAINER_NOT_START")
                            + "  &nbsp;&nbsp;&nbsp;&nbsp;<a href=\"container\"> " + MessageBundle.message("COMMON_CLICK_REPAIR") + " </a>");
                }
            }
        }
    }
}
