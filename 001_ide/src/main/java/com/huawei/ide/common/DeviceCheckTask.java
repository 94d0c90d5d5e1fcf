/*
 * Runs in the background to decide whether the attached device needs an attention dialog. It reads
 * the device's model and DDK version over adb. If the model contains none of five listed codes,
 * the version is not four dotted numbers, and the model looks like a short device code, it opens
 * AttentionDialog1 on the event thread; otherwise it disposes a visible frame. setiDevice must be
 * called before the task runs, since run reads the device's serial number.
 */
package com.huawei.ide.common;

import com.android.ddmlib.IDevice;
import com.huawei.ide.common.devicemanager.OnDeviceListener;
import com.huawei.ide.common.ui.view.AttentionDialog1;
import com.huawei.ide.common.util.AdbUtils;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.awt.Dimension;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks whether the connected device supports HiAI and shows an attention dialog if it does not.
 *
 */
public class DeviceCheckTask extends Task.Backgroundable {
    private IDevice device;
    private OnDeviceListener deviceListener;
    private File adbFile;
    private Project project;

    public DeviceCheckTask(@Nullable Project project, @NotNull String title, boolean canBeCancelled,
                           OnDeviceListener deviceListener) {
        super(project, title, canBeCancelled);
        adbFile = CommonUtils.getAdbFile(project);
        this.project = project;
        this.deviceListener = deviceListener;
    }

    /**
     * Created lazily on the event thread and reused for later dialogs from this task instance.
     */
    private JFrame frame;
    /**
     * Static, so a single dialog is shared by all task instances; each showing replaces its
     * content pane rather than creating a new window.
     */
    private static JDialog dialog;

    @Override
    public void run(@NotNull ProgressIndicator progressIndicator) {

        String deviceModel = AdbUtils.getInstance(adbFile)
            .getDeviceModel(device.getSerialNumber());
        // Lowercasing and trimming let the contains checks below match regardless of case or
        // surrounding whitespace; a null model makes the model-code check false.
        String modelName = deviceModel == null ? null : deviceModel.toLowerCase().trim();

        boolean isKernNPU = modelName != null
                && (modelName.contains("alp-al00")
                || modelName.contains("bla-al00")
                || modelName.contains("eml-al00")
                || modelName.contains("clt-al01")
                || modelName.contains("bkl-al00"));
        String ddkVersion = AdbUtils.getInstance(adbFile)
            .getDDKVersion(device.getSerialNumber());
        boolean isHiAiVersion = !StringUtils.isEmpty(ddkVersion) && isHiaiVersion(ddkVersion.trim());
        if (!isKernNPU && !isHiAiVersion) {
            if (modelName != null) {
                // Accepts, for example, "abc-al00" (one to three letters, a hyphen, then one to
                // four letters or digits) or "abc" alone; "abcd-al00" fails, so no dialog is shown
                // and the frame is disposed instead.
                boolean isDevice = Pattern.compile("[a-z]{1,3}\\-[a-z0-9]{1,4}").matcher(modelName).matches()
                    || Pattern.compile("[a-z]{1,3}").matcher(modelName).matches();
                if (isDevice) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {

                            if (frame == null) {
                                frame = new JFrame();
                                frame.setLocationRelativeTo(null);
                                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                            }

                            AttentionDialog1 attentionDialog = new AttentionDialog1(deviceListener,
                                frame, modelName);
                            if (dialog == null) {
                                // Non-modal, so the IDE stays usable while the dialog is open.
                                dialog = new JDialog(frame,
                                    MessageBundle.message("AI_ATTENTION_DEVECO_TIPS"), false);
                            }
                            dialog.setSize(600, 400);
                            dialog.setPreferredSize(new Dimension(600, 400));
                            dialog.setLocationRelativeTo(frame);
                            dialog.setIconImage(Icons.IDEA_LOG_SMALL);
                            dialog.setContentPane(attentionDialog.getComponent());
                            dialog.setVisible(true);
                        }
                    });
                    return;
                }
            }
            if (frame != null && frame.isVisible()) {
                frame.dispose();
            }

        } else if (frame != null && frame.isVisible()) {
            frame.dispose();
            return;
        }
    }

    public void setiDevice(IDevice iDevice) {
        this.device = iDevice;
    }

    /**
     * check whether result is the hiai version.
     *
     * @param hiaiVersion the hiai version.
     * @return true if the hiai version is satisfied the rule.
     */
    public static boolean isHiaiVersion(String hiaiVersion) {
        String hiAiRegex = "[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}";
        return Pattern.compile(hiAiRegex).matcher(hiaiVersion).matches();
    }
}
