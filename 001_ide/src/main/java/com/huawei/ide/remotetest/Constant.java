/*
 * Groups fixed string names and integer state codes for the remote-device feature; the five State
 * codes are distinct values from 1 to 5, so none equals an unset int field's default of 0.
 */
package com.huawei.ide.remotetest;

public class Constant {

    private Constant() {
    }

    /**
     * 常量名
     */
    public static class Name {
        public static final String TOOL_WINDOW_NAME = "Remote Devices";
        public static final String DEVICE_SIDE_NAME = "device_side";
        public static final String DEVICE_ITEM_NAME = "device_item";
    }

    public static class State {
        public static final int SCREEN_BREAK_IO = 1;
        public static final int SCREEN_CLOSE = 2;
        public static final int ADB_CLOSE = 3;
        public static final int ADB_BREAK_IO = 4;
        public static final int LEFT_TIME_OVER = 5;
    }
}
