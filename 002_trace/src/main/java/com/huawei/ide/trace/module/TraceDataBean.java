package com.huawei.ide.trace.module;

public class TraceDataBean {

    private String sid;

    private String version;

    private String type;

    private String content;

    private String uid;

    public TraceDataBean() {
    }

    public TraceDataBean(String sid, String version, String type, String content) {
        this.sid = sid;
        this.version = version;
        this.type = type;
        this.content = content;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
