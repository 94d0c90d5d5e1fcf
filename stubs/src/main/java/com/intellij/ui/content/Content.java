// Stand-in for IntelliJ's com.intellij.ui.content.Content: one tab of a tool window.
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface Content {
    JComponent getComponent();

    void setCloseable(boolean closeable);

    void setPreferredFocusableComponent(JComponent component);
}
