// Stand-in for IntelliJ's com.intellij.openapi.application.ApplicationManager.
package com.intellij.openapi.application;

public class ApplicationManager {
    private static final Application APPLICATION = new Application();

    public static Application getApplication() {
        return APPLICATION;
    }
}
