// Stand-in for IntelliJ's com.intellij.openapi.project.DumbAware (a marker).
package com.intellij.openapi.project;

public interface DumbAware {
}
