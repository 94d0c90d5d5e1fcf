// Stand-in for IntelliJ's com.intellij.openapi.vcs.changes.Change: a file's before and after revisions.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.vcs.FileStatus;

public class Change {
    private final ContentRevision before;
    private final ContentRevision after;
    private final FileStatus status;

    public Change(ContentRevision before, ContentRevision after, FileStatus status) {
        this.before = before;
        this.after = after;
        this.status = status;
    }

    public ContentRevision getBeforeRevision() {
        return before;
    }

    public ContentRevision getAfterRevision() {
        return after;
    }

    public FileStatus getFileStatus() {
        return status;
    }
}
