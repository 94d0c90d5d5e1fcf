// Stand-in for IntelliJ's com.intellij.ide.plugins.RepositoryHelper: reads a plug-in repository XML over HTTP.
package com.intellij.ide.plugins;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RepositoryHelper {
    public static List<IdeaPluginDescriptor> loadPlugins(String url, ProgressIndicator indicator) throws IOException {
        List<IdeaPluginDescriptor> list = new ArrayList<>();
        try (InputStream in = new URL(url).openStream()) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName("idea-plugin");
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add(PluginDescriptor.fromElement((Element) nodes.item(i)));
            }
        } catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
            throw new IOException(e);
        }
        return list;
    }
}
