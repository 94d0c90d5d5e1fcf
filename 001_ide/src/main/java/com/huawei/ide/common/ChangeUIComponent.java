package com.huawei.ide.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Change UI Component.
 *
 */
public interface ChangeUIComponent {

    List<ChangeUIComponent> UIList = new ArrayList<>();

    /**
     * Apply UI change.
     *
     */
    void changeUI();

    /**
     * Add UI component.
     *
     * @param changeUIComponent ChangeUIComponent
     */
    static void addUI(ChangeUIComponent changeUIComponent){
        UIList.add(changeUIComponent);
    }

    /**
     * Apply all UI change.
     *
     */
    static void changeUIList() {
        for(ChangeUIComponent changeUIComponent: UIList){
            changeUIComponent.changeUI();
        }
    }

}
