/*
 * Loads an image from a URL once, at construction, and on every repaint draws it stretched to the
 * panel's current width and height.
 */
package com.huawei.ide.aimarket.ui.widget;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ImagePanel extends JPanel {
    private ImageIcon icon;
    
    private Image image;
    
    public ImagePanel(URL imageUrl) {
        icon = new ImageIcon(imageUrl);
        image = icon.getImage();
    }
    
    @Override
    public void paintComponent(Graphics g) {
        // Paints the background first so that the image is drawn over a cleared area.
        super.paintComponent(g);
        // 显示图片
        g.drawImage(image, 0, 0, this.getWidth(), this.getHeight(), this);
    }
}
