// Stand-in for IntelliJ's com.intellij.openapi.components.ServiceManager: the application services of plugin.xml,
// PersistentStateComponent ones loaded from and saved to XML in the stand-in IDE's config folder.
package com.intellij.openapi.components;

import com.intellij.idea.PluginLoader;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new LinkedHashMap<>();

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(ServiceManager::saveAll));
    }

    /** The service registered in plugin.xml for the class, created on first use; null when none is registered. */
    public static <T> T getService(Class<T> serviceClass) {
        String implementation = PluginLoader.load().getApplicationServices().get(serviceClass.getName());
        if (implementation == null) {
            return null;
        }
        synchronized (SERVICES) {
            Object service = SERVICES.get(serviceClass);
            if (service == null) {
                service = create(implementation);
                SERVICES.put(serviceClass, service);
            }
            return serviceClass.cast(service);
        }
    }

    /** Project services: plugin.xml declares none, so there is none. */
    public static <T> T getService(Project project, Class<T> serviceClass) {
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object create(String className) {
        try {
            Object service = newInstance(className);
            State state = service.getClass().getAnnotation(State.class);
            if (service instanceof PersistentStateComponent && state != null) {
                Element element = findComponent(read(storageFile(state)), state.name());
                if (element != null) {
                    Object loaded = newInstance(className);
                    for (PropertyDescriptor property : XmlSerializerUtil.getAccessors(loaded.getClass())) {
                        String value = option(element, property.getName());
                        if (value != null) {
                            property.getWriteMethod().invoke(loaded, convert(value, property.getPropertyType()));
                        }
                    }
                    ((PersistentStateComponent) service).loadState(loaded);
                }
            }
            return service;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create service " + className, e);
        }
    }

    private static Object newInstance(String className) throws ReflectiveOperationException {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Object convert(String value, Class<?> type) throws ReflectiveOperationException {
        if (type == String.class) {
            return value;
        }
        if (type.isPrimitive()) {
            type = java.lang.invoke.MethodType.methodType(type).wrap().returnType();
        }
        return type.getMethod("valueOf", String.class).invoke(null, value);
    }

    /** Writes the state of each created PersistentStateComponent; runs when the stand-in IDE exits. */
    private static void saveAll() {
        synchronized (SERVICES) {
            for (Object service : SERVICES.values()) {
                State state = service.getClass().getAnnotation(State.class);
                if (service instanceof PersistentStateComponent && state != null) {
                    try {
                        save(state, ((PersistentStateComponent<?>) service).getState());
                    } catch (Exception e) {
                        java.util.logging.Logger.getLogger("#" + ServiceManager.class.getName())
                            .warning("Cannot save " + state.name() + ": " + e);
                    }
                }
            }
        }
    }

    private static void save(State state, Object bean) throws Exception {
        if (bean == null) {
            return;
        }
        File file = storageFile(state);
        Document document = read(file);
        if (document == null) {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            document.appendChild(document.createElement("application"));
        }
        Element old = findComponent(document, state.name());
        if (old != null) {
            old.getParentNode().removeChild(old);
        }
        Element component = document.createElement("component");
        component.setAttribute("name", state.name());
        for (PropertyDescriptor property : XmlSerializerUtil.getAccessors(bean.getClass())) {
            Object value = property.getReadMethod().invoke(bean);
            if (value != null) {
                Element option = document.createElement("option");
                option.setAttribute("name", property.getName());
                option.setAttribute("value", String.valueOf(value));
                component.appendChild(option);
            }
        }
        document.getDocumentElement().appendChild(component);
        file.getParentFile().mkdirs();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(document), new StreamResult(file));
    }

    private static File storageFile(State state) {
        String name = state.storages().length > 0 && !state.storages()[0].file().isEmpty()
            ? state.storages()[0].file() : "other.xml";
        return new File(new File(PluginLoader.getConfigPath(), "options"), name);
    }

    private static Document read(File file) throws Exception {
        return file.isFile() ? DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file) : null;
    }

    private static Element findComponent(Document document, String name) {
        if (document == null) {
            return null;
        }
        NodeList components = document.getElementsByTagName("component");
        for (int i = 0; i < components.getLength(); i++) {
            Element component = (Element) components.item(i);
            if (name.equals(component.getAttribute("name"))) {
                return component;
            }
        }
        return null;
    }

    private static String option(Element component, String name) {
        NodeList options = component.getElementsByTagName("option");
        for (int i = 0; i < options.getLength(); i++) {
            Element option = (Element) options.item(i);
            if (name.equals(option.getAttribute("name"))) {
                return option.getAttribute("value");
            }
        }
        return null;
    }
}
