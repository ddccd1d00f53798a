/*
 * Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry serves: hands out a
 * DirectGraphics that works through MIDP 2.0 Graphics calls in MicroEmulator.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.device.DisplayGraphics;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {

            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                int transform;
                // Only single manipulation values are mapped; a combination such as ROTATE_90 |
                // FLIP_HORIZONTAL falls to TRANS_NONE here, whereas Nokia's drawImage applies
                // combined flags.
                switch (manipulation) {
                    case ROTATE_90:
                        transform = Sprite.TRANS_ROT270;
                        break;
                    case ROTATE_180:
                        transform = Sprite.TRANS_ROT180;
                        break;
                    case ROTATE_270:
                        transform = Sprite.TRANS_ROT90;
                        break;
                    case FLIP_HORIZONTAL:
                        transform = Sprite.TRANS_MIRROR;
                        break;
                    case FLIP_VERTICAL:
                        transform = Sprite.TRANS_MIRROR_ROT180;
                        break;
                    default:
                        transform = Sprite.TRANS_NONE;
                        break;
                }
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
            }

            public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
                // The box to fill: the polygon's bounds within the clip and the target image.
                Image target = ((DisplayGraphics) g).getImage();
                int left = Math.max(g.getClipX(), 0), top = Math.max(g.getClipY(), 0);
                int right = Math.min(g.getClipX() + g.getClipWidth(), target.getWidth());
                int bottom = Math.min(g.getClipY() + g.getClipHeight(), target.getHeight());
                int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
                for (int i = 0; i < nPoints; i++) {
                    minX = Math.min(minX, xPoints[xOffset + i]);
                    maxX = Math.max(maxX, xPoints[xOffset + i]);
                    minY = Math.min(minY, yPoints[yOffset + i]);
                    maxY = Math.max(maxY, yPoints[yOffset + i]);
                }
                left = Math.max(left, minX);
                top = Math.max(top, minY);
                int w = Math.min(right, maxX) - left, h = Math.min(bottom, maxY) - top;
                if (w <= 0 || h <= 0) {
                    return;
                }
                // The emulator's drawRGB copies pixels without blending, so the blend is done here.
                int[] argb = new int[w * h];
                target.getRGB(argb, 0, w, left, top, w, h);
                int alpha = argbColor >>> 24;
                for (int py = 0; py < h; py++) {
                    double cy = top + py + 0.5;
                    for (int px = 0; px < w; px++) {
                        double cx = left + px + 0.5;
                        // Even-odd rule, sampled at the pixel's centre.
                        boolean inside = false;
                        for (int i = 0, j = nPoints - 1; i < nPoints; j = i++) {
                            double xi = xPoints[xOffset + i], yi = yPoints[yOffset + i];
                            double xj = xPoints[xOffset + j], yj = yPoints[yOffset + j];
                            if ((yi > cy) != (yj > cy) && cx < xi + (cy - yi) * (xj - xi) / (yj - yi)) {
                                inside = !inside;
                            }
                        }
                        if (inside) {
                            int under = argb[py * w + px], blended = 0xFF000000;
                            for (int shift = 0; shift < 24; shift += 8) {
                                int c = ((argbColor >> shift & 0xFF) * alpha + (under >> shift & 0xFF) * (255 - alpha)) / 255;
                                blended |= c << shift;
                            }
                            argb[py * w + px] = blended;
                        }
                    }
                }
                g.drawRGB(argb, 0, w, left, top, w, h, false);
            }

            public void getPixels(int[] pixels, int offset, int scanlength, int x, int y, int width, int height, int format) {
                ((DisplayGraphics) g).getImage().getRGB(pixels, offset, scanlength, x, y, width, height);
            }
        };
    }
}
