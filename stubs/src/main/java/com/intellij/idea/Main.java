// Stand-in for IntelliJ's start (com.intellij.idea.Main), the host's part and no more: reads the plug-ins'
// META-INF/plugin.xml, creates the application components, opens the project directory given on the command line
// (default: the current one), creates the project components with their (Project) constructors and calls
// projectOpened, and shows one main window: a menu with the plug-ins' groups, a toolbar with MainToolBar, and
// right and bottom tool-window areas; its centre lists the project's files (again when the window is activated),
// and a double-click opens one in an editor tab. Its View menu switches the theme (look and feel), Darcula among them.
// With logcat filterProvider extensions, it adds Android Studio's Logcat tool window.
package com.intellij.idea;

import com.android.tools.idea.logcat.AndroidLogcatFilter;
import com.android.tools.idea.logcat.AndroidLogcatView;
import com.android.tools.idea.logcat.LogcatFilterProvider;
import com.intellij.ide.ui.laf.darcula.DarculaLaf;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ex.ToolWindowManagerEx;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.ui.content.ContentFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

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
        JMenu view = new JMenu("View");
        for (UIManager.LookAndFeelInfo laf : UIManager.getInstalledLookAndFeels()) {
            view.add(themeItem(laf.getName(), laf.getClassName()));
        }
        view.add(themeItem("Darcula", DarculaLaf.class.getName()));
        menuBar.add(view);
        frame.setJMenuBar(menuBar);
        ToolWindowManagerEx toolWindows = ToolWindowManagerEx.getInstanceEx(project);
        JTabbedPane editor = new JTabbedPane();
        DefaultListModel<String> files = new DefaultListModel<>();
        listFiles(project, files);
        editor.addTab("Project", new JScrollPane(projectFiles(project, files, editor)));
        editor.setPreferredSize(new Dimension(100, 100)); // the split gives the right tool windows their share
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
            public void windowActivated(WindowEvent event) {
                listFiles(project, files);
            }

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

    /** Lists the project's files (dot-folders left out) in the model, when they changed. */
    private static void listFiles(ProjectImpl project, DefaultListModel<String> model) {
        Path base = new File(project.getBasePath()).toPath();
        List<String> names = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base)) {
            files.map(path -> base.relativize(path).toString())
                .filter(name -> Files.isRegularFile(base.resolve(name)) && !name.matches("(.*/)?\\..*/.*"))
                .sorted().forEach(names::add);
        } catch (IOException | java.io.UncheckedIOException e) {
            LOG.warning("Cannot list " + base + ": " + e);
        }
        if (!names.equals(Collections.list(model.elements()))) {
            model.clear();
            names.forEach(model::addElement);
        }
    }

    /** The list of the project's files; a double-click opens one in an editor tab, or shows its open tab. */
    private static JList<String> projectFiles(ProjectImpl project, DefaultListModel<String> model,
        JTabbedPane editors) {
        Path base = new File(project.getBasePath()).toPath();
        JList<String> list = new JList<>(model);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                String name = list.getSelectedValue();
                if (event.getClickCount() != 2 || name == null) {
                    return;
                }
                int tab = editors.indexOfTab(name);
                if (tab < 0) {
                    VirtualFile file = new VirtualFile(base.resolve(name).toFile());
                    editors.addTab(name, new JScrollPane(EditorFactory.getInstance().createEditor(
                        FileDocumentManager.getInstance().getDocument(file), project).getContentComponent()));
                    tab = editors.getTabCount() - 1;
                }
                editors.setSelectedIndex(tab);
            }
        });
        return list;
    }

    /** A View menu item that switches the look and feel and updates every window. */
    private static JMenuItem themeItem(String name, String className) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(event -> {
            try {
                MetalLookAndFeel.setCurrentTheme(new OceanTheme()); // Metal's own theme, unless Darcula sets its own
                UIManager.setLookAndFeel(className);
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    SwingUtilities.updateComponentTreeUI(window);
                }
            } catch (ReflectiveOperationException | UnsupportedLookAndFeelException e) {
                LOG.warning("Cannot switch to " + name + ": " + e);
            }
        });
        return item;
    }
}
