/*
 * Holds a name plus number, channel, height and width values through plain getters and setters.
 * Every value is kept as a string with no checks or conversion, and each stays null until its
 * setter is called.
 */
package com.huawei.ide.hiai.bean;

public class Prototxt {
    private String name;
    /**
     * The number, channel, height and width fields are text, so callers must parse them if they
     * need numbers.
     */
    private String number;
    private String channel;
    private String height;
    private String width;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
