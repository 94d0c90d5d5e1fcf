// Stand-in for IntelliJ's com.intellij.openapi.vcs.changes.ContentRevision.
package com.intellij.openapi.vcs.changes;

public interface ContentRevision {
}
