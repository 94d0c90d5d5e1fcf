// Stand-in for IntelliJ's com.intellij.openapi.updateSettings.impl.PluginDownloader: downloads a plug-in's archive
// and puts it in the stand-in IDE's plugins folder.
package com.intellij.openapi.updateSettings.impl;

import com.intellij.idea.PluginLoader;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginDescriptor;
import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PluginDownloader {
    private final IdeaPluginDescriptor descriptor;
    private final URL url;
    private File file;

    private PluginDownloader(IdeaPluginDescriptor descriptor, URL url) {
        this.descriptor = descriptor;
        this.url = url;
    }

    public static PluginDownloader createDownloader(IdeaPluginDescriptor descriptor, String host, String buildNumber)
        throws IOException {
        String path = descriptor instanceof PluginDescriptor ? ((PluginDescriptor) descriptor).getDownloadUrl() : null;
        if (path == null) {
            throw new IOException("No download URL for " + descriptor.getPluginId().getIdString());
        }
        return new PluginDownloader(descriptor, host == null ? new URL(path) : new URL(new URL(host), path));
    }

    public boolean prepareToInstall(ProgressIndicator indicator) throws IOException {
        indicator.setText("Downloading " + url);
        file = File.createTempFile("plugin-" + descriptor.getPluginId().getIdString(), ".zip");
        try (InputStream in = url.openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return true;
    }

    public void install() throws IOException {
        File plugins = new File(PluginLoader.getConfigPath(), "plugins");
        plugins.mkdirs();
        String name = descriptor.getPluginId().getIdString() + "-" + descriptor.getVersion() + ".zip";
        Files.move(file.toPath(), new File(plugins, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
