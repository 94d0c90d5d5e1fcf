// Stand-in for IntelliJ's com.intellij.openapi.actionSystem.PlatformDataKeys.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class PlatformDataKeys {
    public static final DataKey<Project> PROJECT = new DataKey<>();
}
