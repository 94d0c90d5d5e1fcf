/*
 * Runs in the background to put an engine onto an attached device: when the device's model output
 * matches either of two model strings and a dumpsys query shows the engine package is missing, it
 * fetches an archive. The archive and its SHA-256 file are downloaded, the hash is compared, the
 * archive is unpacked and an install batch script is started through the Windows shell. setiDevice
 * must be called before the task is queued, because run() reads the device serial at once.
 * aidebugDir is the one folder shared by the zip path, the extraction and the script search.
 */
package com.huawei.ide.remotetest.task;

import com.android.ddmlib.IDevice;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.util.AdbUtils;
import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.hiai.service.EnvironmentDetectService;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.FileHash;
import com.huawei.ide.util.HttpClientDownLoadProgress;
import com.huawei.ide.util.Vmall;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.swing.SwingUtilities;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmuiAIEngineTask extends Task.Backgroundable {
    static final Logger logger = Logger.getInstance(EmuiAIEngineTask.class);
    /**
     * Target folder for the archive, its hash file, the unpacked files and the install script.
     */
    static final String aidebugDir = EnvironmentDetectService.DOCKER_DOWNLOAD_PATH + "aidebug/";
    private IDevice device;
    private File adbFile;

    public EmuiAIEngineTask(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
        super(project, title, canBeCancelled);
        // The adb executable is resolved once, from the project, when the task is built.
        adbFile = CommonUtils.getAdbFile(project);
    }

    @Override
    public void run(@NotNull final ProgressIndicator progressIndicator) {
        boolean installEmui = false;
        // Reads the device model through adb, passing 20000 as the timeout; a null result leaves
        // installEmui false, so nothing is installed.
        List<String> modelLines = AdbUtils.getInstance(adbFile).getDeviceModel(device.getSerialNumber(), 20000);
        if (modelLines != null) {
            for (String line : modelLines) {
                // The first line that contains either model string is enough to go ahead.
                if (line.contains("ALP-AL00") || line.contains("BLA-AL00")) {
                    installEmui = true;
                    break;
                }
            }
        }
        if (installEmui) {
            progressIndicator.setText("Install EMUI engine...");
            String serverDockageName = "com.huawei.turing.server";
            // Asks the device about the engine package; a null result means no download is
            // started.
            List<String> packageLines = AdbUtils.getInstance(adbFile).dumpsysPackage(serverDockageName, device.getSerialNumber(), 20000);
            if (packageLines != null) {
                // An empty dumpsys output counts as the package being absent.
                if (packageLines.size() == 0) {
                    downloadEngine();
                    return;
                }
                for (String line : packageLines) {
                    // This dumpsys text marks a missing package and also starts the download.
                    if (line.contains("Unable to find package")) {
                        downloadEngine();
                        return;
                    }
                }
            }
        }

    }

    private void downloadEngine() {
        Vmall vmall = CommonUtils.getVmall();
        File file = FileUtils.getFile(getZipPath());
        // An archive already on disk skips the download and goes straight to running the install
        // script.
        if (file.exists()) {
            startInstall();
        } else {
            try {
                String downloadURL = "https://download.example/ai/download/hiai/aidebug.zip";
                // The anonymous progress callback runs the rest of the install once the download
                // reaches 100.
                vmall.downloadFile(downloadURL, file, new HttpClientDownLoadProgress() {
                    @Override
                    public void onProgress(int progress) {
                        // Only the completion report does work; lower progress values are ignored.
                        if (progress == 100) {
                            ZipFile zipFile;
                            try {
                                // the archive is unpacked and its script run only when it matches the SHA-256 beside it
                                File fileSha256 = FileUtils.getFile(getZipPath() + FileHash.SHA256_FILE_suffix);
                                // The hash file's URL is the archive URL plus the same suffix, and
                                // it is saved next to the zip.
                                vmall.downloadFile(downloadURL + FileHash.SHA256_FILE_suffix, fileSha256, null, null, null, vmall.getRequestConfig(false, false));
                                String webSha256 = FileHash.getSHA256FromExpectFile(fileSha256.getCanonicalPath());
                                // The expected hash is lowercased before the comparison; if no
                                // hash can be read from the file, that also counts as a failed
                                // check.
                                if (webSha256 == null || !webSha256.toLowerCase().equals(FileHash.getSHA256ForTargetFile(getZipPath()))) {
                                    onFailed("SHA-256 check of the EMUI engine failed");
                                    return;
                                }
                                zipFile = new ZipFile(getZipPath());
                                zipFile.extractAll(aidebugDir);
                            } catch (ZipException e) {
                                logger.error(e);
                            } catch (Exception e) {
                                // Any other error goes to onFailed, and the install script is not
                                // started.
                                onFailed(e.getMessage());
                                return;
                            }
                            startInstall();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The output panel is written on the Swing event thread. The fixed error
                        // text is shown, not the msg argument.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                DevEcoOutput.outTextToDevEcoOutput(myProject, "Install the EMUI engine Error");
                            }
                        });
                    }
                }, HttpHeader.getInstance().getHeaders(), null, vmall.getRequestConfig(false, false));

            } catch (IOException e) {
                logger.error(e);
            }
        }
    }

    void startInstall() {
        try {
            // "cmd /c start" opens the script in its own window, so this method returns as soon as
            // the process is launched and does not wait for it.
            String cmd = "cmd /c start  " + getInstallScriptPath();
            Process p = Runtime.getRuntime().exec(cmd);
            InputStream is = p.getInputStream();
            // 字符流包装
            InputStreamReader ir = new InputStreamReader(is, "UTF-8");
            return;
        } catch (IOException e) {
            logger.error(e.getMessage());
        }

        return;
    }

    /**
     * Creates aidebugDir when it is missing, so callers can write the zip straight to the returned
     * path.
     */
    static String getZipPath() {
        File file = FileUtils.getFile(aidebugDir);
        if(!file.exists()){
            file.mkdirs();
        }
        return aidebugDir + "aidebug.zip";
    }

    public void setiDevice(IDevice device) {
        this.device = device;
    }


    /**
     * Looks in aidebugDir for a file whose name contains install-server.bat; if several match, the
     * last one listed wins. With no match, the bundled /aidebug/install-server.bat resource is
     * copied there and that path is returned. The result is an empty string when the folder is
     * missing, cannot be listed, or the copy fails.
     */
    private String getInstallScriptPath() {
        File destPath = FileUtils.getFile(aidebugDir);
        String resultPath = "";
        if (destPath.exists()) {
            File files[] = destPath.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && f.getName().contains("install-server.bat")) {
                        resultPath = f.getAbsolutePath();
                    }
                }
            } else {
                return "";
            }

            if (resultPath.isEmpty()) {
                // The copy only runs when the folder was listed without error but held no matching
                // script.
                InputStream in = getClass().getResourceAsStream("/aidebug/install-server.bat");
                try {
                    android.os.FileUtils.copyToFileOrThrow(in, FileUtils.getFile(aidebugDir + "install-server.bat"));
                    return aidebugDir + "install-server.bat";
                } catch (IOException e) {
                    logger.error(e.getMessage());
                } finally {
                    // The resource stream is closed whether or not the copy worked.
                    CommonUtils.closeStream(in);
                }
            }
        } else {
            return "";
        }

        return resultPath;
    }

}
