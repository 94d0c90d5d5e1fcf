/*
 * JAXB-mapped XML entry for one operator: attributes supply the name, type, support flag and error
 * type (into CheckedType), and a child element supplies the suggestion.
 */
package com.huawei.ide.hiai.parse;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

class OpsEntry {
    @XmlAttribute(name = "OpName")
    public String OpName;

    @XmlAttribute(name = "OpType")
    public String OpType;

    @XmlAttribute(name = "Supported")
    public boolean Supported;

    @XmlAttribute(name = "ErrorType")
    public OpCheckResultType CheckedType;

    @XmlElement(name = "ErrorSuggestion")
    public String ErrorSuggestion;
}
