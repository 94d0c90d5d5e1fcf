// Stand-in for IntelliJ's com.intellij.ui.Gray: the grey colours the plug-in uses.
package com.intellij.ui;

import java.awt.Color;

public final class Gray extends Color {
    public static final Gray _43 = new Gray(43);
    public static final Gray _50 = new Gray(50);
    public static final Gray _60 = new Gray(60);
    public static final Gray _64 = new Gray(64);
    public static final Gray _85 = new Gray(85);
    public static final Gray _150 = new Gray(150);
    public static final Gray _153 = new Gray(153);
    public static final Gray _183 = new Gray(183);
    public static final Gray _190 = new Gray(190);
    public static final Gray _200 = new Gray(200);
    public static final Gray _210 = new Gray(210);
    public static final Gray _230 = new Gray(230);
    public static final Gray _234 = new Gray(234);
    public static final Gray _240 = new Gray(240);
    public static final Gray _244 = new Gray(244);
    public static final Gray _248 = new Gray(248);
    public static final Gray _255 = new Gray(255);

    private Gray(int level) {
        super(level, level, level);
    }
}
