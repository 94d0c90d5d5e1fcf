// Stand-in for IntelliJ's com.intellij.ide.plugins.PluginManagerConfigurable: asks to restart after a plug-in update.
package com.intellij.ide.plugins;

import javax.swing.JOptionPane;

public class PluginManagerConfigurable {
    public static void shutdownOrRestartApp(String title) {
        int answer = JOptionPane.showConfirmDialog(null,
            "The IDE must be restarted for the changes to take effect. Shut down now?", title,
            JOptionPane.YES_NO_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }
}
