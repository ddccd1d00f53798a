/*
 * Checks ParticleSystem both on the live canvas, whose own loop updates and removes bursts, and
 * standalone, calling update and render by hand and reading particle fields and drawn pixels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dobetter.client.EfMidlet;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ParticleSystemTest extends GameTest {

    private static final int BACK = 0xFF000000;

    @Test
    public void aBurstWithRepeatsSetsOffAFollowUpBurstThatEnds() throws InterruptedException {
        GameCanvas game = EfMidlet.game;
        // Four particles living 2 ticks, mode 1, two repeats, with gravity, left to the canvas
        // loop.
        game.addEffect(20, 20, 4, 2, 1, 2, true);
        Object burst = game.effects.lastElement();
        // A 20-second cap makes a burst that never ends fail the asserts instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (game.effects.contains(burst) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // When the first burst leaves the list, exactly one follow-up has taken its place.
        assertEquals("one follow-up burst", 1, game.effects.size());
        while (!game.effects.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("all ended", game.effects.isEmpty());
    }

    @Test
    public void particlesMoveByTheOldSpeedLifePlusOneTimes() {
        ParticleSystem system = new ParticleSystem((Image) null, 1, 0);
        system.setAcceleration(1, 2);
        system.spawn(0, 10, 20, 3, 0, 2);
        Particle particle = system.particles[0];
        system.update();
        system.update();
        assertFalse(particle.done);
        system.update();
        assertTrue(particle.done);
        system.update();
        // Each update moves by the speed, then adds the acceleration: x goes 13, 17, 22 and y 20,
        // 22, 26 over the three updates that life 2 allows; the fourth leaves it still.
        assertEquals(10 + 3 + 4 + 5, particle.x);
        assertEquals(20 + 0 + 2 + 4, particle.y);
    }

    @Test
    public void aSystemFinishesOnlyOnceAllItsParticlesAreDone() {
        ParticleSystem system = new ParticleSystem((Image) null, 2, 0);
        system.spawn(0, 0, 0, 0, 0, 0);
        system.spawn(1, 0, 0, 0, 0, 5);
        for (int i = 0; i < 6; i++) {
            system.update();
        }
        // By the rule above the life-5 particle is done after the sixth update, yet finished only
        // turns true on the seventh.
        assertFalse(system.finished);
        system.update();
        assertTrue(system.finished);
    }

    /** Renders one particle a frame at (4 + 8i, 10) with three one-colour frames; returns each colour drawn. */
    private static int[] render(byte mode) {
        Image[] frames = new Image[3];
        for (int i = 0; i < 3; i++) {
            // Frame i is a single pixel with 0x40 in byte i: blue, green, red.
            frames[i] = Image.createRGBImage(new int[] {0xFF000000 | 0x40 << (8 * i)}, 1, 1, false);
        }
        ParticleSystem system = new ParticleSystem(frames, 3, 0, mode);
        for (int i = 0; i < 3; i++) {
            system.spawn(i, 4 + 8 * i, 10, 0, 0, 5);
        }
        Image screen = canvas(40, 40, BACK);
        system.render(screen.getGraphics());
        return new int[] {pixel(screen, 4, 10), pixel(screen, 12, 10), pixel(screen, 20, 10)};
    }

    @Test
    public void renderPicksFramesByMode() {
        int a = 0xFF000040, b = 0xFF004000, c = 0xFF400000;
        assertEquals(a + " " + a + " " + a, join(render((byte) 0)));
        // Mode 0 shows frame 0 for every particle, mode 1 frame i for particle i, and mode 2 the
        // next frame, wrapping from the last to the first.
        assertEquals(a + " " + b + " " + c, join(render((byte) 1)));
        assertEquals(b + " " + c + " " + a, join(render((byte) 2)));
    }

    private static String join(int[] values) {
        return values[0] + " " + values[1] + " " + values[2];
    }

    @Test
    public void renderAddsTheCameraAndClipsOnScreen15() {
        Image dot = Image.createRGBImage(new int[] {0xFFFFFFFF}, 1, 1, false);
        ParticleSystem system = new ParticleSystem(dot, 2, 0);
        Image screen = canvas(40, 40, BACK);
        try {
            GameCanvas.cameraX = -3;
            GameCanvas.cameraY = -2;
            // spawn adds |camera| and render adds the camera back.
            system.spawn(0, 10, 10, 0, 0, 5);
            system.spawn(1, 1, 1, 0, 0, 5);
            // With screenState 15 the particle at (1, 1) is not drawn; with 0 it is.
            GameCanvas.screenState = 15;
            system.render(screen.getGraphics());
            assertEquals(0xFFFFFFFF, pixel(screen, 10, 10));
            assertEquals(BACK, pixel(screen, 1, 1));
            GameCanvas.screenState = 0;
            system.render(screen.getGraphics());
            assertEquals(0xFFFFFFFF, pixel(screen, 1, 1));
        } finally {
            // Reset because the statics are shared with the live game and other tests.
            GameCanvas.cameraX = 0;
            GameCanvas.cameraY = 0;
            GameCanvas.screenState = 0;
        }
    }
}
