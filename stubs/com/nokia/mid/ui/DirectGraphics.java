/*
 * Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry serves: only the
 * members that the game calls, doing their work on a MIDP 2.0 Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    int FLIP_HORIZONTAL = 0x2000;
    int FLIP_VERTICAL = 0x4000;
    int ROTATE_90 = 90;
    int ROTATE_180 = 180;
    int ROTATE_270 = 270;
    int TYPE_INT_8888_ARGB = 8888;

    /** Draws the whole image turned counter-clockwise or flipped by manipulation. */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);

    /** Fills the polygon, blending argbColor's alpha over what is already drawn. */
    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);

    /** Reads ARGB pixels of the image that the Graphics draws on. */
    void getPixels(int[] pixels, int offset, int scanlength, int x, int y, int width, int height, int format);
}
