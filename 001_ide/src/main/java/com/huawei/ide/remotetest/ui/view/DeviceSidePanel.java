/*
 * Shows a progress indicator and starts a DevicesTask on a new background thread when the panel is
 * built and on each refresh, handing the task a ProjectDevicesListener bound to this panel and
 * project. The static doHistoryUse works on a loaded device list by itself, moving the entry that
 * matches the DistinctDevice singleton to the front in merged form.
 */
package com.huawei.ide.remotetest.ui.view;

import com.huawei.ide.common.ui.view.ProgressPanel;
import com.huawei.ide.remotetest.datamodel.DistinctDevice;
import com.huawei.ide.remotetest.task.DevicesTask;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import groovy.json.internal.LazyMap;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * crate the DeviceSidePanel.
 */
public class DeviceSidePanel extends JPanel implements Disposable {
    static final Logger logger = Logger.getInstance(DeviceSidePanel.class);
    ProgressPanel progressPanel;
    DeviceItemPanel deviceItemPanel;
    private Project project;

    /**
     * construct DeviceSidePanel.
     *
     * @param actionId the action id
     * @param project  the project
     */
    public DeviceSidePanel(@NotNull final String actionId, @NotNull final Project project) {
        super(new BorderLayout());
        this.project = project;
        setBorder(BorderFactory.createEmptyBorder());
        setOpaque(false);
        setName("device_side");
        loadDevices(project);
    }

    /**
     * refresh the DeviceSidePanel.
     */
    public void refresh() {
        loadDevices(this.project);
    }

    private void loadDevices(final Project project) {
        // The progress panel is created and added only once, so later refreshes make the same
        // panel visible again instead of adding more panels.
        if (progressPanel == null) {
            progressPanel = new ProgressPanel();
            add(progressPanel);
        }
        progressPanel.setVisible(true);
        // Each load starts its own thread, so the device query never blocks the caller.
        DevicesTask task = new DevicesTask(project, new ProjectDevicesListener(this, project));
        Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * when the list holds the same device as the history device, it is replaced by a merged entry
     * and moved to the front of the list.
     *
     * @param devices the loaded device list.
     */
    public static void doHistoryUse(Object devices) {
        DistinctDevice distinctDevices = DistinctDevice.getInstance();
        // Returns without change when there is no history device, the argument is not an
        // ArrayList, or the list is empty.
        if (distinctDevices == null || !(devices instanceof ArrayList) || ((ArrayList) devices).size() <= 0) {
            return;
        }
        String version = distinctDevices.androidVersion;
        String phoneName = distinctDevices.phoneName;
        String model = distinctDevices.model;
        String emui = distinctDevices.emui;
        // Resolution key built as xres*yres, e.g. 1080 and 2340 give "1080*2340".
        String density = distinctDevices.xres + "*" + distinctDevices.yres;
        boolean isCurrent = false;
        LazyMap devicesAppUsed = new LazyMap();
        for (int i = 0; i < ((ArrayList) devices).size(); i++) {
            LazyMap devicesOnline = (LazyMap) ((ArrayList) devices).get(i);
            // Each element must be a LazyMap with non-null String values for these keys; online
            // values are lowercased, but history values are compared as stored.
            String phoneNameNew = ((String) devicesOnline.get("phoneName")).toLowerCase();
            String versionNew = ((String) devicesOnline.get("androidVersion")).toLowerCase();
            String modelNew = ((String) devicesOnline.get("model")).toLowerCase();
            String emuiNew = ((String) devicesOnline.get("emui")).toLowerCase();
            String densityNew = devicesOnline.get("xres") + "*" + devicesOnline.get("yres");
            densityNew = densityNew.toLowerCase();
            // Name, version and model must match exactly, whereas emui and resolution only need to
            // contain the history values.
            if (phoneNameNew.equals(phoneName) && versionNew.equals(version) && modelNew.equals(model)
                    && emuiNew.contains(emui) && densityNew.contains(density)) {
                // The merged entry takes its identity fields from the history device and its
                // status, total and valid values from the matching online entry.
                devicesAppUsed.put("phoneName", phoneName);
                devicesAppUsed.put("androidVersion", version);
                devicesAppUsed.put("model", model);
                devicesAppUsed.put("emui", emui);
                devicesAppUsed.put("xres", distinctDevices.xres);
                devicesAppUsed.put("yres", distinctDevices.yres);
                devicesAppUsed.put("status", devicesOnline.get("status"));
                devicesAppUsed.put("total", devicesOnline.get("total"));
                devicesAppUsed.put("valid", devicesOnline.get("valid"));
                ((ArrayList) devices).remove(devicesOnline);
                isCurrent = true;
                // Stopping right after the removal avoids iterating over shifted indices, so only
                // the first match is merged.
                break;
            }
        }
        if (isCurrent) {
            ((ArrayList) devices).add(0, devicesAppUsed);
        }
    }

    @Override
    public void dispose() {
    }

    /**
     * when using device, the DeviceSidePanel has this deviceitempanel to use.
     *
     * @return deviceItemPanel the deviceItemPanel.
     */
    public DeviceItemPanel getDeviceItemPanel() {
        return deviceItemPanel;
    }
}
