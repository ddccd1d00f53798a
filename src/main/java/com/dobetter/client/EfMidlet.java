/*
 * Runs the game as a MIDlet: startApp makes the shared GameCanvas once, shows it and starts its
 * loop, and destroyApp clears running so that loop stops after its current pass.
 */
package com.dobetter.client;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class EfMidlet extends MIDlet {

    public static GameCanvas game;

    protected void startApp() {
        if (game == null) {
            game = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(game);
        if (!GameCanvas.running) {
            GameCanvas.running = true;
            new Thread(game).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameCanvas.running = false;
    }
}
