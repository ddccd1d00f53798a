/*
 * startGame runs before each test class, but the emulator launches only while EfMidlet.game is
 * null, so all classes share one canvas.
 */
package unnamed;

import com.dobetter.client.EfMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the real game once per test run in MicroEmulator's display-less runner, and gives the
 * tests mutable images to draw into and read back.
 */
public abstract class GameTest {

    @BeforeClass
    public static void startGame() throws InterruptedException {
        // Locking the class keeps two test classes started at once from both launching the
        // emulator.
        synchronized (GameTest.class) {
            if (EfMidlet.game == null) {
                Headless.main(new String[] {"--appclassloader", "system", "com.dobetter.client.EfMidlet"});
            }
        }
        // startApp sets game on another thread; this polls up to 100 times, 10 seconds in all, and
        // ends without failing if it never appears.
        for (int i = 0; i < 100 && EfMidlet.game == null; i++) {
            Thread.sleep(100);
        }
    }

    static Image canvas(int w, int h, int rgb) {
        Image image = Image.createImage(w, h);
        Graphics g = image.getGraphics();
        g.setColor(rgb);
        g.fillRect(0, 0, w, h);
        return image;
    }

    static int[] pixels(Image image) {
        int[] argb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return argb;
    }

    static int pixel(Image image, int x, int y) {
        // Row-major: (4, 5) in a 12-wide image is index 64.
        return pixels(image)[y * image.getWidth() + x];
    }
}
