/*
 * Checks Dialog by painting it into a 60x30 grey image and comparing pixel arrays between updates.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class DialogTest extends GameTest {

    private static int[] paint(Dialog dialog) {
        Image box = canvas(60, 30, 0x808080);
        dialog.paint(box.getGraphics(), 0, 0, 0xffffff, 0);
        return pixels(box);
    }

    @Test
    public void aMessageTallerThanItsBoxScrollsAndStartsOver() {
        Font font = Font.getDefaultFont();
        String text = "one two three four five six seven eight nine ten";
        int lineHeight = font.getHeight() + 1;
        // Updates needed to wrap round, a rounded-up division by the pace of 4: with 50 pixels of
        // text, 13; updates 1 to 12 reach offsets 4 to 48, and the 13th gives 52, which resets to
        // 0.
        int passes = (GraphicsUtil.wrapText(text, 60, font).length * lineHeight + 3) / 4;
        Dialog dialog = new Dialog(text, 60, 30, lineHeight, 4, font);
        int[] start = paint(dialog);
        for (int i = 1; i < passes; i++) {
            dialog.update();
            assertFalse("update " + i, Arrays.equals(start, paint(dialog)));
        }
        dialog.update();
        assertArrayEquals(start, paint(dialog));
    }

    @Test
    public void aMessageThatFitsStaysStill() {
        // One word fits on one line of the 30-pixel box, so update leaves the offset at 0.
        Dialog dialog = new Dialog("short", 60, 30, Font.getDefaultFont().getHeight() + 1, 4, Font.getDefaultFont());
        int[] start = paint(dialog);
        dialog.update();
        assertArrayEquals(start, paint(dialog));
    }
}
