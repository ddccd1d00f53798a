package unnamed;

/**
 * One particle of a ParticleSystem, moved by update and drawn by render.
 */
public class Particle {

    public int x, y;
    public int speedX, speedY;
    public int life;
    public int age;
    public int repeat;
    public int frame;
    public boolean done;

    public Particle(ParticleSystem system) {
    }
}
