/*
 * Decodes an encoded image held in a ByteBuffer, flips it vertically, and keeps its raw pixel
 * bytes together with its width and height in one lazily created shared instance. Readers call
 * getBuffer, getImageWith and getImageHeight after createBuffer has stored a frame.
 */
package com.huawei.ide.remotetest.screen.buffer;

import com.intellij.openapi.diagnostic.Logger;
import com.jogamp.opengl.util.awt.ImageUtil;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

public class ScreenBuffer {
    private static final Logger logger = Logger.getInstance(ScreenBuffer.class);
    private static ScreenBuffer instance;
    private int imageWidth;
    private int imageHeight;

    private ByteBuffer buffer;

    private ScreenBuffer() {

    }

    public static synchronized ScreenBuffer getInstance() {
        if (instance == null) {
            instance = new ScreenBuffer();
        }
        return instance;
    }

    public void createBuffer(ByteBuffer byteBuffer) {
        // array() needs an array-backed buffer, and the whole backing array is decoded regardless
        // of the buffer's position or limit.
        ByteArrayInputStream is = new ByteArrayInputStream(byteBuffer.array());
        try {
            BufferedImage img = ImageIO.read(is);
            if (img != null) {
                ImageUtil.flipImageVertically(img);

                imageWidth = img.getWidth();
                imageHeight = img.getHeight();

                // The cast requires a byte-based raster. ByteBuffer.wrap shares the image's pixel
                // array instead of copying it.
                setBuffer(ByteBuffer.wrap(((DataBufferByte) img.getRaster().getDataBuffer()).getData()));
            } else {
                // ImageIO.read returns null when no decoder recognises the bytes; the earlier
                // buffer and dimensions are then left unchanged.
                logger.info(" error , the bytebuf is not a img");
            }
        } catch (IOException e) {
            logger.info(e);
        }
    }

    public int getImageWith() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}
