// Stand-in for IntelliJ's com.intellij.ide.plugins.PluginManager: the plug-ins the stand-in IDE has loaded.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.util.LinkedHashMap;
import java.util.Map;

public class PluginManager {
    private static final Map<String, IdeaPluginDescriptor> PLUGINS = new LinkedHashMap<>();

    public static IdeaPluginDescriptor getPlugin(PluginId id) {
        synchronized (PLUGINS) {
            return id == null ? null : PLUGINS.get(id.getIdString());
        }
    }

    /** Called by the stand-in IDE's start for each plugin.xml it loads. */
    public static void addPlugin(IdeaPluginDescriptor descriptor) {
        synchronized (PLUGINS) {
            PLUGINS.put(descriptor.getPluginId().getIdString(), descriptor);
        }
    }
}
