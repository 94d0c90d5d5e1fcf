// Stand-in for IntelliJ's com.intellij.openapi.project.Project: a directory opened in the stand-in IDE.
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.vfs.VirtualFile;

public interface Project extends Disposable {
    String getName();

    String getBasePath();

    VirtualFile getBaseDir();

    <T> T getComponent(Class<T> componentClass);

    boolean isOpen();
}
