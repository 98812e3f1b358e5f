/*
 * Static helpers for drawing images. A static initializer loads the arrow image when the class
 * loads, and drawClipped draws part of an image inside a target rectangle without changing the
 * caller's clip.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {
    private static Image arrowImage;
    
    static {
        try {
            arrowImage = Image.createImage("/arrow.png");
            Image.createImage("/semi.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        int aw = arrowImage.getWidth();
        int ah = arrowImage.getHeight();
    }

    private ImageUtil() {
    }
    
    /*
     * Ritar bilden förskjuten med (fromX, fromY), klippt till målrektangeln
     */
    public static void drawClipped(Graphics g, Image image, int toX, int toY, 
            int fromX, int fromY, int toW, int toH) {
        // The caller's clip is saved here and restored after drawing, because clipRect narrows the
        // clip to its intersection with the target rectangle.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(toX, toY, toW, toH);
        // Shifting by the offset puts source pixel (fromX, fromY) at (toX, toY): with toX=40 and
        // fromX=16, the image is drawn at x=24, so source column 16 lands on x=40.
        g.drawImage(image, toX-fromX, toY-fromY, Graphics.LEFT|Graphics.TOP);
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
