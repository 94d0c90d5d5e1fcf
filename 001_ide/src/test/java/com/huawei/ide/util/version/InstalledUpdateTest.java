package com.huawei.ide.util.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.intellij.idea.PluginLoader;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import stubs.services.Services;

/** After the update's restart: the installed plug-in is the current version, and no update is offered. */
public class InstalledUpdateTest {

    @Test
    public void nextStartRunsTheInstalledVersion() throws Exception {
        File config = Files.createTempDirectory("config").toFile();
        System.setProperty("idea.config.path", config.getPath());
        Services.start();
        FileUtils.copyFile(new File(Services.HOME, "www/developer.example/ai/ide/plugins/DevEco-1.1.0.zip"),
                new File(config, "plugins/com.huawei.ide-1.1.0.zip"));
        PluginLoader.load();
        assertEquals("1.1.0", VersionUtil.getCurrentVersion());
        assertEquals("1.1.0", VersionUtil.getLatestVersion());
        assertFalse(VersionUtil.hasNewVersion());
    }
}
