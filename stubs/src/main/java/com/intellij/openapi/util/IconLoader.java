// Stand-in for IntelliJ's com.intellij.openapi.util.IconLoader: an icon from a class-path resource.
package com.intellij.openapi.util;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader {
    public static Icon getIcon(String path) {
        URL url = IconLoader.class.getResource(path);
        if (url == null) {
            java.util.logging.Logger.getLogger("#com.intellij.openapi.util.IconLoader").warning("Icon cannot be found in '" + path + "'");
            return new ImageIcon();
        }
        return new ImageIcon(url);
    }
}
