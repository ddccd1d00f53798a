package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A box of wrapped text that scrolls up at a steady pace when it is taller than the box, and
 * starts over once its last line has scrolled past.
 */
public class Dialog {

    private String[] lines;
    private int width;
    private int height;
    private int lineHeight;
    private int pace;
    private int offset;

    public Dialog(String text, int width, int height, int lineHeight, int pace, Font font) {
        this.lines = GraphicsUtil.wrapText(text, width, font);
        this.width = width;
        this.height = height;
        this.lineHeight = lineHeight;
        this.pace = pace;
    }

    public void update() {
        int textHeight = lines.length * lineHeight;
        if (textHeight > height) {
            offset += pace;
            if (offset >= textHeight) {
                offset = 0;
            }
        }
    }

    public void paint(Graphics g, int x, int y, int col, int outlineCol) {
        g.setClip(x, y, width, height);
        for (int i = 0; i < lines.length; i++) {
            GraphicsUtil.drawOutlinedString(g, lines[i], x, y + i * lineHeight - offset, col, outlineCol);
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
