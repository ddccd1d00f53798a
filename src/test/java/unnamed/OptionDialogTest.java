/*
 * Drives OptionDialog through the live canvas's keys, recording link requests through a proxy
 * emulator, and paints fresh dialogs into screen-sized images to count pixels of given colours in
 * bands.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dobetter.client.EfMidlet;

import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class OptionDialogTest extends GameTest {

    private static final int BACK = 0xFF808080;

    @Test
    public void keysStepTheOptionsAndFireOpensTheCurrentLink() {
        final Vector requested = new Vector();
        final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        // MicroEmulator is an interface, so a proxy can record each platformRequest argument and
        // pass every call on; the finally block puts the real emulator back.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        requested.addElement(args[0]);
                    }
                    return method.invoke(emulator, args);
                }));
        try {
            GameCanvas game = EfMidlet.game;
            // getKeyCode gives a key code for a game action, so keyPressed can be called directly.
            int left = game.getKeyCode(Canvas.LEFT), right = game.getKeyCode(Canvas.RIGHT), fire = game.getKeyCode(Canvas.FIRE);
            // Options don't wrap: four LEFTs stay on the first, FIRE requests its link, the
            // second's empty link requests nothing, and three RIGHTs stop on the last.
            for (int i = 0; i < 4; i++) {
                game.keyPressed(left);
            }
            game.keyPressed(fire);
            game.keyPressed(right);
            game.keyPressed(fire);
            for (int i = 0; i < 3; i++) {
                game.keyPressed(right);
            }
            game.keyPressed(fire);
            assertEquals("[http://localhost/starminer.jad, http://localhost/wordhunt.jad]", requested.toString());
        } finally {
            MIDletBridge.setMicroEmulator(emulator);
        }
    }

    /** Counts the pixels of a colour in a band of rows and columns. */
    private static int count(Image image, int rgb, int x0, int x1, int y0, int y1) {
        int[] argb = pixels(image);
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                // OR-ing in full alpha compares colours only.
                n += ((argb[y * image.getWidth() + x] | 0xFF000000) == (0xFF000000 | rgb)) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void arrowsAndHintShowOnlyWhereTheyApply() {
        int w = GameCanvas.screenWidth, h = GameCanvas.screenHeight;
        Font font = Font.getDefaultFont();
        OptionDialog dialog = new OptionDialog(null, new String[][] {{"A"}, {"B"}}, false,
                new String[] {null, null}, new String[] {"http://localhost/a", ""}, font, w, h);
        // The hint's band: from 13 pixels plus a font height above the bottom.
        int hintTop = h - 13 - font.getHeight();
        for (int option = 0; option < 2; option++) {
            Image screen = canvas(w, h, BACK);
            dialog.paint(screen.getGraphics());
            // Red arrows show only where there is another option; the hint shows, as any non-grey
            // pixel in its band, only for the entry with a link.
            assertEquals("left arrow", option == 1, count(screen, 0xff0000, 0, w / 2, 0, hintTop) > 0);
            assertEquals("right arrow", option == 0, count(screen, 0xff0000, w / 2, w, 0, hintTop) > 0);
            assertEquals("hint", option == 0, count(screen, BACK, 0, w, hintTop, h) < w * (h - hintTop));
            dialog.nextOption();
        }
    }

    @Test
    public void imageModeShowsEachFrameForThirteenTicks() {
        int w = GameCanvas.screenWidth, h = GameCanvas.screenHeight;
        OptionDialog dialog = new OptionDialog(null, new String[][] {{"frameA", "frameB"}}, true,
                new String[] {null}, new String[] {null}, Font.getDefaultFont(), w, h);
        // The frame moves on at tick 9, then every 13 ticks.
        int[] shown = {0xff, 0xff00, 0xff00, 0xff};
        // Cumulative ticks 8, 9, 21 and 22: the first frame until tick 8, the second from tick 9
        // through 21, the first again from 22 = 9 + 13.
        int[] ticks = {8, 1, 12, 1};
        for (int i = 0; i < shown.length; i++) {
            for (int t = 0; t < ticks[i]; t++) {
                dialog.update();
            }
            Image screen = canvas(w, h, BACK);
            dialog.paint(screen.getGraphics());
            // Each check wants exactly 36 pixels of the frame's colour.
            assertTrue("step " + i, count(screen, shown[i], 0, w, 0, h) == 36);
        }
    }
}
