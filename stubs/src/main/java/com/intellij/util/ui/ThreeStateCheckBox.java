// Stand-in for IntelliJ's com.intellij.util.ui.ThreeStateCheckBox (the plug-in uses it as a two-state box).
package com.intellij.util.ui;

import javax.swing.JCheckBox;

public class ThreeStateCheckBox extends JCheckBox {
}
