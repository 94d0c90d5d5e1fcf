// Stand-in for IntelliJ's plug-in descriptor implementation: read from a plugin.xml or a plug-in repository XML.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PluginDescriptor implements IdeaPluginDescriptor {
    private final PluginId id;
    private final String version;
    private final String changeNotes;
    private final String downloadUrl;

    private PluginDescriptor(String id, String version, String changeNotes, String downloadUrl) {
        this.id = id == null ? null : PluginId.getId(id);
        this.version = version;
        this.changeNotes = changeNotes;
        this.downloadUrl = downloadUrl;
    }

    /** Reads an {@code <idea-plugin>} element; its id is the child {@code <id>} or the attribute {@code id}. */
    public static PluginDescriptor fromElement(Element element) {
        String id = child(element, "id");
        if (id == null && element.hasAttribute("id")) {
            id = element.getAttribute("id");
        }
        String url = element.hasAttribute("url") ? element.getAttribute("url") : child(element, "download-url");
        return new PluginDescriptor(id, child(element, "version"), child(element, "change-notes"), url);
    }

    private static String child(Element element, String name) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                return node.getTextContent().trim();
            }
        }
        return null;
    }

    @Override
    public PluginId getPluginId() {
        return id;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getChangeNotes() {
        return changeNotes;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
