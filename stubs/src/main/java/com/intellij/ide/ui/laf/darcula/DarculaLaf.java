// Stand-in for IntelliJ's dark theme, com.intellij.ide.ui.laf.darcula.DarculaLaf: Swing's Metal look and feel with
// dark colours, named "Darcula" as the IDE's is (UIUtil.isUnderDarcula reads the name).
package com.intellij.ide.ui.laf.darcula;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class DarculaLaf extends MetalLookAndFeel {
    public DarculaLaf() {
        setCurrentTheme(new DefaultMetalTheme() {
            @Override
            protected ColorUIResource getPrimary1() {
                return new ColorUIResource(0x4B6EAF);
            }

            @Override
            protected ColorUIResource getPrimary2() {
                return new ColorUIResource(0x4B6EAF);
            }

            @Override
            protected ColorUIResource getPrimary3() {
                return new ColorUIResource(0x0D293E);
            }

            @Override
            protected ColorUIResource getSecondary1() {
                return new ColorUIResource(0x555555);
            }

            @Override
            protected ColorUIResource getSecondary2() {
                return new ColorUIResource(0x45494A);
            }

            @Override
            protected ColorUIResource getSecondary3() {
                return new ColorUIResource(0x3C3F41);
            }

            @Override
            protected ColorUIResource getBlack() {
                return new ColorUIResource(0xBBBBBB);
            }

            @Override
            protected ColorUIResource getWhite() {
                return new ColorUIResource(0x2B2B2B);
            }
        });
    }

    @Override
    public String getName() {
        return "Darcula";
    }
}
