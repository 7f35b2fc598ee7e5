package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Stand-in for the JDK's old com.sun.image.codec.jpeg API: writes an image as JPEG to the stream
 * it was made for (see JPEGCodec).
 */
public interface JPEGImageEncoder {

    void encode(BufferedImage image) throws IOException;
}
