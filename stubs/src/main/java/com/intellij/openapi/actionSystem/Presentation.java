// Stand-in for IntelliJ's com.intellij.openapi.actionSystem.Presentation: an action's text, description and icon.
package com.intellij.openapi.actionSystem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;

public final class Presentation {
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private String text;
    private String description;
    private Icon icon;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        String old = this.text;
        this.text = text;
        changes.firePropertyChange("text", old, text);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        changes.firePropertyChange("description", old, description);
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        Icon old = this.icon;
        this.icon = icon;
        changes.firePropertyChange("icon", old, icon);
    }

    void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }
}
