package com.huawei.ide.remotetest.ui.view;

import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.ui.view.ProgressPanel;
import com.huawei.ide.common.util.AdbUtils;
import com.huawei.ide.common.util.observer.Observer;
import com.huawei.ide.remotetest.action.RemoteDeviceAction;
import com.huawei.ide.remotetest.proxy.AdbProxy;
import com.huawei.ide.remotetest.proxy.ScreenProxy;
import com.huawei.ide.remotetest.task.RemoteDeviceTask;
import com.huawei.ide.remotetest.ui.widget.NavigationButton;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import groovy.json.internal.LazyMap;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Frame showing a remote phone on rent or record status.
 */
public class RemotePhoneFram extends JFrame implements Observer, ActionListener {
    static final Logger logger = Logger.getInstance(RemotePhoneFram.class);

    /**
     * Metadata table about remote device.
     */
    LazyMap deviceInfo;

    /**
     * Project
     */
    Project project;
    private File adbFile;

    /**
     * When a device is rented, create a CardLayout that controls the panel layout and content.
     */
    ControlCardView controlCardView;

    /**
     * If the connection is in progress, the progress is displayed in the window.
     */
    ProgressPanel progressPanel;

    /**
     * The page flag is whether to close the remote detection page.
     * For example, the remote detection page actively closes or the remaining time is automatically closed.
     */
    private boolean frameClosed;

    /**
     * The remote detection page communicates with the Panal bottom button status bar.
     */
    DeviceItemPanel.InIdeaListener inIdeaListener;

    private float scale;

    private boolean released;

    /**
     * On the close button, windowClosing releases resources first; DISPOSE_ON_CLOSE then calls
     * dispose, which finds them already released.
     */
    private WindowAdapter windowListener = new WindowAdapter() {
        @Override
        public final void windowClosing(WindowEvent event) {
            super.windowClosing(event);
            releaseResources();
        }

        @Override
        public final void windowClosed(WindowEvent event) {
            super.windowClosed(event);
            frameClosed = true;
        }
    };

    /**
     * the pattern of the show on rent or record status, adopt this screen.
     * @param project project
     * @param deviceInfo Metadata table about remote device
     * @param listener interface to switch between the remote detection and DevEco windows
     */
    public RemotePhoneFram(Project project, LazyMap deviceInfo, DeviceItemPanel.InIdeaListener listener) {
        this.deviceInfo = deviceInfo;
        this.project = project;
        this.inIdeaListener = listener;

        adbFile = CommonUtils.getAdbFile(project);

        setIconImage(Icons.HUAWEI);
        if (deviceInfo != null) {
            String phoneName = (String) deviceInfo.get("phoneName");
            String androidVersion = (String) deviceInfo.get("androidVersion");
            deviceInfo.get("model");
            String emui = (String) deviceInfo.get("emui");
            deviceInfo.get("xres");
            deviceInfo.get("yres");
            // A missing key appears as "null" in the title, because string concatenation prints
            // null that way.
            this.setTitle(phoneName + "  Android:" + androidVersion + "  EMUI:" + emui);
        }
        initDispaly();

        // Places the frame at two thirds of the screen width, 50 pixels from the top. On a
        // 1920-wide screen this gives x = 1280.
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width * 2 / 3, 50);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        /** show the panel. */
        this.setVisible(true);

        // add page content
        controlCardView = new ControlCardView(this.project, this, this, deviceInfo, new OnPackListener() {
            @Override
            public void onPack() {
                // Resizes the frame to the preferred size of its current content.
                pack();
            }
        }, true);

        // Show progress panel content.
        progressPanel = new ProgressPanel();
        // The progress panel is shown until the task reports success or failure.
        this.add(progressPanel);
        RemoteDeviceTask.DeviceToShowListener listener2 = new RemoteDeviceTask.DeviceToShowListener() {
            @Override
            public void start() {
                controlCardView.getHeaderNav().startTimer();
            }

            @Override
            public void successed(String str) {
                DeviceItemPanel.trace("applyComplete", deviceInfo, "successed");
                // connectAdbEngine blocks this callback until the ADB check finishes. Only
                // afterwards is the progress panel swapped for the control page on the Swing event
                // thread.
                try {
                    // Connect the thread to the engine and wait.
                    connectAdbEngine();
                } catch (InterruptedException e) {
                    // Interruption is only logged, and the control page is still shown.
                    logger.info("connect the Adb Enginge error :", e);
                }
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        progressPanel.setVisible(false);
                        // toggle to control page.
                        add(controlCardView);
                    }
                });
            }

            @Override
            public void failed(String failedMsg) {
                DeviceItemPanel.trace("applyComplete", deviceInfo, "failed");
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        progressPanel.showMessage(failedMsg);
                        DevEcoOutput.outTextToDevEcoOutput(project, failedMsg);
                    }
                });
            }

            @Override
            public void update(int diff) {
                // Remaining time display.
                controlCardView.getHeaderNav().updateLeftTime(diff);
                // Display on the status bar at the bottom of panal in the main window.
                inIdeaListener.updateTime(diff);
            }
        };
        RemoteDeviceTask task = new RemoteDeviceTask(this.project, listener2, deviceInfo);

        // Create a continuous thread

        new Thread(task).start();

        this.addWindowListener(windowListener);

        this.setAlwaysOnTop(true);

    }

    public void initDispaly() {
        // The constructor tolerates a null deviceInfo, but this method reads it unconditionally.
        final String xres = (String) deviceInfo.get("xres");
        final String yres = (String) deviceInfo.get("yres");

        try {
            int xInt = 0;
            if (!xres.isEmpty()) {
                xInt = Integer.parseInt(xres);
            }

            int yInt = 0;
            if (!yres.isEmpty()) {
                yInt = Integer.parseInt(yres);
            }

            int reHeight = ControlCardView.DEFAULT_HEIGHT;
            // A zero or empty width keeps DEFAULT_HEIGHT, which also avoids division by zero.
            if (xInt != 0) {
                // Scales the height to keep the device aspect ratio at DEFAULT_WIDTH. Integer
                // division truncates the result.
                reHeight = yInt * ControlCardView.DEFAULT_WIDTH / xInt;
            }
            // The width is fixed at 388, and 117 pixels are added to the computed height.
            this.setSize(388, reHeight + 117);
            // Width over height, e.g. reHeight 683 gives 388 / 800 = 0.485.
            scale = 388f / (reHeight + 117);
        } catch (Exception ex) {
            logger.info(ex);
        }
    }

    /**
     * After the interface remaining time expires, remove the action of the button according to the listener event.
     * @param state state
     */
    @Override
    public void update(int state) {
        // Remove the VNC source, ADB source, keep-alive thread.
        if (state == 5) {
            // Only state 5 is handled. The frame is disposed first, and the dialog is then queued
            // on the IDE's event thread.
            this.dispose();
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    CommonDialog dialog = new CommonDialog(RemotePhoneFram.this.project,
                            MessageBundle.message("REMOTE_TIME_LEFT_OVER_TITLE"),
                            MessageBundle.message("REMOTE_TIME_LEFT_OVER_MESSAGE"));
                    dialog.show();
                }
            });
        }
    }

    /**
     * Button, click the event implementation.
     * @param event Button, click the event.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (!(event.getSource() instanceof NavigationButton)) {
            return;
        }

        if (((NavigationButton) event.getSource()).getKey().equals("CMD")) {
            CommonUtils.showCmdExe(project);
        } else if (((NavigationButton) event.getSource()).getKey().equals("expire")) {
            this.dispose();
        } else {
            // Return to the DevEco window event. Only temporary display content is closed,
            // but the object does not exist.
            this.setVisible(false);
            // Any key other than "CMD" and "expire" only hides the frame. Resources stay held and
            // the same frame can be shown again.
            inIdeaListener.inIdea();
        }
    }

    /**
     * Activate the ADB connection service.
     * To determine whether the Adb server is enabled.
     */
    public void connectAdbEngine() throws InterruptedException {
        // A missing ADB file or an ADB server that is not ready is reported to the DevEco output
        // and never thrown. The caller goes on to show the control page either way.
        if (null != adbFile) {
            logger.info(" adb File absolute path : " + adbFile.getAbsolutePath());
            boolean adbServiceOk = AdbUtils.getInstance(adbFile).checkAdbServerOk();
            if (!adbServiceOk) {
                logger.info(" adb debug failed , adb server is no ready ...");
                String out = "<span style=\"color:red;\">"
                        + MessageBundle.message("REMOTE_ADB_CONNECTED_FAILD") + "</span>";
                DevEcoOutput.outTextToDevEcoOutput(project, out);
                return;
            }

            AdbUtils.getInstance(adbFile).connect_sever();
        } else {
            logger.info(" adb File is null ");
            String out = "<span style=\"color:red;\">" + MessageBundle.message("REMOTE_ADB_FILE_NULL") + "</span>";
            DevEcoOutput.outTextToDevEcoOutput(project, out);
            return;
        }
    }

    /**
     * Stop the engine.
     */
    public void stopEngine() {
        AdbProxy.getInstance().stopProxy();
        ScreenProxy.getInstance().stopProxy();
    }

    public boolean isRemoteDeviceFrameClosed() {
        return frameClosed;
    }

    public ControlCardView getControlCardView() {
        return controlCardView;
    }

    /**
     * Releases the remote device and its resources, then closes the frame.
     */
    @Override
    public void dispose() {
        // frameClosed is set only by windowClosed, which fires after the first dispose, so a
        // repeated dispose does not trace "release" again.
        if (!isRemoteDeviceFrameClosed()) {
            DeviceItemPanel.trace("release", deviceInfo, "");
        }
        // Runs on every dispose path: the close button, update(5) and the "expire" button.
        RemoteDeviceAction.setPhoneUsing(false);

        releaseResources();

        super.dispose();
    }

    private void releaseResources() {
        // once: closing the window releases, then disposes the frame, which releases too
        if (released) {
            return;
        }
        // The flag is set before any release step, so a second call returns at once even if an
        // earlier step threw.
        released = true;
        controlCardView.setDisposed(true);
        stopEngine();
        controlCardView.getHeaderNav().stopTimer();
        inIdeaListener.expire();
    }

    public interface OnPackListener {
        /**
         * pack the size of the panel in remote phone frame pack function.
         */
        void onPack();
    }
}
