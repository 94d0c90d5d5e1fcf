// Stand-in for IntelliJ's com.intellij.openapi.util.text.StringUtil.
package com.intellij.openapi.util.text;

public class StringUtil {
    /** Compares dotted version numbers part by part (numbers as numbers); returns -1, 0 or 1; null is the lowest. */
    public static int compareVersionNumbers(String v1, String v2) {
        if (v1 == null && v2 == null) {
            return 0;
        }
        if (v1 == null) {
            return -1;
        }
        if (v2 == null) {
            return 1;
        }
        String[] part1 = v1.split("[._\\-]");
        String[] part2 = v2.split("[._\\-]");
        int idx = 0;
        for (; idx < part1.length && idx < part2.length; idx++) {
            String p1 = part1[idx];
            String p2 = part2[idx];
            int cmp;
            if (p1.matches("\\d+") && p2.matches("\\d+")) {
                cmp = new java.math.BigInteger(p1).compareTo(new java.math.BigInteger(p2));
            } else {
                cmp = p1.compareTo(p2);
            }
            if (cmp != 0) {
                return cmp < 0 ? -1 : 1;
            }
        }
        if (part1.length == part2.length) {
            return 0;
        }
        return part1.length > idx ? 1 : -1;
    }
}
