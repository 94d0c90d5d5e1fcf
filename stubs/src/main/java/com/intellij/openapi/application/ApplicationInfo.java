// Stand-in for IntelliJ's com.intellij.openapi.application.ApplicationInfo: the version of the stand-in IDE.
package com.intellij.openapi.application;

public class ApplicationInfo {
    private static final ApplicationInfo INSTANCE = new ApplicationInfo();

    public static ApplicationInfo getInstance() {
        return INSTANCE;
    }

    public String getFullVersion() {
        return System.getProperty("idea.version", "3.5");
    }
}
