// Stand-in for IntelliJ's com.intellij.openapi.actionSystem.ActionManager: actions by id, toolbars and menus of groups.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.WindowManagerEx;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();

    private final Map<String, AnAction> actions = new LinkedHashMap<>();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public synchronized AnAction getAction(String id) {
        return actions.get(id);
    }

    public synchronized String getId(AnAction action) {
        for (Map.Entry<String, AnAction> entry : actions.entrySet()) {
            if (entry.getValue() == action) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Called by the stand-in IDE's start for each action and group of plugin.xml. */
    public synchronized void registerAction(String id, AnAction action) {
        actions.put(id, action);
    }

    public ActionToolbar createActionToolbar(String place, DefaultActionGroup group, boolean horizontal) {
        JToolBar bar = new JToolBar(horizontal ? JToolBar.HORIZONTAL : JToolBar.VERTICAL);
        bar.setFloatable(false);
        bar.setName(place);
        Runnable fill = () -> {
            bar.removeAll();
            for (AnAction action : group.getChildActionsOrStubs()) {
                if (action instanceof Separator) {
                    bar.addSeparator();
                } else {
                    JButton button = new JButton();
                    bind(button, action);
                    bar.add(button);
                }
            }
            bar.revalidate();
            bar.repaint();
        };
        fill.run();
        group.addChangeListener(event -> SwingUtilities.invokeLater(fill));
        return () -> bar;
    }

    /** A menu of the group's actions, read again each time it opens. */
    public JMenu createMenu(DefaultActionGroup group) {
        JMenu menu = new JMenu(group.getTemplatePresentation().getText());
        menu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent event) {
                menu.removeAll();
                for (AnAction action : group.getChildActionsOrStubs()) {
                    if (action instanceof Separator) {
                        menu.addSeparator();
                    } else if (action instanceof DefaultActionGroup && ((DefaultActionGroup) action).isPopup()) {
                        menu.add(createMenu((DefaultActionGroup) action));
                    } else {
                        JMenuItem item = new JMenuItem();
                        bind(item, action);
                        menu.add(item);
                    }
                }
            }

            @Override
            public void menuDeselected(MenuEvent event) {
            }

            @Override
            public void menuCanceled(MenuEvent event) {
            }
        });
        return menu;
    }

    private static void bind(AbstractButton button, AnAction action) {
        Presentation presentation = action.getTemplatePresentation();
        Runnable show = () -> {
            button.setIcon(presentation.getIcon());
            button.setText(presentation.getText());
            button.setToolTipText(presentation.getDescription());
        };
        show.run();
        presentation.addPropertyChangeListener(event -> SwingUtilities.invokeLater(show));
        button.addActionListener(event -> {
            AnActionEvent actionEvent = new AnActionEvent(projectOf(button), presentation);
            action.update(actionEvent);
            action.actionPerformed(actionEvent);
        });
    }

    private static Project projectOf(Component component) {
        return WindowManagerEx.getInstanceEx().getProject(SwingUtilities.getWindowAncestor(component));
    }
}
