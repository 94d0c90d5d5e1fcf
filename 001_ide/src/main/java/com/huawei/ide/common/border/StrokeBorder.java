package com.huawei.ide.common.border;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.beans.ConstructorProperties;

import javax.swing.border.AbstractBorder;

/**
 * 带画笔的边框
 */
public class StrokeBorder extends AbstractBorder {
    //画笔
    private final BasicStroke stroke;

    //画面
    private final Paint paint;

    //绘制偏移量
    private int offsetLeft;
    private int offsetRight;

    public void setOffsetLeft(int offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setOffsetRight(int offsetRight){
        this.offsetRight = offsetRight;
    }

    public StrokeBorder(BasicStroke stroke) {
        this(stroke, null);
    }

    /**
     * 包含画笔和画面的构造函数
     *
     * @param stroke
     * @param paint
     */
    @ConstructorProperties({"stroke", "paint"})
    public StrokeBorder(BasicStroke stroke,
                        Paint paint) {
        if (stroke == null) {
            throw new NullPointerException("border's stroke");
        }
        this.stroke = stroke;
        this.paint = paint;
    }

    /**
     * 绘制边框
     *
     * @param c      a reference to the component to be bordered, which
     *               can be used, for example, to read the component's
     *               properties.
     * @param g      the paint graphics
     * @param x      the x coordinate of the rectangle to be filled with the
     *               border
     * @param y      the y coordinate of the rectangle to be filled with the
     *               border
     * @param width  the width of the rectangle to be filled with the border
     * @param height the height of the rectangle to be filled with the border
     */
    @Override
    public void paintBorder(final Component c,
                            Graphics g, int x,
                            int y, final int width,
                            final int height) {
        final float strokeWidth = stroke.getLineWidth();

        if (strokeWidth > 0.0f) {
            g = g.create();
            if (g instanceof Graphics2D) {
                final Graphics2D g2d = (Graphics2D) g;
                g2d.setStroke(stroke);
                final Paint paintToSet = paint != null ? paint :
                        (c == null ? null : c.getForeground());
                g2d.setPaint(paintToSet);

                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // 矩形顶部下移 (height - strokeWidth)
                g2d.draw(new Rectangle2D.Float(
                        x + strokeWidth / 2 + offsetLeft,
                        y + strokeWidth / 2 + (height - strokeWidth),
                        width - strokeWidth + offsetRight,
                        height - strokeWidth));
            }
            g.dispose();
        }
    }

    /**
     * Reinitialize the insets parameter with this Border's current Insets.
     *  @param c the component for which this border insets value applies
     * @param insets
     */
    @Override
    public Insets getBorderInsets(final Component c, final Insets insets) {
        final int strokeWidth = (int) Math.ceil(this.stroke.getLineWidth());
        insets.set(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        return insets;
    }

    public BasicStroke getStroke() {
        return stroke;
    }

    public Paint getPaint() {
        return paint;
    }
}
