/*
 * Holds only a static logger for this class and declares no methods.
 */
package com.huawei.ide.aisdk.util;

import com.intellij.openapi.diagnostic.Logger;

/**
 * XML Util.
 *
 */
public class XMLUtil {
    private static final Logger logger = Logger.getInstance(XMLUtil.class);

}
