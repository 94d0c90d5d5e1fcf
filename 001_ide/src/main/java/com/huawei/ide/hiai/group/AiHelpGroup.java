/*
 * Popup action group with a fixed, unlocalized "Help" title.
 */
package com.huawei.ide.hiai.group;

import com.intellij.openapi.actionSystem.DefaultActionGroup;

public class AiHelpGroup extends DefaultActionGroup {

    public AiHelpGroup() {
        super("Help", true);
    }

}
