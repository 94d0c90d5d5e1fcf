// Stand-in for IntelliJ's com.intellij.ide.ui.LafManagerListener.
package com.intellij.ide.ui;

public interface LafManagerListener {
    void lookAndFeelChanged(LafManager source);
}
