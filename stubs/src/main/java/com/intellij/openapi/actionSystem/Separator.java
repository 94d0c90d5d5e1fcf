// Stand-in for IntelliJ's com.intellij.openapi.actionSystem.Separator.
package com.intellij.openapi.actionSystem;

public final class Separator extends AnAction {
    private static final Separator INSTANCE = new Separator();

    public static Separator getInstance() {
        return INSTANCE;
    }

    @Override
    public void actionPerformed(AnActionEvent event) {
    }
}
