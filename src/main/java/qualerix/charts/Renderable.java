package qualerix.charts;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Base for anything drawn into its own BufferedImage. Callers set the width and height, call
 * constructNewImage, and then draw.
 */
public abstract class Renderable {
    
    /*
     *  CVS Header Tag... should show up in object binaries as a string.
     */
    @SuppressWarnings("unused")
    private final static String cvsHeader =
    "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/Renderable.java#1 $";
    
    
    /*
     *  CVS Name Tag... should show up in Object binaries as a string
     */
    @SuppressWarnings("unused")
    private final static String cvsTagName = "$Name:  $";
    
    private Color backgroundColor;
    private Color foregroundColor;
    private BufferedImage image;
    private int imageWidth;
    private int imageHeight;
    
    
    /**
     * A 1x1 image exists from construction onward, so subclasses can get font metrics from
     * getImage() before their real size is known.
     */
    public Renderable() {
        backgroundColor = Color.white;
        foregroundColor = Color.black;
        // initialize the image height and width to 1x1
        setImageHeight(1);
        setImageWidth(1);
        // BufferedImage rejects a width or height of 0 or less, which is why the placeholder is
        // 1x1.
        constructNewImage();
    }
    
    /** Set the background color for the chart image */
    protected void setBackgroundColor(Color color) {
        backgroundColor = color;
    }
    
    /** Set the forground color for the chart image including line drawings,
     * axis labels, etc.
     */
    protected void setForegroundColor(Color color) {
        foregroundColor = color;
    }
    
    /** Return the Object currently set as the background color */
    protected Color getBackgroundColor() {
        return backgroundColor;
    }
    
    /** Return the Object currently set as the foreground color */
    protected Color getForegroundColor() {
        return foregroundColor;
    }
    
    /** Return the BufferedImage rendered by this object */
    public BufferedImage getImage() {
        return image;
    }
    
    /**
     * Constructs a new BufferedImage to render image at the indicated image
     * height and width (the latter two of which should be set before calling
     * this method!).
     */
    protected void constructNewImage() {
        // new image object of type TYPE_INT_RGB
        image = new BufferedImage(imageWidth, imageHeight,
                BufferedImage.TYPE_INT_RGB);
        // clear off the image before annotating it
        Graphics g = image.getGraphics();
        // Every new image is filled with this fixed light gray, whatever backgroundColor is set
        // to. Each call also discards anything drawn on the previous image.
        g.setColor(new Color(228,228,228));
        g.fillRect(0,0,imageWidth+1,imageHeight+1);
    }
    
    /** Return the height of this image in pixels */
    public int getImageHeight() {
        return imageHeight;
    }
    
    /** Return the width of this image in pixels */
    public int getImageWidth() {
        return imageWidth;
    }
    
    /** Set the width of this Image in pixels */
    public void setImageWidth (int width) {
        // This only records the size. The image is not resized until constructNewImage is called
        // again.
        imageWidth = width;
    }
    
    /** Set the height of this Image in pixels */
    public void setImageHeight (int height) {
        this.imageHeight = height;
    }
    
    /** Renders the image */
    protected abstract void render();
    
} // end of Renderable class
