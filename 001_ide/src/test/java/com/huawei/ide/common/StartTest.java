package com.huawei.ide.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.huawei.ide.TestSetup;
import com.huawei.ide.hiai.helpCenter.model.Plugin;
import com.huawei.ide.util.Log;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** The plug-in start: plugin.xml, components, services, DevEco Output, the event log and the theme switch. */
public class StartTest {

    @Test
    public void startOpensTheProjectWithDevEcoOutputAndTheEventLog() throws Exception {
        Project project = TestSetup.start(null);
        SwingUtilities.invokeAndWait(() -> { });

        assertNotNull(project.getComponent(InitProjectComponent.class));
        assertNotNull(Log.getInstance());
        assertNotNull(Plugin.getInstance().getUserId());
        AnAction[] menu = ((DefaultActionGroup) ActionManager.getInstance().getAction("HuaweiMenu")).getChildActionsOrStubs();
        assertTrue(Arrays.asList(menu).contains(ActionManager.getInstance().getAction("AiHelpGroup")));

        ToolWindow output = ToolWindowManager.getInstance(project).getToolWindow("DevEco Output");
        assertNotNull(output);
        DevEcoOutput.outTextToDevEcoOutput(project, "<span style=\"color:red;\">model converted</span>");
        Log.info("signed in as tester");
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(text(output.getComponent()).contains("model converted"));
        ToolWindow eventLog = ToolWindowManager.getInstance(project).getToolWindow("Event Log");
        assertTrue(text(eventLog.getComponent()).contains("signed in as tester"));

        boolean[] changed = new boolean[1];
        ChangeUIComponent.addUI(() -> changed[0] = true);
        JMenu view = WindowManagerEx.getInstanceEx().getFrame(project).getJMenuBar().getMenu(1);
        SwingUtilities.invokeAndWait(() -> ((JMenuItem) view.getMenuComponent(view.getMenuComponentCount() - 1)).doClick());
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(changed[0]);
        assertTrue(UIUtil.isUnderDarcula());
    }

    @Test
    public void uncaughtExceptionWithALongStackTraceEndsItsThread() throws Exception {
        TestSetup.start(null);
        // the plug-in's handler records the stack trace (here deeper than 8 KB) and lets the thread end
        Thread thread = new Thread(() -> deep(300));
        thread.start();
        thread.join(10000);
        assertFalse(thread.isAlive());
    }

    private static void deep(int depth) {
        if (depth == 0) {
            throw new IllegalStateException("deep");
        }
        deep(depth - 1);
    }

    private static String text(Component component) {
        if (component instanceof JTextComponent) {
            return ((JTextComponent) component).getText();
        }
        StringBuilder text = new StringBuilder();
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                text.append(text(child));
            }
        }
        return text.toString();
    }
}
