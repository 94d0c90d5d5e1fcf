// Stand-in for IntelliJ's com.intellij.ui.content.ContentFactory.
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface ContentFactory {
    Content createContent(JComponent component, String displayName, boolean isLockable);

    final class SERVICE {
        private static final ContentFactory INSTANCE = (component, displayName, isLockable) -> new Content() {
            private boolean closeable = true;
            private JComponent focusable;

            @Override
            public JComponent getComponent() {
                return component;
            }

            @Override
            public String getDisplayName() {
                return displayName;
            }

            @Override
            public void setCloseable(boolean closeable) {
                this.closeable = closeable;
            }

            @Override
            public void setPreferredFocusableComponent(JComponent component) {
                this.focusable = component;
            }
        };

        public static ContentFactory getInstance() {
            return INSTANCE;
        }
    }
}
