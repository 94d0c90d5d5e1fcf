// Stand-in for IntelliJ's com.intellij.openapi.wm.ex.WindowManagerEx: the main window of each open project.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.project.Project;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;

public class WindowManagerEx {
    private static final WindowManagerEx INSTANCE = new WindowManagerEx();

    private final Map<Project, JFrame> frames = new LinkedHashMap<>();

    public static WindowManagerEx getInstanceEx() {
        return INSTANCE;
    }

    public synchronized void setFrame(Project project, JFrame frame) {
        if (frame == null) {
            frames.remove(project);
        } else {
            frames.put(project, frame);
        }
    }

    public synchronized JFrame getFrame(Project project) {
        return frames.get(project);
    }

    /** The focused window, else the project's main window (with no project: the one open project's). */
    public synchronized Window suggestParentWindow(Project project) {
        Window focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (focused != null) {
            return focused;
        }
        if (project != null) {
            return frames.get(project);
        }
        return frames.size() == 1 ? frames.values().iterator().next() : null;
    }

    /** The project whose main window holds (or owns) the given window; with one open project, that project. */
    public synchronized Project getProject(Window window) {
        for (Window w = window; w != null; w = w.getOwner()) {
            for (Map.Entry<Project, JFrame> entry : frames.entrySet()) {
                if (entry.getValue() == w) {
                    return entry.getKey();
                }
            }
        }
        return frames.size() == 1 ? frames.keySet().iterator().next() : null;
    }
}
