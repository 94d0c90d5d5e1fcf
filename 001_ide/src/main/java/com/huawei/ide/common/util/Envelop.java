/*
 * Holds a type and a message string, set through the two-argument constructor or the setters, and
 * renders them either as plain text or as fastjson JSON.
 */
package com.huawei.ide.common.util;

import com.alibaba.fastjson.JSON;

public class Envelop {

    private String type;

    private String message;

    public Envelop() {
    }

    public Envelop(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // A null field prints as the text null here.
        return "type:" + type + " message:" + message;
    }

    /**
     * fastjson reads the fields through the getters.
     */
    public String toJSONString(){
        return JSON.toJSONString(this);
    }
}
