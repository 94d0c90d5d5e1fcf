/*
 * Static lookup table for fuzzy operator matching, keyed by lowercase operator keyword.
 */
package com.huawei.ide.hiai.parse;

import java.util.HashMap;

/**
 * 算子模糊匹配表
 */
public class OpsMatchCheck {

    /**
     * A value may name another key, for example lstm maps to rnn.
     */
    public static final HashMap<String, String> OpSoftMatchMap = new HashMap<String, String>() {{
        put("rnn", "rnn");
        put("lstm", "rnn");
        put("gru", "lstm");
        put("ctc", "ctc");
        put("topk", "topk");
        put("crf", "crf");
        put("softmax", "softmax");
    }};
}
