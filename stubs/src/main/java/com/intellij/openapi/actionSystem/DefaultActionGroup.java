// Stand-in for IntelliJ's com.intellij.openapi.actionSystem.DefaultActionGroup: a list of actions (a menu or a toolbar).
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DefaultActionGroup extends AnAction {
    private final List<AnAction> children = new ArrayList<>();
    private final List<ChangeListener> listeners = new ArrayList<>();
    private boolean popup;

    public DefaultActionGroup() {
    }

    public DefaultActionGroup(String name, boolean popup) {
        super(name);
        this.popup = popup;
    }

    public DefaultActionGroup(AnAction... actions) {
        for (AnAction action : actions) {
            add(action);
        }
    }

    public final synchronized void add(AnAction action) {
        children.add(action);
        changed();
    }

    /** Puts {@code newAction} in the place of {@code oldAction}; returns false when the group does not hold it. */
    public boolean replaceAction(AnAction oldAction, AnAction newAction) {
        synchronized (this) {
            int index = children.indexOf(oldAction);
            if (index < 0) {
                return false;
            }
            children.set(index, newAction);
        }
        changed();
        return true;
    }

    public final synchronized AnAction[] getChildActionsOrStubs() {
        return children.toArray(new AnAction[0]);
    }

    public boolean isPopup() {
        return popup;
    }

    @Override
    public void actionPerformed(AnActionEvent event) {
    }

    void addChangeListener(ChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    private void changed() {
        List<ChangeListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (ChangeListener listener : copy) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }
}
