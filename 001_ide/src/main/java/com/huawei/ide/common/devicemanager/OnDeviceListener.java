package com.huawei.ide.common.devicemanager;

import com.android.ddmlib.AndroidDebugBridge;
import com.android.ddmlib.IDevice;
import com.huawei.ide.common.DeviceCheckTask;
import com.huawei.ide.remotetest.task.EmuiAIEngineTask;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;

/**
 * Device hot-plug listener: a phone that comes online is checked for HiAI and for the EMUI engine.
 */
public class OnDeviceListener implements AndroidDebugBridge.IDeviceChangeListener {
    private Project project;

    public OnDeviceListener(Project project) {
        this.project = project;
    }

    @Override
    public void deviceConnected(IDevice device) {
        if (device.isOnline()) {
            checkDevice(device);
        }
    }

    @Override
    public void deviceDisconnected(IDevice device) {
    }

    @Override
    public void deviceChanged(IDevice device, int changeMask) {
        if ((changeMask & IDevice.CHANGE_STATE) != 0 && device.isOnline()) {
            checkDevice(device);
        }
    }

    private void checkDevice(IDevice device) {
        DeviceCheckTask deviceCheckTask = new DeviceCheckTask(project, "Checking HiAI support...", false, this);
        deviceCheckTask.setiDevice(device);
        ProgressManager.getInstance().run(deviceCheckTask);
        EmuiAIEngineTask emuiAIEngineTask = new EmuiAIEngineTask(project, "Checking EMUI engine...", false);
        emuiAIEngineTask.setiDevice(device);
        ProgressManager.getInstance().run(emuiAIEngineTask);
    }
}
