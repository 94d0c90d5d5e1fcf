package com.huawei.ide.hiai.parse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 算子集文件(CaffeOps_*.xml, TensorflowOps_*.xml)的根节点
 */
@XmlRootElement(name = "OpsSet")
public class OpsSet {
    @XmlElement(name = "Op")
    public List<OpsEntry> ops = new ArrayList<>();
}
