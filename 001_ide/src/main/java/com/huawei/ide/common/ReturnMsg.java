/*
 * Mutable result holder that bundles a file path, a boolean outcome and a count.
 */
package com.huawei.ide.common;

/**
 * 返回值辅助类
 */
public class ReturnMsg {

    /**
     * 执行次数
     */
    private int executeTimes = 5;

    private String filePath;

    /**
     * Starts false, so a new instance reports no success until setFlag(true) is called.
     */
    private boolean flag = false;

    public int getExecuteTimes() {
        return executeTimes;
    }

    public void setExecuteTimes(int executeTimes) {
        this.executeTimes = executeTimes;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
