/*
 * Groups shared string and number constants: a charset name, tool window titles, status and type
 * filters, file chooser prompts, default node strings, version codes, archive names and a sleep
 * duration. The private constructor stops instantiation.
 */
package com.huawei.ide.common;

/**
 * Constants.
 *
 */
public class Constants {
    public static final String DEFAULT_CHARSET = "UTF-8";
    public static final String TOOL_WINDOW_TITLE_TESTCENTER = "云测试";
    public static final String TOOL_WINDOW_TITLE_OUTPUT = "DevEco Output";

    /**
     * A comma-separated list kept with a trailing comma; the int below is a separate value, not
     * parsed from this string.
     */
    public static final String STATUS_ALL = "1,2,3,4,6,";
    public static final int STATUS_ALL_INNER = 0;
    public static final String TYPE_MINE = "mine";


    public static final String IDE = "ide";
    public static final String PROTOTXT = "Please select prototxt file";
    public static final String MODEL = "Please select tensorflow or caffe model file";
    /**
     * Fixed default strings; the input one is itself comma-separated.
     */
    public static final String INPUT_NODES_PH = "input,1,277,277,3";
    public static final String OUTPUT_NODES_PH = "Softmax";
    public static final String TARGET_NODES_PH = "init_vars";
    public static final String DDK_VERSION_V100 = "100";

    public static final String DDK_VERSION_V150 = "150";
    public static final String VERSION_NAME = "vision-china-release.aar";
    public static final String NLU_NAME = "nlu-china-release.aar";
    public static final String ASR_NAME = "hwasrsdk-china-release.aar";
    public static final String ApiList_PATH = "APIList_ch.txt";
    public static final String VISION = "vision";
    public static final String NLU = "nlu";
    public static final String ASR = "asr";
    public static final String AAR_SUFFIX = ".aar";
    public static final int SLEEP_TIME_1000 = 1000;


    //constant constructor
    private Constants() {}
}
