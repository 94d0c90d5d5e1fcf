// Stand-in for IntelliJ's com.intellij.openapi.wm.ex.ToolWindowManagerEx: a project's tool windows as tabs of the
// main window's right and bottom areas, and its "Event Log" tool window.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ToolWindowManagerEx extends ToolWindowManager {
    private static final String EVENT_LOG = "Event Log";

    private static final Map<Project, ToolWindowManagerEx> MANAGERS = new LinkedHashMap<>();

    private final JTabbedPane right = new JTabbedPane(JTabbedPane.TOP);
    private final JTabbedPane bottom = new JTabbedPane(JTabbedPane.TOP);
    private final Map<String, Window> windows = new LinkedHashMap<>();
    private final List<ToolWindowManagerListener> listeners = new ArrayList<>();
    private final JTextArea eventLog = new JTextArea();
    private String activeId;

    private ToolWindowManagerEx() {
        right.addChangeListener(event -> selected(right));
        bottom.addChangeListener(event -> selected(bottom));
        eventLog.setEditable(false);
    }

    public static synchronized ToolWindowManagerEx getInstanceEx(Project project) {
        return MANAGERS.computeIfAbsent(project, key -> new ToolWindowManagerEx());
    }

    /** The right and bottom areas, for the stand-in IDE's main window. */
    public JTabbedPane getArea(ToolWindowAnchor anchor) {
        return anchor == ToolWindowAnchor.RIGHT ? right : bottom;
    }

    public void addToolWindowManagerListener(ToolWindowManagerListener listener) {
        listeners.add(listener);
    }

    public String getActiveToolWindowId() {
        return activeId;
    }

    @Override
    public ToolWindow getToolWindow(String id) {
        return id == null ? null : windows.get(id);
    }

    @Override
    public ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor) {
        if (windows.containsKey(id)) {
            throw new IllegalArgumentException("window with id=\"" + id + "\" is already registered");
        }
        Window window = new Window(id, anchor);
        windows.put(id, window);
        getArea(anchor).addTab(id, window.panel);
        for (ToolWindowManagerListener listener : new ArrayList<>(listeners)) {
            listener.toolWindowRegistered(id);
        }
        return window;
    }

    @Override
    public ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor,
        Disposable parentDisposable, boolean canWorkInDumbMode) {
        return registerToolWindow(id, canCloseContent, anchor);
    }

    @Override
    public void unregisterToolWindow(String id) {
        Window window = windows.remove(id);
        if (window != null) {
            getArea(window.anchor).remove(window.panel);
            if (id.equals(activeId)) {
                activeId = null;
            }
            stateChanged();
        }
    }

    /** Adds a line to the "Event Log" tool window, registering it first when needed. */
    public void addToEventLog(String line) {
        SwingUtilities.invokeLater(() -> {
            if (getToolWindow(EVENT_LOG) == null) {
                ToolWindow window = registerToolWindow(EVENT_LOG, false, ToolWindowAnchor.BOTTOM);
                window.getContentManager().addContent(
                    ContentFactory.SERVICE.getInstance().createContent(new JScrollPane(eventLog), "", false));
            }
            eventLog.append(line + "\n");
        });
    }

    private void selected(JTabbedPane area) {
        for (Window window : windows.values()) {
            if (window.panel == area.getSelectedComponent()) {
                activeId = window.id;
            }
        }
        stateChanged();
    }

    private void stateChanged() {
        for (ToolWindowManagerListener listener : new ArrayList<>(listeners)) {
            listener.stateChanged();
        }
    }

    private final class Window implements ToolWindow, ContentManager {
        private final String id;
        private final ToolWindowAnchor anchor;
        private final JPanel panel = new JPanel(new BorderLayout());
        private final List<Content> contents = new ArrayList<>();

        Window(String id, ToolWindowAnchor anchor) {
            this.id = id;
            this.anchor = anchor;
        }

        @Override
        public ContentManager getContentManager() {
            return this;
        }

        @Override
        public JComponent getComponent() {
            return panel;
        }

        @Override
        public ToolWindowAnchor getAnchor() {
            return anchor;
        }

        @Override
        public ToolWindowType getType() {
            return ToolWindowType.DOCKED;
        }

        @Override
        public boolean isVisible() {
            JTabbedPane area = getArea(anchor);
            return area.isVisible() && area.getSelectedComponent() == panel;
        }

        @Override
        public boolean isActive() {
            return id.equals(activeId);
        }

        @Override
        public void show(Runnable runnable) {
            JTabbedPane area = getArea(anchor);
            area.setVisible(true);
            area.setSelectedComponent(panel);
            stateChanged();
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        public void activate(Runnable runnable) {
            show(runnable);
            activeId = id;
            stateChanged();
        }

        @Override
        public void setIcon(Icon icon) {
            JTabbedPane area = getArea(anchor);
            int index = area.indexOfComponent(panel);
            if (index >= 0) {
                area.setIconAt(index, icon);
            }
        }

        @Override
        public void setToHideOnEmptyContent(boolean hideOnEmptyContent) {
        }

        @Override
        public void addContent(Content content) {
            contents.add(content);
            if (contents.size() == 1) {
                setSelectedContent(content);
            }
        }

        @Override
        public void removeAllContents(boolean dispose) {
            contents.clear();
            panel.removeAll();
            panel.revalidate();
            panel.repaint();
        }

        @Override
        public void setSelectedContent(Content content) {
            panel.removeAll();
            panel.add(content.getComponent(), BorderLayout.CENTER);
            panel.revalidate();
            panel.repaint();
        }

        @Override
        public int getContentCount() {
            return contents.size();
        }
    }
}
