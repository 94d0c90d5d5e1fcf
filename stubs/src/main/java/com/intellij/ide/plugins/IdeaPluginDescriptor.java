// Stand-in for IntelliJ's com.intellij.ide.plugins.IdeaPluginDescriptor: a plug-in's id, version and change notes.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public interface IdeaPluginDescriptor {
    PluginId getPluginId();

    String getVersion();

    String getChangeNotes();
}
