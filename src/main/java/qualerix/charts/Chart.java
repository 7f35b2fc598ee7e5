/*
 * Produces the chart's picture as JPEG or PNG bytes for a caller's stream. JPEG bytes are encoded
 * once, on the first call to getImageFileSize or generateJPEG, and both then read the same buffer,
 * so the reported size matches what is written. PNG output calls render again on every call and
 * writes straight to the stream.
 */
package qualerix.charts;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.ImageObserver;
import java.awt.image.Kernel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * $Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/Chart.java#1 $
 * $Name:  $
 */

public abstract class Chart extends Renderable implements ImageObserver {

  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/Chart.java#1 $";
  private static final String cvsTagName = "$Name:  $";

  /**
   * Null until encode runs, and only encode assigns it, so once filled, later changes to the chart
   * never reach JPEG output or the reported size.
   */
  private ByteArrayOutputStream bout = null;

  public boolean imageUpdate(Image img, int infoflags,
      int x,
      int y,
      int width,
      int height) {
    // Returning false tells the image machinery that no further updates are wanted for this image.
    return false;
  }

  public int getImageFileSize() throws IOException {

    if (bout == null) {
      encode();
    }

    return bout.size();

  }

  public void generateJPEG(OutputStream os) throws IOException {
    if (bout == null) {
      encode();
    }
    bout.writeTo(os);

  }

  public void generatePNG(OutputStream os) throws IOException {
    render();
    BufferedImage img = super.getImage();
    PngEncoder png = new PngEncoder(img);

    byte[] imgbytes = png.pngEncode();
    // A null result from the encoder only prints a console note, so the stream gets no bytes and
    // no exception is raised.
    if (imgbytes == null) {
      System.out.println("Empty Image");
    }
    else {
      os.write(imgbytes);
    }
  }

  private void encode() throws IOException {
    render();

    bout = new java.io.ByteArrayOutputStream();
    BufferedImage img = super.getImage();

    // sharpened copy of the image, used to derive the encoder parameters
    float[] sharpenKernel = {0.0f, -1.0f, 0.0f, -1.0f, 5.0f, -
        1.0f, 0.0f, -1.0f, 0.0f};
    ConvolveOp co = new ConvolveOp(new Kernel(3, 3, sharpenKernel), ConvolveOp.EDGE_NO_OP,
        null);
    BufferedImage sharpened = co.filter(img, null);

    JPEGEncodeParam jep = JPEGCodec.getDefaultJPEGEncodeParam(sharpened);
    // maximum quality on the 0 to 1 scale
    jep.setQuality(1.0f, false);

    JPEGImageEncoder jie = JPEGCodec.createJPEGEncoder(bout, jep);

    // encode the image
    jie.encode(img);
    // we now have the encoded image bytes in our byte stream

  }

}
