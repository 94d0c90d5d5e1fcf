/*
 * Plain mutable holder pairing a gradle file path with a boolean flag; each getter returns what
 * its setter last stored, defaulting to false and null.
 */
package com.huawei.ide.common;

/**
 * GradleInfo.
 *
 */
public class GradleInfo {
    private boolean insertFlag;
    private String gradlePath;

    public boolean isInsertFlag() {
        return insertFlag;
    }

    public void setInsertFlag(boolean insertFlag) {
        this.insertFlag = insertFlag;
    }

    public String getGradlePath() {
        return gradlePath;
    }

    public void setGradlePath(String gradlePath) {
        this.gradlePath = gradlePath;
    }




}
