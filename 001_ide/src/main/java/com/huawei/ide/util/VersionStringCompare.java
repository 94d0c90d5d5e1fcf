/*
 * Compares dotted numeric version strings component by component and returns 1, 0 or -1.
 */
package com.huawei.ide.util;

import org.apache.commons.lang.StringUtils;

/**
 * String compare util
 */
public class VersionStringCompare {
    /**
     * compare version information
     * return: 1 ->greater     0 ->equal    -1 ->smaller
     */
    public static int compareVersionString(String version1, String version2){
        if (StringUtils.isEmpty(version1)){
            return StringUtils.isEmpty(version2)?0:-1;
        }
        if (StringUtils.isEmpty(version2)){
            return 1;
        }
        // Empty strings are handled above. Any other string needs at least two numeric groups, so
        // "1" or "1.a" throws.
        if (!version1.matches("\\d+(\\.\\d+)+") || !version2.matches("\\d+(\\.\\d+)+")){
            throw new RuntimeException("version format error! version1 : "+version1+" version2:"+version2);
        }
        String[] v1List = version1.split("\\.");
        String[] v2List = version2.split("\\.");

        int len = Math.min(v1List.length,v2List.length);
        // Components compare as integers, so "1.10" is greater than "1.9". If all shared parts
        // match, the longer string wins, so "1.2.0" is greater than "1.2". A group too large for
        // an int makes parseInt throw.
        for (int i=0;i<len;i++){
            int inV1 = Integer.parseInt(v1List[i]);
            int inV2 = Integer.parseInt(v2List[i]);
            if (inV1 == inV2){
                continue;
            }
            return inV1>inV2 ? 1:-1;
        }
        return Integer.compare(v1List.length, v2List.length);
    }
}
