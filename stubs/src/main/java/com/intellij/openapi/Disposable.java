// Stand-in for IntelliJ's com.intellij.openapi.Disposable.
package com.intellij.openapi;

public interface Disposable {
    void dispose();
}
