// Stand-in for IntelliJ's com.intellij.openapi.vcs.history.VcsRevisionNumber.
package com.intellij.openapi.vcs.history;

public interface VcsRevisionNumber {
}
