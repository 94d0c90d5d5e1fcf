// Stand-in for IntelliJ's com.intellij.openapi.wm.ToolWindow: a tab in the right or bottom area of the main window.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface ToolWindow {
    ContentManager getContentManager();

    JComponent getComponent();

    ToolWindowAnchor getAnchor();

    ToolWindowType getType();

    boolean isVisible();

    boolean isActive();

    void show(Runnable runnable);

    void activate(Runnable runnable);

    void setIcon(Icon icon);

    void setToHideOnEmptyContent(boolean hideOnEmptyContent);
}
