/*
 * Moves a fixed-size pool of sprite particles under constant acceleration and draws them relative
 * to the game camera. Every slot must be filled by spawn before update or render runs, since both
 * read each element. update advances each live particle; once a pass finds all of them done, it
 * marks the system finished, after which update and render do nothing. mode selects how each
 * particle's image is chosen.
 */
package unnamed;

import com.dobetter.client.EfMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ParticleSystem {

    public Image[] frames;
    public boolean finished;
    public int accelX, accelY;
    public int finishedCount;
    public int repeatCount;
    Particle[] particles;
    /**
     * 0 draws frames[0] for every particle, 1 draws a fixed frame per slot, and 2 advances each
     * particle's frame on every render.
     */
    public byte mode = 0;

    public ParticleSystem(Image image, int size, int repeats) {
        // A single-image system keeps mode 0.
        frames = new Image[1];
        if (image != null) {
            frames[0] = image;
        }
        particles = new Particle[size];
        repeatCount = repeats;
    }

    public ParticleSystem(Image[] images, int size, int repeats) {
        frames = new Image[images.length];
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                if (images[i] != null) {
                    frames[i] = images[i];
                }
            }
        }
        // The image-array constructors default to a fixed frame per slot.
        mode = 1;
        particles = new Particle[size];
        repeatCount = repeats;
    }

    public ParticleSystem(Image[] images, int size, int repeats, byte mode) {
        this(images, size, repeats);
        this.mode = mode;
    }

    public void setAcceleration(int accelX, int accelY) {
        this.accelX = accelX;
        this.accelY = accelY;
    }

    /**
     * Stores positions offset by the camera's magnitude, and render adds the camera back. With
     * cameraX -30, a spawn at x 10 is stored as 40 and drawn at 10 until the camera moves. Slot i
     * picks frame i modulo the frame count.
     */
    public void spawn(int i, int x, int y, int speedX, int speedY, int life) {
        particles[i] = new Particle(this);
        particles[i].x = x + Math.abs(GameCanvas.cameraX);
        particles[i].y = y + Math.abs(GameCanvas.cameraY);
        particles[i].speedX = speedX;
        particles[i].speedY = speedY;
        particles[i].life = life;
        particles[i].repeat = repeatCount;
        particles[i].frame = i % frames.length;
    }

    public void update() {

        if (finished) {
            return;
        }
        finishedCount = 0;
        for (int i = 0; i < particles.length; i++) {
            if (!particles[i].done) {
                particles[i].x += particles[i].speedX;
                particles[i].y += particles[i].speedY;
                particles[i].speedX += accelX;
                particles[i].speedY += accelY;
                particles[i].age++;
                // A particle is marked done once its age exceeds its life.
                if (particles[i].age > particles[i].life) {
                    particles[i].done = true;
                }
            } else {
                // Counts the done particles of this call; the system finishes once all are done.
                finishedCount++;
                // Only the last slot of a pass can meet this test, so only that slot's repeat
                // count is decremented. If it is still 1 or more, an effect is added at that
                // particle's position through the game.
                if (finishedCount >= particles.length) {
                    finished = true;
                    particles[i].repeat--;
                    if (particles[i].repeat >= 1) {
                        EfMidlet.game.addEffect(particles[i].x, particles[i].y, 40, 20,0,1,false);
                    }
                }
            }
        }
    }

    public void render(Graphics g) {

        if (finished) {
            return;
        }

        // In screen state 15, drawing is clipped to an area inset 4 pixels from the sides and top
        // and 36 from the bottom.
        if (GameCanvas.screenState == 15) {
            g.setClip(4, 4, GameCanvas.screenWidth - 8, GameCanvas.screenHeight - 40);
        }
        for (int i = 0; i < particles.length; i++) {
            if (!particles[i].done && frames != null) {
                if (mode == 0) {
                    if (frames[0] != null) {
                        g.drawImage(frames[0], particles[i].x + GameCanvas.cameraX, particles[i].y + GameCanvas.cameraY, GraphicsUtil.anchor);
                    }
                } else if (mode == 1) {
                    if (frames[particles[i].frame] != null) {
                        g.drawImage(frames[particles[i].frame], particles[i].x + GameCanvas.cameraX, particles[i].y + GameCanvas.cameraY, GraphicsUtil.anchor);
                    }

                } else if (mode == 2) {
                    // Mode 2 steps the frame before drawing, so the animation speed follows the
                    // render rate.
                    particles[i].frame += 1;
                    particles[i].frame %= frames.length;
                    if (frames[particles[i].frame] != null) {
                        g.drawImage(frames[particles[i].frame], particles[i].x + GameCanvas.cameraX,particles[i].y + GameCanvas.cameraY, GraphicsUtil.anchor);
                    }
                }
            }
        }
    }
}
