/*
 * Hosts a two-card panel that switches between a device chooser card and a device control card,
 * and drives one remote phone session. Clicking a device button whose key is a LazyMap opens a
 * RemotePhoneFram. That frame's listener flips to the control card, forwards the remaining time to
 * the header and stops the header timer on expiry. Navigation buttons open a command window,
 * release the device, or show a named card. Status codes pushed through update stop the adb and
 * screen proxies, refresh the chooser and queue a reconnect or time-over dialog. The in-use flag
 * kept in RemoteDeviceAction and the expired field gate repeated applications and later status
 * handling.
 */
package com.huawei.ide.remotetest.ui.view;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.util.AdbUtils;
import com.huawei.ide.common.util.UIUtils;
import com.huawei.ide.common.util.observer.Observer;
import com.huawei.ide.hiai.ui.ProblemBackDialog;
import com.huawei.ide.remotetest.action.RemoteDeviceAction;
import com.huawei.ide.remotetest.proxy.AdbProxy;
import com.huawei.ide.remotetest.proxy.ScreenProxy;
import com.huawei.ide.remotetest.ui.widget.DeviceStyleButton;
import com.huawei.ide.remotetest.ui.widget.NavigationButton;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import groovy.json.internal.LazyMap;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * construct for the device item panel.
 */
public class DeviceItemPanel extends JPanel implements Observer, ActionListener, ItemListener {
    /**
     * device recyclerview Mode.
     */
    public static final String DEVICE_CARD_KEY = "device_chooser";

    /**
     * device frames Mode.
     */
    public static final String CONTROL_CARD_KEY = "device_control";
    /**
     * Shared by the nested dialogs and by the static trace method.
     */
    static final Logger logger = Logger.getInstance(DeviceItemPanel.class);
    private Project project;
    private ReconnectAdbDialog adbDialog;
    private ReconnectScreenDialog screenDialog;
    private DeviceCardView deviceCardView;
    /**
     * Its header navigation holds the countdown timer, which is started when a device is applied
     * and stopped on expiry or release.
     */
    ControlCardView controlCardView;
    /**
     * Holds the whole device set given to the constructor, not the single chosen device, and is
     * passed back each time the chooser card is refreshed.
     */
    private Object device;
    /**
     * Set to true only by the "expire" navigation button and cleared on the next device click;
     * while it is true, update ignores status codes 2 and 3.
     */
    private boolean expired = false;
    private File adbFile;
    /**
     * Package-visible so that ReconnectScreenDialog can switch cards through the outer panel.
     */
    JPanel cardPanel;
    CardLayout cardLayout;
    private RemotePhoneFram remotePhoneFrame;
    private ProblemBackDialog problemDialog;
    /**
     * Map of the last applied device, read by the release trace; it is null until a device button
     * is clicked.
     */
    private LazyMap currentDevice = null;

    /**
     * construct the device item panel.
     *
     * @param project current project
     * @param devices the loaded devices.
     */
    public DeviceItemPanel(@NotNull Project project, @NotNull Object devices) {
        super(new BorderLayout());
        this.project = project;
        this.device = devices;
        setName("device_item");
        setBackground(UIUtils.getBackgroundColor());
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.setOpaque(false);
        cardLayout.setVgap(0);
        // create the reconnect dialogs for adb and screen.
        adbDialog = new ReconnectAdbDialog(this.project);
        screenDialog = new ReconnectScreenDialog(this.project);
        // Both cards are registered under the key constants that every later cardLayout.show call
        // uses. The chooser is added first, so CardLayout shows it initially.
        deviceCardView = new DeviceCardView(project, this, devices);
        addCard(deviceCardView, DEVICE_CARD_KEY);
        controlCardView = new ControlCardView(project, this, this, null, null, false);
        addCard(controlCardView, CONTROL_CARD_KEY);
        add(cardPanel);
        // Looked up once per panel; if it is null, connectAdbEngine only logs and never connects.
        adbFile = CommonUtils.getAdbFile(this.project);
    }

    /**
     * when finish applying device, there will be a deviceCardView to choose it.
     *
     * @return the deviceCardView
     */
    public DeviceCardView getDeviceCardView() {
        return deviceCardView;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    /**
     * When Press specific button, it will show its Corresponding event.
     *
     * @param event the jPanel Button.
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        // The source type decides the path: DeviceStyleButton applies a device, and
        // NavigationButton runs a command, releases the device or switches cards.
        Object object = event.getSource();
        if (object instanceof DeviceStyleButton) {
            // Cleared on every device click so that status codes 2 and 3 take effect again for the
            // new session.
            expired = false;
            Object clicked = ((DeviceStyleButton) object).getKey();
            if (clicked instanceof LazyMap) {
                // if the device has apm pro-cess is not closed, then it can not apply again.
                if ((remotePhoneFrame != null && !this.remotePhoneFrame.isRemoteDeviceFrameClosed())
                        || RemoteDeviceAction.isPhoneUsing()) {
                    // construct the hint
                    showProblemDialog();
                    // Besides the hint dialog, a plain message goes to the output window, and the
                    // click is dropped without touching currentDevice.
                    DevEcoOutput.outTextToDevEcoOutput(project, "The device already exist");
                    return;
                }
                // Stored before the frame is built so that a later release can trace this device.
                this.currentDevice = (LazyMap) clicked;
                // The frame calls back through this listener: inIdea shows the control card,
                // updateTime pushes the seconds left to the header, and expire stops the header
                // timer.
                remotePhoneFrame = new RemotePhoneFram(project, currentDevice, new InIdeaListener() {
                    @Override
                    public final void inIdea() {
                        cardLayout.show(cardPanel, CONTROL_CARD_KEY);
                    }

                    @Override
                    public final void updateTime(int leftTime) {
                        controlCardView.getHeaderNav().updateLeftTime(leftTime);
                    }

                    @Override
                    public final void expire() {
                        stopHeaderTimer();
                    }
                });
                // The header timer starts as soon as the frame is created, without waiting for
                // inIdea to be called.
                controlCardView.getHeaderNav().startTimer();
                // Registering the flag and the frame globally makes the guard above reject any
                // further device click until the flag is cleared on release.
                RemoteDeviceAction.setPhoneUsing(true);
                RemoteDeviceAction.setFram(remotePhoneFrame);
            } else if (clicked instanceof String) {
                clicked.equals("order");
            }
        } else if (object instanceof NavigationButton) {
            // The "CMD" key only opens the command window and leaves the cards and the session as
            // they are.
            if (((NavigationButton) object).getKey().equals("CMD")) {
                CommonUtils.showCmdExe(project);
                return;
            } else if (((NavigationButton) object).getKey().equals("expire")) {
                // if is expire, then remote have to stop the apm and show the main interface.
                trace("release", currentDevice, "");
                // The in-use flag and expired are set before the proxies stop, so any later status
                // 2 or 3 skips its reconnect dialog.
                RemoteDeviceAction.setPhoneUsing(false);
                expired = true;
                stopEngine();
                stopHeaderTimer();
                // The card switch and the frame disposal are queued onto the event thread. The
                // frame is disposed after the chooser card is visible again.
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        DeviceSidePanel.doHistoryUse(device);
                        deviceCardView.refreshDeviceCard(device);
                        cardLayout.show(cardPanel, DEVICE_CARD_KEY);
                        disposeDeviceFrame();
                    }
                });
                return;
            }
            // Any other key is used directly as a card name, so it must equal DEVICE_CARD_KEY or
            // CONTROL_CARD_KEY; CardLayout.show does nothing for an unknown name. An existing
            // frame is shown again as well.
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public final void run() {
                    DeviceSidePanel.doHistoryUse(device);
                    deviceCardView.refreshDeviceCard(device);
                    cardLayout.show(cardPanel, (String) ((NavigationButton) object).getKey());
                    if (remotePhoneFrame != null) {
                        remotePhoneFrame.setVisible(true);
                    }
                }
            });
        }
    }

    @Override
    public void update(int status) {
        // when update the status of adb and screen proxy thread.
        final int expire = 2;
        final int adb = 3;
        final int screen = 4;
        final int timeout = 5;
        final int connect = 1;
        if (status == expire && !expired) {
            stopEngine();
            deviceCardView.refreshDeviceCard(device);
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public final void run() {
                    // Each branch builds a new dialog instead of reusing the adbDialog or
                    // screenDialog fields.
                    ReconnectScreenDialog dialog = new ReconnectScreenDialog(project);
                    dialog.show();
                }
            });
        } else if (status == connect) {
            stopEngine();
            deviceCardView.refreshDeviceCard(device);
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public final void run() {
                    ReconnectScreenDialog dialog = new ReconnectScreenDialog(project);
                    dialog.show();
                }
            });
        } else if (status == adb && !expired) {
            stopEngine();
            deviceCardView.refreshDeviceCard(device);
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public final void run() {
                    ReconnectAdbDialog dialog = new ReconnectAdbDialog(project);
                    dialog.show();
                }
            });
        } else if (status == screen) {
            stopEngine();
            deviceCardView.refreshDeviceCard(device);
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public final void run() {
                    ReconnectScreenDialog dialog = new ReconnectScreenDialog(project);
                    dialog.show();
                }
            });
        } else if (status == timeout) {
            stopEngine();
            deviceCardView.refreshDeviceCard(device);
            // Code 5 alone switches back to the chooser immediately, on the calling thread, before
            // the time-over dialog is queued.
            cardLayout.show(cardPanel, DEVICE_CARD_KEY);
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public final void run() {
                    CommonDialog dialog = new CommonDialog(project,
                            MessageBundle.message("REMOTE_TIME_LEFT_OVER_TITLE"),
                            MessageBundle.message("REMOTE_TIME_LEFT_OVER_MESSAGE"));
                    dialog.show();
                }
            });
        }
    }

    private void addCard(Component component, String name) {
        // The name becomes the CardLayout key under which the component is shown later.
        cardPanel.add(component, name);
    }

    /**
     * connect the adb server when checked adb server is not ok.
     *
     * @throws InterruptedException exception
     */
    public void connectAdbEngine() throws InterruptedException {
        // An adb connection is attempted only when an adb file was found and the server check
        // passes. A failed check prints a red HTML message, and a missing file is only logged.
        boolean hasADB = false;
        // check the final version adb.
        if (adbFile != null) {
            hasADB = true;
        } else {
            logger.info("cant not found adb path");
        }
        if (hasADB) {
            if (AdbUtils.getInstance(adbFile).checkAdbServerOk()) {
                AdbUtils.getInstance(adbFile).connect_sever();
            } else {
                DevEcoOutput.outTextToDevEcoOutput(project, "<span style=\"color:red;\">"
                        + MessageBundle.message("REMOTE_ADB_CONNECTED_FAILD") + "</span>");
            }
        }
    }

    /**
     * stop the adbProxy and ScreenProxy engine.
     */
    public void stopEngine() {
        // The adb proxy is stopped first, then the screen proxy, each through its getInstance
        // object; this is called on release and for every handled status code.
        AdbProxy.getInstance().stopProxy();
        ScreenProxy.getInstance().stopProxy();
    }

    /**
     * when device is not using, then it's need to dispose frame.
     */
    public void disposeDeviceFrame() {
        // Does nothing before the first apply. The reference is kept after disposal, so
        // getRemotePhoneFrame can still return the disposed frame.
        if (remotePhoneFrame != null) {
            remotePhoneFrame.dispose();
        }
    }

    /**
     * when using device, the remotePhoneFrame has the debug.
     *
     * @return the RemotePhoneFram frame
     */
    public RemotePhoneFram getRemotePhoneFrame() {
        return remotePhoneFrame;
    }

    /**
     * Called from the frame's expire callback and from the release path.
     */
    final void stopHeaderTimer() {
        controlCardView.getHeaderNav().stopTimer();
    }

    /**
     * report a trace event for the device.
     *
     * @param event  the event name.
     * @param device trace the device.
     * @param result the result, only reported for "applyComplete".
     */
    public static void trace(String event, LazyMap device, String result) {
        // The map values must be Strings or null because of the casts. For example,
        // "applyComplete" with phoneName "P", emui "E" and result "ok" sends
        // {"phoneName":"P","emui":"E","result":"ok"}. Other events drop the result, and a null
        // device sends "{}". JSON errors are only logged.
        try {
            JSONObject params = new JSONObject();
            if (device != null) {
                String phoneName= (String) device.get("phoneName");
                String emui = (String) device.get("emui");
                params.put("phoneName",phoneName);
                params.put("emui", emui);
                if (event.equals("applyComplete")){
                    params.put("result", result);
                }
            }
            CommonUtils.trace(event,params.toString());
        } catch (JSONException e) {
            logger.info(e.getMessage());
        }
    }

    /*
     * listen the status of Device model.
     */
    public interface InIdeaListener {
        /**
         * Listen to status.
         */
        void inIdea();

        /**
         * update the left time.
         *
         * @param leftTime the left time
         */
        void updateTime(int leftTime);

        /**
         * expired.
         */
        void expire();
    }

    /**
     * UI for ReconnectAdbDialog.
     */
    final class ReconnectAdbDialog extends DialogWrapper {
        private MessagePanel messagePanel;

        /**
         * ReconnectAdbDialog.
         *
         * @param parent the project owner
         */
        public ReconnectAdbDialog(@NotNull final Project parent) {
            // messagePanel is set before init() because init builds the content through
            // createCenterPanel, which returns that field.
            super(parent, false);
            setTitle(MessageBundle.message("REMOTE_DEBUG_TIPS"));
            setOpaque(false);
            messagePanel = new MessagePanel(MessageBundle.message("REMOTE_ADBDEBUG_DISCONECTED"));
            init();
        }

        @Override
        protected final void doOKAction() {
            // The reconnect runs as a background task and the dialog closes at once, without
            // waiting for the result. An interruption is only logged.
            Task.Backgroundable task = new Task.Backgroundable(project, "Reconnect Adb") {
                @Override
                public final void run(@NotNull ProgressIndicator progressIndicator) {
                    try {
                        connectAdbEngine();
                    } catch (InterruptedException e) {
                        logger.info(e);
                    }
                }
            };
            ProgressManager.getInstance().run(task);
            super.doOKAction();
        }

        @Override
        protected final String getDimensionServiceKey() {
            // DialogWrapper remembers the dialog's size and position under this key.
            return "ReconnectAdbDialog";
        }

        @Override
        protected final JComponent createCenterPanel() {
            return messagePanel;
        }
    }

    /**
     * UI for ReconnectScreenDialog.
     */
    final class ReconnectScreenDialog extends DialogWrapper {
        private MessagePanel messagePanel;
        private DeviceItemPanel devicePanel;

        /**
         * the construct of ReconnectScreenDialog.
         *
         * @param parent the project owner.
         */
        public ReconnectScreenDialog(@NotNull final Project parent) {
            super(parent, false);
            // Keeps the outer panel so that OK can switch its cards.
            this.devicePanel = DeviceItemPanel.this;
            setTitle(MessageBundle.message("REMOTE_PIC_PASSAGEWAY_TIPS"));
            setOpaque(false);
            messagePanel = new MessagePanel(MessageBundle.message("REMOTE_PIC_PASSAGEWAY_DISCONECTED"));
            init();
        }

        @Override
        protected final void doOKAction() {
            // Closes the dialog first and then returns the outer panel to the chooser card.
            super.doOKAction();
            devicePanel.cardLayout.show(devicePanel.cardPanel, DEVICE_CARD_KEY);
        }

        @Override
        protected final String getDimensionServiceKey() {
            return "ReconnectScreenDialog";
        }

        @Override
        protected final JComponent createCenterPanel() {
            return messagePanel;
        }
    }

    /**
     * The dialog is built lazily on first use and reused afterwards, so its text is set only once.
     * An IOException while building it is only logged, and nothing is shown that time.
     */
    private void showProblemDialog() {
        try {
            if (problemDialog == null) {
                problemDialog = new ProblemBackDialog(MessageBundle.message("AI_ATTENTION_DEVECO_TIPS"));
                problemDialog.setIconImage(Icons.IDEA_LOG_SMALL);
                problemDialog.setModal(false);
                problemDialog.outText("<center><div style='margin-top:20px;'>"
                        + MessageBundle.message("REMOTE_PHONE_USERED") + "</div></center>");
            }
            problemDialog.setVisible(true);
        } catch (IOException e) {
            logger.info(e.getMessage());
        }
    }
}
