/*
 * Encoders made here write through the first javax.imageio JPEG writer, at the quality kept in the
 * param.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for the JDK's old com.sun.image.codec.jpeg.JPEGCodec (gone since Java 7): makes encoders
 * that hand the work on to the javax.imageio JPEG writer.
 */
public class JPEGCodec {

    public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        return new JPEGEncodeParam() {
            private float m_quality = 0.75f;

            // forceBaseline is ignored, unlike the JDK codec, which then keeps the quantization
            // values baseline-compatible.
            public void setQuality(float quality, boolean forceBaseline) {
                m_quality = quality;
            }

            public float getQuality() {
                return m_quality;
            }
        };
    }

    public static JPEGImageEncoder createJPEGEncoder(final OutputStream out, final JPEGEncodeParam param) {
        return new JPEGImageEncoder() {
            public void encode(BufferedImage image) throws IOException {
                // JPEG has no alpha channel: draw such images on an opaque one first
                if (image.getColorModel().hasAlpha()) {
                    BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                    rgb.createGraphics().drawImage(image, 0, 0, java.awt.Color.WHITE, null);
                    image = rgb;
                }
                Iterator writers = ImageIO.getImageWritersByFormatName("jpeg");
                ImageWriter writer = (ImageWriter) writers.next();
                ImageWriteParam wp = writer.getDefaultWriteParam();
                wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                wp.setCompressionQuality(param.getQuality());
                ImageOutputStream ios = ImageIO.createImageOutputStream(out);
                try {
                    writer.setOutput(ios);
                    writer.write(null, new IIOImage(image, null, null), wp);
                } finally {
                    writer.dispose();
                    ios.flush();
                }
            }
        };
    }
}
