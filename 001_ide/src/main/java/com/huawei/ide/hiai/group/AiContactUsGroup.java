/*
 * IntelliJ action group whose title comes from the localized message bundle; the true flag makes
 * it show as a popup submenu.
 */
package com.huawei.ide.hiai.group;

import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.actionSystem.DefaultActionGroup;

public class AiContactUsGroup extends DefaultActionGroup {

    public AiContactUsGroup() {
        super(MessageBundle.message("AI_CONTACT_US"), true);
    }
}
