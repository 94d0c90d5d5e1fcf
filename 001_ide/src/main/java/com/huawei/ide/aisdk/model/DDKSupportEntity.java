/*
 * Bean pairing a DDK name with the list of phones that support it.
 */
package com.huawei.ide.aisdk.model;

import java.util.ArrayList;
import java.util.List;

public class DDKSupportEntity {
    private String ddkName;
    /**
     * Starts empty, so the getter returns a list rather than null unless the setter is passed
     * null.
     */
    private List<String> supportPhone = new ArrayList<>();

    public String getDdk_name() {
        return ddkName;
    }

    public void setDdk_name(String ddk_name) {
        this.ddkName = ddk_name;
    }

    public List<String> getSupport_phone() {
        return supportPhone;
    }

    public void setSupport_phone(List<String> support_phone) {
        this.supportPhone = support_phone;
    }

}
