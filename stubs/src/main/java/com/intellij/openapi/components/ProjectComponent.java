// Stand-in for IntelliJ's com.intellij.openapi.components.ProjectComponent.
package com.intellij.openapi.components;

public interface ProjectComponent {
    void initComponent();

    void disposeComponent();

    String getComponentName();

    void projectOpened();

    void projectClosed();
}
