package com.sun.image.codec.jpeg;

/**
 * Stand-in for the JDK's old com.sun.image.codec.jpeg API (gone since Java 7): the settings of a
 * JPEG encoding. Only the quality is kept; JPEGCodec hands the work on to javax.imageio.
 */
public interface JPEGEncodeParam {

    /** quality from 0 (smallest file) to 1 (best image). */
    void setQuality(float quality, boolean forceBaseline);

    float getQuality();
}
