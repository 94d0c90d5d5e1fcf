// Stand-in for IntelliJ's com.intellij.ui.content.ContentFactory.
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface ContentFactory {
    Content createContent(JComponent component, String displayName, boolean isLockable);

    final class SERVICE {
        private static final ContentFactory INSTANCE = (component, displayName, isLockable) -> new Content() {
            @Override
            public JComponent getComponent() {
                return component;
            }

            @Override
            public void setCloseable(boolean closeable) {
            }

            @Override
            public void setPreferredFocusableComponent(JComponent component) {
            }
        };

        public static ContentFactory getInstance() {
            return INSTANCE;
        }
    }
}
