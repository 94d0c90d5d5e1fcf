// Stand-in for IntelliJ's com.intellij.icons.AllIcons: the platform icons the plug-in shows.
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public interface AllIcons {
    interface Actions {
        Icon Back = IconLoader.getIcon("/actions/back.png");
        Icon Refresh = IconLoader.getIcon("/actions/refresh.png");
        Icon Right = IconLoader.getIcon("/actions/right.png");
    }

    interface General {
        Icon Warning = IconLoader.getIcon("/general/warning.png");
    }
}
