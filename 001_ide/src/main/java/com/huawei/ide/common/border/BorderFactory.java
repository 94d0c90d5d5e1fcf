package com.huawei.ide.common.border;

import java.awt.BasicStroke;
import java.awt.Paint;

import javax.swing.border.Border;

/**
 * 边框工厂
 */
public class BorderFactory {
    /**
     * 创建虚线边框
     *
     * @param paint       颜色
     * @param length      虚线段长度
     * @param spacing     虚线段间隔
     * @param offsetLeft  左侧绘制偏移量
     * @param offsetRight 右侧绘制偏移量
     * @return 虚线边框
     */
    public static Border createDashedBorder(Paint paint, float length, float spacing, int offsetLeft,
                                            int offsetRight) {
        BasicStroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 2.0f,
                new float[]{length, spacing}, 0.0f);
        StrokeBorder border = new StrokeBorder(stroke, paint);
        border.setOffsetLeft(offsetLeft);
        border.setOffsetRight(offsetRight);
        return border;
    }
}
