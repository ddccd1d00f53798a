/*
 * Static drawing helpers for a MIDP canvas, built on the Nokia DirectGraphics extension:
 * sprite-region drawing with flips and rotations, per-pixel alpha drawing, outlined and
 * digit-strip text, text wrapping, random numbers and stream reading. drawFrame and drawRotated
 * both lead into drawTransformed. drawImageAt and drawImageAlpha either hand off to
 * drawTransformed at full opacity or read pixels with getPixels2 and send them through drawPixels,
 * which flips or rotates the array in software. The clipping helpers leave the clip set to the
 * full GameCanvas screen, so a caller's own clip does not survive them. The static initializer
 * runs init so that transparentPixel is set before drawImageAlpha compares pixels against it.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsUtil {

    public static int margin = 3;
    /**
     * Shared anchor for the draw calls here, so positions are top-left corners.
     */
    public static int anchor = Graphics.LEFT | Graphics.TOP;
    /**
     * Holds the DirectGraphics wrapper only while a drawTransformed call runs, then is set back to
     * null.
     */
    public static DirectGraphics dg;
    public static int offset = 0;
    /**
     * Seeded from the clock, so sequences differ between runs.
     */
    public static Random random = new Random(System.currentTimeMillis());
    /**
     * The ARGB value that a freshly created mutable image reads back as; drawImageAlpha treats
     * source pixels equal to it as empty.
     */
    public static int transparentPixel;

    static {
        init();
    }

    /**
     * Reads that value by creating a 1×1 blank image and fetching its single pixel through
     * getPixels2.
     */
    public static void init() {
        Image temp = Image.createImage(1, 1);
        transparentPixel = getPixels2(temp, 0, 0, 1, 1)[0];
    }

    /**
     * Draws the w×h region at (sx, sy) of image at (x, y) with a flip or rotation. The clip is set
     * to the destination box and the whole image is drawn, offset so that only the transformed
     * region falls inside the clip. Codes 1, 2, 3, 5 and 6 map to a vertical flip, a horizontal
     * flip and turns of 180, 270 and 90 degrees; any other code draws untransformed.
     */
    public static void drawTransformed(Graphics g, Image image, int sx, int sy, int w, int h, int transform, int x, int y) {
        // Codes 5 and 6 turn the region on its side, so the clip takes h as its width and w as
        // its height.
        if (transform != 5 && transform != 6) {
            g.setClip(x, y, w, h);
            g.clipRect(x, y, w, h);
        } else {
            g.setClip(x, y, h, w);
            g.clipRect(x, y, h, w);
        }

        dg = DirectUtils.getDirectGraphics(g);

        switch (transform) {

            case 1:
                dg.drawImage(image, x - sx, y - (image.getHeight() - h - sy), anchor, DirectGraphics.FLIP_VERTICAL);
                break;
            case 2:
                // A horizontal flip moves the region to the mirrored columns, so the offset is
                // measured from the right edge: for a 64-wide image with w 16 and sx 0, the region
                // lands at 48..64 and the image is drawn at x - 48.
                dg.drawImage(image, x - (image.getWidth() - w - sx), y - sy, anchor, DirectGraphics.FLIP_HORIZONTAL);
                break;
            case 3:
                dg.drawImage(image, x - (image.getWidth() - w - sx), y - (image.getHeight() - h - sy), anchor, DirectGraphics.ROTATE_180);
                break;
            case 5:
                // After a 270 degree turn, source rows become columns, so the vertical source
                // offset sets x and sx sets y.
                dg.drawImage(image, x - (image.getHeight() - h - sy), y - sx, anchor, DirectGraphics.ROTATE_270);
                break;
            case 6:
                dg.drawImage(image, x - sy, y - (image.getWidth() - w - sx), anchor, DirectGraphics.ROTATE_90);
                break;
            default:
                dg.drawImage(image, x - sx, y - sy, anchor, 0);
                break;
        }

        dg = null;
        // Resets the clip to the whole screen, dropping whatever clip the caller had set.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

    }

    /**
     * Frames run row by row across the sheet. A 64-wide sheet with frameW 16 has 4 columns, so
     * frame 6 is column 2 of row 1, giving sx 32 and sy frameH.
     */
    public static void drawFrame(Graphics g, Image src, int frame, int frameW, int frameH, int transform, int x, int y) {
        int w = src.getWidth() / frameW;
        int sx = (frame % w) * frameW;
        int sy = (frame / w) * frameH;
        drawTransformed(g, src, sx, sy, frameW, frameH, transform, x, y);
    }

    public static void drawRotated(Graphics g, Image image, int x, int y, int transform) {

        // Untransformed images skip the clip-and-offset path and draw directly.
        if (transform == 0) {
            g.drawImage(image, x, y, anchor);
        } else {
            drawTransformed(g, image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y);
        }
    }

    /**
     * Returns a value in [min, max): min 5 and max 8 give 5, 6 or 7. An empty or reversed range
     * returns -1 instead.
     */
    public static int randomInt(int min, int max) {

        if (max <= min) {
            return -1;
        }
        return min + Math.abs(random.nextInt()) % (max - min);
    }


    /**
     * Returns null when the resource cannot be created, after printing the stack trace.
     */
    public static Image loadImage(String filename) {
        Image img = null;
        try {
            img = Image.createImage(filename);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Breaks text into lines no wider than width in the given font. It splits at each newline, and
     * also at whatever character brings the measured line up to the limit, so words can be cut
     * part-way.
     */
    public static String[] wrapText(String text, int width, Font font) {

        int start = 0;
        int stringWidth;
        boolean lineEnd;
        Vector lines = new Vector();

        // The added newline makes the loop emit the last pending line; an empty text therefore
        // yields one empty line.
        text += '\n';

        for (int i = 0; i < text.length(); i++) {

            lineEnd = false;
            if (text.charAt(i) == '\n') {
                lineEnd = true;
            } else {
                // Measures from the line start through the current character inclusive.
                stringWidth = font.substringWidth(text, start, i - start + 1);
                if (stringWidth >= width) {
                    lineEnd = true;
                }
            }

            if (lineEnd) {

                // The emitted line excludes character i. On an overflow, that character starts the
                // next line; a newline is skipped by the increment below.
                lines.addElement(text.substring(start, i));

                start = i;

                if (text.charAt(i) == '\n') {
                    start++;
                }
            }
        }

        String[] textStrings = new String[lines.size()];
        lines.copyInto(textStrings);
        return textStrings;
    }


    /**
     * Draws the outline by stamping the string in outlineCol at all eight one-pixel neighbours,
     * then draws the text in col on top. A negative outlineCol skips the outline.
     */
    public static void drawOutlinedString(Graphics g, String str, int x, int y, int col, int outlineCol) {

        if (outlineCol >= 0) {
            g.setColor(outlineCol);

            g.drawString(str, x + 1, y - 1, anchor);
            g.drawString(str, x - 1, y + 1, anchor);
            g.drawString(str, x - 1, y - 1, anchor);
            g.drawString(str, x + 1, y + 1, anchor);

            g.drawString(str, x, y - 1, anchor);
            g.drawString(str, x, y + 1, anchor);
            g.drawString(str, x - 1, y, anchor);
            g.drawString(str, x + 1, y, anchor);
        }

        g.setColor(col);
        g.drawString(str, x, y, anchor);
    }


    /**
     * Draws numString from a strip image of ten equal-width glyphs ordered 0 to 9. The digits are
     * right-aligned in a field of maxCharLength slots, and at most maxDisplayChars characters are
     * shown. Each shown character must be a decimal digit, since it is parsed with
     * Integer.parseInt.
     */
    public static void drawNumber(Graphics g, Image image, String numString, int leftX, int topY, int maxCharLength, int maxDisplayChars) {

        char character;

        // For a 100-pixel strip each glyph is 10 wide; digit 4 is shown by clipping a 10-wide box
        // and drawing the strip 40 pixels to the left.
        int space = image.getWidth() / 10;

        for (int i = 0; i < ((numString.length() < maxDisplayChars) ? numString.length() : maxDisplayChars); i++) {

            character = numString.charAt(i);
            // Shifts right by the unused slots: "42" with maxCharLength 5 starts 3 slots in, which
            // is 30 pixels for 10-wide glyphs.
            int drawX = leftX + i * space + (maxCharLength - ((numString.length() < maxDisplayChars) ? numString.length() : maxDisplayChars)) * space;

            int shiftX = 0;
            int value = Integer.parseInt("" + character);

            // When the string is longer than can be shown, every visible slot draws
            // GameCanvas.iconImages[3] in place of a digit.
            if (numString.length() > maxDisplayChars) {
                g.drawImage(GameCanvas.iconImages[3], drawX, topY, anchor);
            } else {
                g.setClip(drawX, topY, space, image.getHeight());

                shiftX = value * space;

                g.drawImage(image, drawX - shiftX, topY, anchor);
            }

        }

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

    }


    /**
     * Fills a rectangle with an ARGB colour. Alpha 0 draws nothing, and alpha 0xFF uses a plain
     * opaque fillRect. Any alpha in between fills a four-point polygon through DirectGraphics,
     * which takes the alpha byte. Each path leaves the clip at the full screen.
     */
    public static void fillAlphaRect(Graphics g, int argb, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
        int a = argb >>> 24;
        if (a == 0x00) {
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            return;
        } else if (a == 0xFF) {
            g.setColor(argb & 0xFFFFFF);
            g.fillRect(x, y, w, h);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            return;
        }
        int[] xPoints = new int[]{
                    x, x + w, x + w, x
                };
        int[] yPoints = new int[]{
                    y, y, y + h, y + h
                };
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        dg.fillPolygon(xPoints, 0, yPoints, 0, 4, argb);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }


    public static void printException(Exception e) {
        e.printStackTrace();
    }

    /**
     * Copies the stream into a byte array in 64-byte chunks until read returns -1; the input
     * stream is left open for the caller.
     */
    public static byte[] readAll(InputStream is) throws IOException {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] result;


        int read = 0;

        byte[] bytes = new byte[64];
        while ((read = is.read(bytes)) != -1) {

            out.write(bytes, 0, read);
        }

        out.flush();
        result = out.toByteArray();
        out.close();

        return result;
    }

    // mode 1: every pair of letters encodes one character
    public static String decodeText(String str, int mode) {
        String s = str;
        // Any mode other than 1 returns str unchanged; an odd trailing character is dropped by the
        // length / 2 sizing.
        if (mode == 1) {
            char[] a = new char[str.length() / 2];
            for (int i = 0; i < a.length; i++) {
                char c1 = str.charAt(2 * i);
                char c2 = str.charAt(2 * i + 1);
                // The first letter adds (c1 - 'A') / 8 with integer division, times 24, and the
                // second adds c2 - 'a'. For "Bc", 1 / 8 is 0 and 'c' - 'a' is 2, giving character
                // code 2.
                a[i] = (char) ((c1 - 'A') / 8 * 24 + (c2 - 'a'));
            }
            s = new String(a);
        }
        return s;
    }

    // reads a region of the image as ARGB pixels
    public static int[] getPixels2(Image image, int x, int y, int width, int height) {
        int[] argb = new int[width * height];
        Image temp = Image.createImage(width, height);
        Graphics g = temp.getGraphics();
        // Drawing at (-x, -y) onto a new width×height image puts the requested region at its
        // origin. Pixels the source leaves uncovered keep the blank image's value, which is the
        // value transparentPixel records.
        g.drawImage(image, -x, -y, anchor);
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        dg.getPixels(argb, 0, width, 0, 0, width, height, DirectGraphics.TYPE_INT_8888_ARGB);
        g = null;
        temp = null;
        return argb;
    }

    /**
     * Draws a region at a uniform opacity from 0 to 255. Values at or below 0 draw nothing, and
     * values at or above 255 take the drawTransformed path. Only values in between read the pixels
     * and draw them with drawPixels.
     */
    public static void drawImageAlpha(Graphics g, Image image, int sx, int sy, int w, int h, int transform, int x, int y, int opacity) {
        if (opacity <= 0) {
            return;
        }
        if (opacity >= 255) {
            drawTransformed(g, image, sx, sy, w, h, transform, x, y);
            return;
        }

        int color = opacity << 24;
        int length = w * h;
        int[] argb = getPixels2(image, sx, sy, w, h);
        // Blank pixels become fully transparent. Every other pixel with non-zero alpha has its
        // alpha byte replaced by opacity: with opacity 128, 0xFF336699 becomes 0x80336699. Pixels
        // already at alpha 0 are kept.
        for (int i = 0; i < length; i++) {
            if (argb[i] == transparentPixel) {
                argb[i] = 0;
            } else if (argb[i] >>> 24 != 0) {
                argb[i] = argb[i] & 0xffffff | color;
            }
        }
        drawPixels(g, argb, x, y, w, h, transform, true);
    }

    // opacity 0->255
    public static void drawImageAt(Graphics g, Image image, int x, int y, int transform, int opacity) {
        // Uses the whole image as the source region.
        drawImageAlpha(g, image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, opacity);
    }

    /**
     * Software counterpart of drawTransformed for a w×h ARGB array in row-major order, using the
     * same code numbers. Each listed code copies the pixels into a new array in the transformed
     * order and draws it with drawRGB at (x, y).
     */
    public static void drawPixels(Graphics g, int[] pixels, int x, int y, int w, int h, int transform, boolean processAlpha) {

        if (transform != 5 && transform != 6) {
            g.setClip(x, y, w, h);
        } else {
            g.setClip(x, y, h, w);
        }
        int[] temp;
        int length = w * h;
        switch (transform) {
            case 1:
                temp = new int[length];
                for (int j = 0; j < h; j++) {
                    // Vertical flip: copies whole rows in reverse order.
                    System.arraycopy(pixels, j * w, temp, (h - j - 1) * w, w);
                }
                g.drawRGB(temp, 0, w, x, y, w, h, processAlpha);
                break;
            case 2:
                temp = new int[length];
                for (int j = 0; j < h; j++) {
                    for (int k = 0; k < w; k++) {
                        // Horizontal flip: reverses the order of pixels within each row.
                        temp[j * w + k] = pixels[j * w + w - k - 1];
                    }
                }
                g.drawRGB(temp, 0, w, x, y, w, h, processAlpha);
                break;
            case 3:
                temp = new int[length];
                for (int j = 0; j < h; j++) {
                    for (int k = 0; k < w; k++) {
                        temp[j * w + k] = pixels[(h - j - 1) * w + w - k - 1];
                    }
                }
                g.drawRGB(temp, 0, w, x, y, w, h, processAlpha);
                break;
            case 5:
                temp = new int[length];
                for (int j = 0; j < w; j++) {
                    for (int k = 0; k < h; k++) {
                        // Builds h-wide output rows: output row j, column k takes source row
                        // h-1-k, column j. A 2-wide, 3-tall input is therefore drawn 3 wide and 2
                        // tall.
                        temp[j * h + k] = pixels[(h - k - 1) * w + j];
                    }
                }
                g.drawRGB(temp, 0, h, x, y, h, w, processAlpha);
                break;
            case 6:
                temp = new int[length];
                for (int j = 0; j < w; j++) {
                    for (int k = 0; k < h; k++) {
                        // Output row j, column k takes source row k, column w-1-j, the opposite
                        // turn to code 5.
                        temp[j * h + k] = pixels[k * w + w - j - 1];
                    }
                }
                g.drawRGB(temp, 0, h, x, y, h, w, processAlpha);
                break;
            default:
                g.drawRGB(pixels, 0, w, x, y, w, h, processAlpha);
                break;
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
