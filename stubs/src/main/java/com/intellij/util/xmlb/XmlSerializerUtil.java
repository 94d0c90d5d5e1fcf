// Stand-in for IntelliJ's com.intellij.util.xmlb.XmlSerializerUtil: bean properties (getter and setter pairs).
package com.intellij.util.xmlb;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

public class XmlSerializerUtil {
    public static <T> void copyBean(T from, T to) {
        try {
            for (PropertyDescriptor property : getAccessors(from.getClass())) {
                property.getWriteMethod().invoke(to, property.getReadMethod().invoke(from));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The properties the serializer stores: those with a public getter and setter. */
    public static List<PropertyDescriptor> getAccessors(Class<?> cls) {
        List<PropertyDescriptor> list = new ArrayList<>();
        try {
            for (PropertyDescriptor property : Introspector.getBeanInfo(cls, Object.class).getPropertyDescriptors()) {
                if (property.getReadMethod() != null && property.getWriteMethod() != null) {
                    list.add(property);
                }
            }
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
