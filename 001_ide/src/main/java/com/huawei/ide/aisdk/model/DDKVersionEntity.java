/*
 * Bean describing a DDK version through its version string, default DDK, language and a list of
 * DDKSupportEntity records.
 */
package com.huawei.ide.aisdk.model;

import java.util.ArrayList;
import java.util.List;

public class DDKVersionEntity {
    private String version;
    private String defaultDdk;
    private String language;
    /**
     * Initialised empty so getList returns a list rather than null unless setList is given null;
     * setList keeps the caller's list object itself.
     */
    private List<DDKSupportEntity> list = new ArrayList<>();

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDefault_ddk() {
        return defaultDdk;
    }

    public void setDefault_ddk(String default_ddk) {
        this.defaultDdk = default_ddk;
    }

    public List<DDKSupportEntity> getList() {
        return list;
    }

    public void setList(List<DDKSupportEntity> list) {
        this.list = list;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
