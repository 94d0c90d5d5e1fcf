// Stand-in for IntelliJ's com.intellij.ide.BrowserUtil: hands the URL to a browser when there is one, otherwise prints it.
package com.intellij.ide;

import java.awt.Desktop;
import java.net.URI;

public class BrowserUtil {
    public static void browse(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
        } catch (Exception e) {
            System.out.println("Cannot open a browser: " + e.getMessage());
        }
        System.out.println("Open in a browser: " + url);
    }

    public static void open(String url) {
        browse(url);
    }
}
