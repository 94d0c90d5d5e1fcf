/*
 * Holds an SDK category's name, icon path and introduction text, and sorts instances by name
 * alone.
 */
package com.huawei.ide.aisdk.base;

public class SDKType implements Comparable<SDKType> {

    public String name;
    public String iconPath;
    public String introduce;

    public SDKType(String name, String iconPath, String introduce) {
        this.name = name;
        this.iconPath = iconPath;
        this.introduce = introduce;
    }

    public String getName() {
        return this.name;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public String getIntroduce() {
        return this.introduce;
    }

    /**
     * indicate the order of the categories in the UI.
     */
    @Override
    public int compareTo(SDKType obj) {
        // Case-sensitive lexicographic order, so "Vision" sorts before "speech"; a null name on
        // either side throws NullPointerException.
        return this.name.compareTo(obj.name);
    }

}
