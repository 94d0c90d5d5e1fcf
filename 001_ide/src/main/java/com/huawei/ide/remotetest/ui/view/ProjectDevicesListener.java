/*
 * Receives the outcome of a device-list request for a DeviceSidePanel and applies it on the Swing
 * event thread. On success it first waits for the GL thread held by RemoteDeviceAction to end. It
 * then hides the progress panel, records history and adds a new DeviceItemPanel built from the
 * devices. On failure the message goes to the progress panel and to the output window.
 */
package com.huawei.ide.remotetest.ui.view;

import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.remotetest.action.RemoteDeviceAction;
import com.huawei.ide.remotetest.task.HttpRequestListener;
import com.intellij.openapi.project.Project;

import javax.swing.SwingUtilities;

final class ProjectDevicesListener implements HttpRequestListener {
    final Project project;
    final DeviceSidePanel panel;

    ProjectDevicesListener(DeviceSidePanel panel, Project project) {
        this.panel = panel;
        this.project = project;
    }

    @Override
    public final void requestStart() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public final void run() {
            }
        });
    }

    @Override
    public final void requestSuccessed(Object devices) {
        // Blocks the calling thread in 100 ms polls until that thread ends; an interruption is
        // logged and polling continues.
        while (RemoteDeviceAction.getGlThread().isAlive()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                DeviceSidePanel.logger.error(" sleep failed");
            }
        }

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                panel.progressPanel.setVisible(false);
                DeviceSidePanel.doHistoryUse(devices);
                panel.deviceItemPanel = new DeviceItemPanel(project, devices);
                panel.add(panel.deviceItemPanel);
            }
        });
    }

    @Override
    public final void requestFaild(String failMessage) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                panel.progressPanel.showMessage(failMessage);
                DevEcoOutput.outTextToDevEcoOutput(project, failMessage);
            }
        });
    }

}
