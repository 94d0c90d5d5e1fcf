// Stand-in for IntelliJ's start (com.intellij.idea.Main), the host's part and no more: reads the plug-ins'
// META-INF/plugin.xml, creates the application components, opens the project directory given on the command line
// (default: the current one), creates the project components with their (Project) constructors and calls
// projectOpened, and shows one main window: a menu with the plug-ins' groups, a toolbar with MainToolBar, and
// right and bottom tool-window areas; with logcat filterProvider extensions, Android Studio's Logcat tool window.
package com.intellij.idea;

import com.android.tools.idea.logcat.AndroidLogcatFilter;
import com.android.tools.idea.logcat.AndroidLogcatView;
import com.android.tools.idea.logcat.LogcatFilterProvider;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ex.ToolWindowManagerEx;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.ui.content.ContentFactory;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.jetbrains.android.sdk.AndroidSdkUtils;

public final class Main {
    private static final Logger LOG = Logger.getLogger("#" + Main.class.getName());
    private static final List<ApplicationComponent> APPLICATION_COMPONENTS = new ArrayList<>();

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : System.getProperty("user.dir"));
        SwingUtilities.invokeAndWait(() -> start(dir));
    }

    /** Starts the application (once) and opens the directory as a project in a main window; on the EDT. */
    public static Project start(File dir) {
        PluginLoader loader = PluginLoader.load();
        synchronized (APPLICATION_COMPONENTS) {
            if (APPLICATION_COMPONENTS.isEmpty()) {
                for (String className : loader.getApplicationComponents()) {
                    ApplicationComponent component = (ApplicationComponent) create(className, null);
                    if (component != null) {
                        component.initComponent();
                        APPLICATION_COMPONENTS.add(component);
                    }
                }
            }
        }
        ProjectImpl project = new ProjectImpl(dir);
        JFrame frame = createFrame(project);
        WindowManagerEx.getInstanceEx().setFrame(project, frame);
        for (String className : loader.getProjectComponents()) {
            Object component = create(className, project);
            if (component != null) {
                project.addComponent(component);
                ((ProjectComponent) component).initComponent();
            }
        }
        frame.setVisible(true);
        for (Object component : project.getComponents()) {
            ((ProjectComponent) component).projectOpened();
        }
        List<AndroidLogcatFilter> filters = new ArrayList<>();
        for (String className : loader.getExtensions("com.android.tools.idea.logcat.filterProvider")) {
            LogcatFilterProvider provider = (LogcatFilterProvider) create(className, null);
            if (provider != null) {
                filters.add(provider.getFilter(null));
            }
        }
        if (!filters.isEmpty()) {
            // Android Studio's Logcat, where the plug-ins' filters are offered (after the windows the plug-ins open)
            File adb = AndroidSdkUtils.getAdb(project);
            SwingUtilities.invokeLater(() -> ToolWindowManagerEx.getInstanceEx(project)
                .registerToolWindow("Logcat", false, ToolWindowAnchor.BOTTOM).getContentManager()
                .addContent(ContentFactory.SERVICE.getInstance().createContent(
                    new AndroidLogcatView(adb == null ? "adb" : adb.getPath(), filters).getComponent(), "", false)));
        }
        return project;
    }

    /** Closes the project: projectClosed and disposeComponent of its components, then disposes it. */
    public static void close(Project project) {
        ProjectImpl impl = (ProjectImpl) project;
        for (Object component : impl.getComponents()) {
            ((ProjectComponent) component).projectClosed();
            ((ProjectComponent) component).disposeComponent();
        }
        Disposer.dispose(project);
        JFrame frame = WindowManagerEx.getInstanceEx().getFrame(project);
        WindowManagerEx.getInstanceEx().setFrame(project, null);
        if (frame != null) {
            frame.dispose();
        }
    }

    private static Object create(String className, Project project) {
        try {
            Class<?> cls = Class.forName(className);
            return project == null ? cls.getConstructor().newInstance()
                : cls.getConstructor(Project.class).newInstance(project);
        } catch (ReflectiveOperationException | LinkageError e) {
            LOG.log(Level.SEVERE, "Cannot create component " + className, e);
            return null;
        }
    }

    private static JFrame createFrame(ProjectImpl project) {
        ActionManager actionManager = ActionManager.getInstance();
        JFrame frame = new JFrame(project.getName() + " [" + project.getBasePath() + "] - DevEco stand-in IDE");
        JMenuBar menuBar = new JMenuBar();
        for (AnAction action : ((DefaultActionGroup) actionManager.getAction(PluginLoader.MAIN_MENU))
            .getChildActionsOrStubs()) {
            if (action instanceof DefaultActionGroup) {
                menuBar.add(actionManager.createMenu((DefaultActionGroup) action));
            }
        }
        frame.setJMenuBar(menuBar);
        ToolWindowManagerEx toolWindows = ToolWindowManagerEx.getInstanceEx(project);
        JLabel editor = new JLabel(project.getBasePath(), SwingConstants.CENTER);
        JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editor, toolWindows.getArea(ToolWindowAnchor.RIGHT));
        top.setResizeWeight(0.6);
        JSplitPane main = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, toolWindows.getArea(ToolWindowAnchor.BOTTOM));
        main.setResizeWeight(0.7);
        JPanel content = new JPanel(new BorderLayout());
        content.add(actionManager.createActionToolbar(PluginLoader.MAIN_TOOLBAR,
            (DefaultActionGroup) actionManager.getAction(PluginLoader.MAIN_TOOLBAR), true).getComponent(),
            BorderLayout.NORTH);
        content.add(main, BorderLayout.CENTER);
        frame.setContentPane(content);
        frame.setSize(1200, 800);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                close(project);
                for (ApplicationComponent component : APPLICATION_COMPONENTS) {
                    component.disposeComponent();
                }
                System.exit(0);
            }
        });
        return frame;
    }
}
