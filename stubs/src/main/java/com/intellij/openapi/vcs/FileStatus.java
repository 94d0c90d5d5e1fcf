// Stand-in for IntelliJ's com.intellij.openapi.vcs.FileStatus.
package com.intellij.openapi.vcs;

public final class FileStatus {
    public static final FileStatus ADDED = new FileStatus();
    public static final FileStatus MODIFIED = new FileStatus();
}
