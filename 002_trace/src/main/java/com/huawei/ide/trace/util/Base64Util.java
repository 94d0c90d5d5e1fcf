package com.huawei.ide.trace.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Util {

    public static String encoder(String string) {
        return Base64.getEncoder().encodeToString(string.getBytes(StandardCharsets.UTF_8));
    }

    public static String decoder(String string) {
        return new String(Base64.getDecoder().decode(string), StandardCharsets.UTF_8);
    }

}
