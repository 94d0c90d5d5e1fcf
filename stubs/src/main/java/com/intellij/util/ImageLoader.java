// Stand-in for IntelliJ's com.intellij.util.ImageLoader: an image from a class-path resource.
package com.intellij.util;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class ImageLoader {
    public static Image loadFromResource(String path) {
        URL url = ImageLoader.class.getResource(path);
        if (url == null) {
            return null;
        }
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            return null;
        }
    }
}
