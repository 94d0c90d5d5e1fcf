// Stand-in for IntelliJ's com.intellij.openapi.progress.ProgressIndicator.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
    void setText(String text);

    void setFraction(double fraction);

    void setIndeterminate(boolean indeterminate);

    boolean isCanceled();
}
