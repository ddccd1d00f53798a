/*
 * Sets up a full-screen canvas, records the screen size in statics, loads icons and particle
 * frames and builds an OptionDialog over three index-aligned entries. Its loop, started by
 * EfMidlet, updates, repaints and sleeps 60 ms while running is true. update, paint, keyPressed
 * and addEffect all lock the canvas, so the effect list is never changed while it is being walked.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The game's full-screen canvas: its loop updates and repaints the option dialog and the particle
 * effects drawn over it.
 */
public class GameCanvas extends Canvas implements Runnable {

    /**
     * Set by the constructor; Dialog.paint restores its clip to this full size after drawing.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int cameraX;
    public static int cameraY;
    public static int screenState;
    public static boolean running;
    /**
     * drawNumber draws index 3 as its overflow mark, as GraphicsUtilTest checks.
     */
    public static Image[] iconImages;

    private static final String[][] OPTIONS = {{"Star Miner"}, {"Block Farm"}, {"Word Hunt"}};
    private static final String[] MESSAGES = {
        "Dig through twelve asteroid belts, trade ore at the space stations and upgrade your drill "
                + "before the fuel runs out. Every belt hides a rare crystal, and the last one hides "
                + "the way home. Beat the station master's record to unlock the golden drill, then race "
                + "your friends through the comet fields, where every second counts and every "
                + "crystal doubles your score.",
        "Grow a farm one block at a time.",
        "Find the hidden words before the clock stops."
    };
    /**
     * An empty link, as for the second entry, makes FIRE request nothing and hides the hint, per
     * OptionDialogTest.
     */
    private static final String[] URLS = {"http://localhost/starminer.jad", "", "http://localhost/wordhunt.jad"};

    OptionDialog dialog;
    Vector effects = new Vector();
    private Image[] particleFrames;

    public GameCanvas(MIDlet midlet) {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        iconImages = new Image[4];
        for (int i = 0; i < iconImages.length; i++) {
            iconImages[i] = GraphicsUtil.loadImage("/icon" + i + ".png");
        }
        particleFrames = new Image[3];
        for (int i = 0; i < particleFrames.length; i++) {
            particleFrames[i] = GraphicsUtil.loadImage("/particle" + i + ".png");
        }
        dialog = new OptionDialog(midlet, OPTIONS, false, MESSAGES, URLS, Font.getDefaultFont(), screenWidth, screenHeight);
    }

    public void run() {
        while (running) {
            update();
            repaint();
            try {
                // With the work time added, a pass takes a bit over 60 ms, so there are under
                // about 16 ticks a second.
                Thread.sleep(60);
            } catch (InterruptedException e) {
                GraphicsUtil.printException(e);
            }
        }
    }

    synchronized void update() {
        dialog.update();
        // Walks backwards so removeElementAt(i) shifts only elements already visited.
        for (int i = effects.size() - 1; i >= 0; i--) {
            ParticleSystem effect = (ParticleSystem) effects.elementAt(i);
            effect.update();
            if (effect.finished) {
                effects.removeElementAt(i);
            }
        }
    }

    protected synchronized void paint(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x203050);
        g.fillRect(0, 0, screenWidth, screenHeight);
        dialog.paint(g);
        for (int i = 0; i < effects.size(); i++) {
            ((ParticleSystem) effects.elementAt(i)).render(g);
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        // UP, DOWN and keys with no game action all reach the last branch: key code 50, for
        // example, gives mode 50 % 3 = 2 with gravity, and 49 gives mode 1 without it.
        int action = getGameAction(keyCode);
        if (action == LEFT) {
            dialog.previousOption();
        } else if (action == RIGHT) {
            dialog.nextOption();
        } else if (action == FIRE) {
            dialog.openLink();
        } else {
            // Other keys set off a burst whose mode and gravity depend on the key.
            addEffect(screenWidth / 2, screenHeight / 2, 20, 15, Math.abs(keyCode) % 3, 2, keyCode % 2 == 0);
        }
    }

    /**
     * Sets off count particles at (x, y), each living life ticks; mode 0 draws one image, modes 1
     * and 2 a frame set, and repeat bursts follow where this one ends.
     */
    public synchronized void addEffect(int x, int y, int count, int life, int mode, int repeat, boolean gravity) {
        ParticleSystem effect = (mode == 0) ? new ParticleSystem(particleFrames[0], count, repeat)
                : new ParticleSystem(particleFrames, count, repeat, (byte) mode);
        if (gravity) {
            // Adds 1 to each particle's vertical speed every tick, so bursts fall.
            effect.setAcceleration(0, 1);
        }
        for (int i = 0; i < count; i++) {
            // randomInt's upper bound is exclusive, so each speed component lies in -4 to 4.
            effect.spawn(i, x, y, GraphicsUtil.randomInt(-4, 5), GraphicsUtil.randomInt(-4, 5), life);
        }
        // Added only once every particle is spawned, and under the lock, so update never sees a
        // half-filled system.
        effects.addElement(effect);
    }
}
