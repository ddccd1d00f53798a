/*
 * Checks GraphicsUtil's helpers in the live emulator by drawing images whose every pixel or cell
 * has its own colour, so each colour read back tells which source pixel landed where.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GraphicsUtilTest extends GameTest {

    private static final int BACK = 0xFF000000;

    /** A 5x3 image whose every pixel has its own colour. */
    private static int[] source() {
        int[] argb = new int[15];
        for (int i = 0; i < argb.length; i++) {
            // Each colour byte is (i + 1) times 0x0F, 0x0D or 0x0B, at most 15 * 0x0F = 0xE1, so
            // no byte carries into the next and all 15 colours differ.
            argb[i] = 0xFF000000 | (i + 1) * 0x0F0D0B;
        }
        return argb;
    }

    @Test
    public void everyTransformLandsTheRegionAtXYAsDrawPixelsDoes() {
        int[] src = source();
        Image image = Image.createRGBImage(src, 5, 3, false);
        int sx = 1, sy = 1, w = 3, h = 2;
        // The region comes back row by row: region[5] is its row 1, column 2, which is source (3,
        // 2), index 13.
        int[] region = GraphicsUtil.getPixels2(image, sx, sy, w, h);
        assertEquals(src[1 * 5 + 1], region[0]);
        assertEquals(src[2 * 5 + 3], region[5]);
        // The source pixel that lands on (x, y): codes 1 to 3 flip or turn, 5 and 6 turn a quarter.
        int[][] corner = {{0, 0}, {0, h - 1}, {w - 1, 0}, {w - 1, h - 1}, {0, 0}, {0, h - 1}, {w - 1, 0}, {0, 0}};
        // Each code must give the same pixels through both helpers; code 2, for example, expects
        // region corner (2, 0) at (4, 5), source index 1 * 5 + 1 + 2 = 8.
        for (int code = 0; code < 8; code++) {
            Image turned = canvas(12, 12, BACK), byHand = canvas(12, 12, BACK);
            GraphicsUtil.drawTransformed(turned.getGraphics(), image, sx, sy, w, h, code, 4, 5);
            GraphicsUtil.drawPixels(byHand.getGraphics(), region, 4, 5, w, h, code, false);
            assertArrayEquals("code " + code, pixels(byHand), pixels(turned));
            assertEquals("code " + code, src[(sy + corner[code][1]) * 5 + sx + corner[code][0]], pixel(turned, 4, 5));
        }
    }

    @Test
    public void drawFrameAndDrawRotatedPickTheirPixels() {
        // 3 columns and 2 rows of 32x32 cells, each cell its own colour.
        int[] grid = new int[96 * 64];
        for (int i = 0; i < grid.length; i++) {
            // Cell number is row * 3 + column, with row i / 96 / 32 and column (i % 96) / 32;
            // pixel 3200 is row 1, column 1, cell 4.
            grid[i] = 0xFF000000 | ((i / 96 / 32) * 3 + (i % 96) / 32) * 0x202020;
        }
        Image sheet = Image.createRGBImage(grid, 96, 64, false);
        Image out = canvas(32, 32, BACK);
        // Frame 4 of 32x32 frames, three to a row, is row 1, column 1; both corners check that the
        // whole cell was copied.
        GraphicsUtil.drawFrame(out.getGraphics(), sheet, 4, 32, 32, 0, 0, 0);
        assertEquals(0xFF000000 | 4 * 0x202020, pixel(out, 0, 0));
        assertEquals(0xFF000000 | 4 * 0x202020, pixel(out, 31, 31));
        GraphicsUtil.drawFrame(out.getGraphics(), sheet, 2, 32, 32, 0, 0, 0);
        assertEquals(0xFF000000 | 2 * 0x202020, pixel(out, 0, 0));

        int[] src = source();
        Image image = Image.createRGBImage(src, 5, 3, false);
        Image rotated = canvas(5, 3, BACK);
        // Transform 3 puts the last source pixel, src[14], at the top-left, as a half turn does.
        GraphicsUtil.drawRotated(rotated.getGraphics(), image, 0, 0, 3);
        assertEquals(src[14], pixel(rotated, 0, 0));
        // Transform 0 keeps the caller's clip.
        Image clipped = canvas(5, 3, BACK);
        Graphics g = clipped.getGraphics();
        g.setClip(0, 0, 1, 1);
        GraphicsUtil.drawRotated(g, image, 0, 0, 0);
        assertEquals(src[0], pixel(clipped, 0, 0));
        assertEquals(BACK, pixel(clipped, 1, 0));
    }

    @Test
    public void translucentDrawingBlendsAndKeepsColours() {
        Image red = Image.createRGBImage(new int[] {0xFFFF0000, 0x00000000, 0xFF00FF00, 0xFF0000FF}, 2, 2, true);
        // MicroEmulator's drawRGB copies the pixels without blending, so the pixels handed to it
        // are read here.
        final int[][] drawn = new int[1][];
        // Overrides only setClip, to do nothing, and drawRGB, to keep a copy of the array it is
        // handed.
        Graphics recorder = new Graphics() {
            public void setClip(int x, int y, int w, int h) {
            }

            public void drawRGB(int[] argb, int offset, int scan, int x, int y, int w, int h, boolean alpha) {
                drawn[0] = argb.clone();
            }
        };
        // Alpha 0x80 replaces each opaque pixel's alpha and leaves the transparent one at 0:
        // 0xFFFF0000 becomes 0x80FF0000.
        GraphicsUtil.drawImageAt(recorder, red, 0, 0, 0, 0x80);
        assertArrayEquals(new int[] {0x80FF0000, 0, 0x8000FF00, 0x800000FF}, drawn[0]);
        drawn[0] = null;
        // An alpha of 0 draws nothing, so drawRGB is never reached.
        GraphicsUtil.drawImageAlpha(recorder, red, 0, 0, 2, 2, 0, 0, 0, 0);
        assertNull(drawn[0]);
        Image opaque = canvas(3, 3, BACK);
        GraphicsUtil.drawImageAlpha(opaque.getGraphics(), red, 0, 0, 2, 2, 0, 0, 0, 255);
        assertEquals(0xFFFF0000, pixel(opaque, 0, 0));
        assertEquals(BACK, pixel(opaque, 1, 0));
        // Later drawing elsewhere is not cut away by the clip of a translucent draw.
        Graphics g = opaque.getGraphics();
        GraphicsUtil.drawImageAt(g, red, 0, 0, 0, 0x80);
        g.setColor(0xFFFFFF);
        g.fillRect(2, 2, 1, 1);
        assertEquals(0xFFFFFFFF, pixel(opaque, 2, 2));

        Image white = canvas(8, 8, 0xFFFFFF);
        // Black at alpha 0x80 over white lands each channel near 0x7F, within assertNear's two
        // steps; the fill covers 2 to 5, so x 6 and x 1 stay white.
        GraphicsUtil.fillAlphaRect(white.getGraphics(), 0x80000000, 2, 2, 4, 4);
        assertNear(0xFF7F7F7F, pixel(white, 2, 2));
        assertNear(0xFF7F7F7F, pixel(white, 5, 5));
        assertEquals(0xFFFFFFFF, pixel(white, 6, 6));
        assertEquals(0xFFFFFFFF, pixel(white, 1, 2));
        GraphicsUtil.fillAlphaRect(white.getGraphics(), 0x00000000, 0, 0, 8, 8);
        assertEquals(0xFFFFFFFF, pixel(white, 0, 0));
        g = white.getGraphics();
        GraphicsUtil.fillAlphaRect(g, 0xFF0000FF, 0, 0, 1, 1);
        assertEquals(0xFF0000FF, pixel(white, 0, 0));
        // fillAlphaRect left g's colour at the fill's RGB and its clip open, since this plain
        // fillRect paints the far corner blue.
        g.fillRect(7, 7, 1, 1);
        assertEquals(0xFF0000FF, pixel(white, 7, 7));
    }

    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >>> shift & 0xFF) - (actual >>> shift & 0xFF)) <= 2);
        }
    }

    @Test
    public void wrapTextBreaksWhereALetterReachesTheWidth() {
        Font font = Font.getDefaultFont();
        assertArrayEquals(new String[] {"ab", "c"}, GraphicsUtil.wrapText("ab\nc", 1000, font));
        // A line stays narrower than the width: "aa" is exactly the limit, so each letter goes on
        // its own line.
        assertArrayEquals(new String[] {"a", "a", "a"}, GraphicsUtil.wrapText("aaa", font.stringWidth("aa"), font));
        assertArrayEquals(new String[] {""}, GraphicsUtil.wrapText("", 1000, font));
    }

    @Test
    public void drawNumberRightAlignsDigitsAndShowsTheOverflowIcon() {
        int[] strip = new int[100 * 4];
        for (int i = 0; i < strip.length; i++) {
            // Digit d is the 10-pixel column from 10d, coloured (d + 1) * 0x101010, so a colour
            // names its digit.
            strip[i] = 0xFF000000 | (i % 100 / 10 + 1) * 0x101010;
        }
        Image digits = Image.createRGBImage(strip, 100, 4, false);
        Image out = canvas(50, 4, BACK);
        GraphicsUtil.drawNumber(out.getGraphics(), digits, "42", 0, 0, 5, 5);
        // "42" ends at the right edge of the 50-pixel field: 4 covers x 30 to 39, colour 5, and 2
        // covers 40 to 49, colour 3.
        assertEquals(BACK, pixel(out, 29, 0));
        assertEquals(0xFF000000 | 5 * 0x101010, pixel(out, 30, 0));
        assertEquals(0xFF000000 | 3 * 0x101010, pixel(out, 49, 3));

        Image over = canvas(50, 4, BACK);
        GraphicsUtil.drawNumber(over.getGraphics(), digits, "123456", 0, 0, 5, 5);
        // Six digits count as overflow, and the test expects icon 3's top-left pixel at x 0 and at
        // x 40.
        int icon = pixel(GameCanvas.iconImages[3], 0, 0);
        assertEquals(icon, pixel(over, 0, 0));
        assertEquals(icon, pixel(over, 40, 0));
    }

    @Test
    public void helpersReadRandomiseAndLoad() throws Exception {
        for (int i = 0; i < 200; i++) {
            int value = GraphicsUtil.randomInt(3, 7);
            assertTrue(value >= 3 && value < 7);
        }
        assertEquals(-1, GraphicsUtil.randomInt(5, 5));
        byte[] bytes = new byte[200];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        assertArrayEquals(bytes, GraphicsUtil.readAll(new ByteArrayInputStream(bytes)));
        assertNull(GraphicsUtil.loadImage("/missing.png"));
        assertEquals(8, GraphicsUtil.loadImage("/icon3.png").getWidth());
    }
}
