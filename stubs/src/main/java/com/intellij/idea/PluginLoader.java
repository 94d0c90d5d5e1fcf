// Stand-in for the IntelliJ platform's plug-in loading: reads each META-INF/plugin.xml on the class path, registers
// the plug-in, its application services and its actions and groups (by id, into the groups named by add-to-group),
// and keeps its component and extension class names for the start. A plug-in archive installed by an update (in the
// config's plugins folder) gives the installed plug-in's descriptor at the next start.
package com.intellij.idea;

import com.intellij.ide.plugins.PluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class PluginLoader {
    /** The platform's own groups that plug-ins add to. */
    public static final String MAIN_MENU = "MainMenu";
    public static final String MAIN_TOOLBAR = "MainToolBar";

    private static final Logger LOG = Logger.getLogger("#" + PluginLoader.class.getName());
    private static PluginLoader instance;

    private final List<String> applicationComponents = new ArrayList<>();
    private final List<String> projectComponents = new ArrayList<>();
    private final Map<String, String> applicationServices = new LinkedHashMap<>();
    private final Map<String, List<String>> extensions = new LinkedHashMap<>();

    private PluginLoader() {
    }

    /** Loads the plug-ins once; later calls return the same loader. */
    public static synchronized PluginLoader load() {
        if (instance == null) {
            instance = new PluginLoader();
            ActionManager actionManager = ActionManager.getInstance();
            actionManager.registerAction(MAIN_MENU, new DefaultActionGroup());
            actionManager.registerAction(MAIN_TOOLBAR, new DefaultActionGroup());
            try {
                Enumeration<URL> urls = PluginLoader.class.getClassLoader().getResources("META-INF/plugin.xml");
                for (URL url : Collections.list(urls)) {
                    instance.read(url);
                }
                readInstalled(new File(getConfigPath(), "plugins").listFiles());
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read plugin.xml", e);
            }
        }
        return instance;
    }

    /** The stand-in IDE's config folder: {@code -Didea.config.path}, else {@code ~/.deveco-stand-in/config}. */
    public static File getConfigPath() {
        String path = System.getProperty("idea.config.path");
        return path != null ? new File(path) : new File(System.getProperty("user.home"), ".deveco-stand-in/config");
    }

    public List<String> getApplicationComponents() {
        return applicationComponents;
    }

    public List<String> getProjectComponents() {
        return projectComponents;
    }

    public Map<String, String> getApplicationServices() {
        return applicationServices;
    }

    /** Implementation class names of an extension point, e.g. {@code com.android.tools.idea.logcat.filterProvider}. */
    public List<String> getExtensions(String extensionPoint) {
        return extensions.getOrDefault(extensionPoint, Collections.emptyList());
    }

    private void read(URL url) throws Exception {
        Element root;
        try (InputStream in = url.openStream()) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        PluginManager.addPlugin(PluginDescriptor.fromElement(root));
        for (Element section : children(root, null)) {
            switch (section.getNodeName()) {
                case "application-components":
                    readComponents(section, applicationComponents);
                    break;
                case "project-components":
                    readComponents(section, projectComponents);
                    break;
                case "extensions":
                    readExtensions(section);
                    break;
                case "actions":
                    readActions(section, null);
                    break;
                default:
                    break;
            }
        }
    }

    /** The descriptors in the archives' {@code NAME/lib/*.jar}, replacing those of the same plug-in id. */
    private static void readInstalled(File[] archives) throws Exception {
        for (File archive : archives == null ? new File[0] : archives) {
            if (!archive.getName().endsWith(".zip")) {
                continue;
            }
            try (ZipFile zip = new ZipFile(archive)) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    if (!entry.getName().matches("[^/]+/lib/[^/]+\\.jar")) {
                        continue;
                    }
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                        ZipEntry in = jar.getNextEntry();
                        while (in != null && !"META-INF/plugin.xml".equals(in.getName())) {
                            in = jar.getNextEntry();
                        }
                        if (in != null) {
                            PluginManager.addPlugin(PluginDescriptor.fromElement(DocumentBuilderFactory.newInstance()
                                .newDocumentBuilder().parse(jar).getDocumentElement()));
                        }
                    }
                }
            }
        }
    }

    private static void readComponents(Element section, List<String> into) {
        for (Element component : children(section, "component")) {
            for (Element implementation : children(component, "implementation-class")) {
                into.add(implementation.getTextContent().trim());
            }
        }
    }

    private void readExtensions(Element section) {
        String namespace = section.getAttribute("defaultExtensionNs");
        for (Element extension : children(section, null)) {
            if ("applicationService".equals(extension.getNodeName())) {
                String implementation = extension.getAttribute("serviceImplementation");
                String key = extension.hasAttribute("serviceInterface")
                    ? extension.getAttribute("serviceInterface") : implementation;
                applicationServices.put(key, implementation);
            } else if (extension.hasAttribute("implementation")) {
                extensions.computeIfAbsent(namespace + "." + extension.getNodeName(), key -> new ArrayList<>())
                    .add(extension.getAttribute("implementation"));
            }
        }
    }

    /** Creates the actions and groups of the element, each under its id, into the parent group and add-to-group. */
    private void readActions(Element section, DefaultActionGroup parent) {
        ActionManager actionManager = ActionManager.getInstance();
        for (Element element : children(section, null)) {
            AnAction action;
            switch (element.getNodeName()) {
                case "action":
                case "group":
                    action = create(element);
                    if (action == null) {
                        continue;
                    }
                    actionManager.registerAction(element.getAttribute("id"), action);
                    if (action instanceof DefaultActionGroup) {
                        readActions(element, (DefaultActionGroup) action);
                    }
                    break;
                case "reference":
                    action = actionManager.getAction(element.getAttribute("ref"));
                    break;
                case "separator":
                    action = Separator.getInstance();
                    break;
                default:
                    continue;
            }
            if (parent != null && action != null) {
                parent.add(action);
            }
            for (Element addTo : children(element, "add-to-group")) {
                AnAction group = actionManager.getAction(addTo.getAttribute("group-id"));
                if (group instanceof DefaultActionGroup) {
                    ((DefaultActionGroup) group).add(action);
                } else {
                    LOG.severe("No group " + addTo.getAttribute("group-id") + " for " + element.getAttribute("id"));
                }
            }
        }
    }

    private static AnAction create(Element element) {
        String className = element.hasAttribute("class") ? element.getAttribute("class") : null;
        try {
            AnAction action;
            if (className != null) {
                action = (AnAction) Class.forName(className).getConstructor().newInstance();
            } else {
                action = new DefaultActionGroup(element.getAttribute("text"), "true".equals(element.getAttribute("popup")));
            }
            if (element.hasAttribute("text")) {
                action.getTemplatePresentation().setText(element.getAttribute("text"));
            }
            if (element.hasAttribute("description")) {
                action.getTemplatePresentation().setDescription(element.getAttribute("description"));
            }
            return action;
        } catch (ReflectiveOperationException | LinkageError e) {
            LOG.log(Level.SEVERE, "Cannot create action " + element.getAttribute("id") + " (" + className + ")", e);
            return null;
        }
    }

    private static List<Element> children(Element element, String name) {
        List<Element> list = new ArrayList<>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(node.getNodeName()))) {
                list.add((Element) node);
            }
        }
        return list;
    }
}
