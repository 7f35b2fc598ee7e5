/*
 * Turns an AWT image into PNG bytes through ImageIO, first copying it into an ARGB buffer unless
 * it already is a BufferedImage.
 */
package qualerix.charts;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Encodes an image as PNG bytes.
 */
public class PngEncoder {

    private Image image;

    public PngEncoder(Image image) {
        this.image = image;
    }

    /**
     * The PNG bytes, or null when the image has no size yet or cannot be written.
     */
    public byte[] pngEncode() {
        if (image == null) {
            return null;
        }
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        // AWT reports -1 while the size is not yet known, so such an image and a zero-sized one
        // both give null.
        if (w <= 0 || h <= 0) {
            return null;
        }
        BufferedImage buf;
        if (image instanceof BufferedImage) {
            buf = (BufferedImage) image;
        } else {
            // The ARGB type keeps transparency; with a null observer only pixels already loaded
            // are drawn.
            buf = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = buf.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // write returns false when no installed writer accepts this image type.
            if (!ImageIO.write(buf, "png", out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
