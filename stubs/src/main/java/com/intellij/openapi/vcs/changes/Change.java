// Stand-in for IntelliJ's com.intellij.openapi.vcs.changes.Change: a file's before and after revisions.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.vcs.FileStatus;

public class Change {
    public Change(ContentRevision before, ContentRevision after, FileStatus status) {
    }
}
