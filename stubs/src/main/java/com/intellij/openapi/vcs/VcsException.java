// Stand-in for IntelliJ's com.intellij.openapi.vcs.VcsException.
package com.intellij.openapi.vcs;

public class VcsException extends Exception {
}
