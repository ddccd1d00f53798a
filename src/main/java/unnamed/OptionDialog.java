/*
 * Shows a sideways-browsable list of options, each drawn either as outlined text or as an image.
 * Blinking arrows point toward neighbouring options, a scrolling message box sits below, and a
 * blinking hint appears when the option has a link. The caller drives it by calling update once
 * per tick and paint each frame, previousOption and nextOption to move, and openLink to ask the
 * MIDlet to open the current link. computeLayout derives every position from the current option's
 * size and is rerun whenever the option or its image changes. options, messages and urls are
 * indexed in parallel by index.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class OptionDialog {

    Font font;
    private Image image;
    private Dialog scrollText;
    /**
     * Per option, a row of names. In text mode only element 0 is shown; in image mode each name is
     * loaded as /name.png, and the row's images cycle.
     */
    private String[][] options;
    private boolean useImage;
    private String[] messages;
    private String[] urls;
    private int index;
    private int subIndex;
    private int tick;
    private MIDlet midlet;
    /**
     * Static, so the size given to the most recent constructor applies to every instance.
     */
    private static int width;
    private static int height;
    private int marginSize = 13;
    private int gap;
    int arrowWidth = 8;
    int arrowHeight = 12;
    private int textX;
    private int textY;
    private int leftArrowX;
    private int rightArrowX;
    /**
     * Message box rectangle: left x, top y, width, height.
     */
    private int[] layout = new int[]{0, 0, 0, 0};
    private final String downloadHint = "按确定下载";

    public OptionDialog(MIDlet midlet, String[][] options, boolean useImage, String[] messages, String[] urls, Font font, int width, int height) {
        this.midlet = midlet;
        this.options = options;
        this.useImage = useImage;
        this.messages = messages;
        this.urls = urls;
        this.font = font;
        OptionDialog.width = width;
        OptionDialog.height = height;
        init();
    }

    /**
     * Chooses the vertical gap from the screen height: above 300 gets 16, above 200 gets 5,
     * otherwise 2.
     */
    private void init() {
        if (height > 300) {
            gap = 16;
        } else if (height > 200) {
            gap = 5;
        } else {
            gap = 2;
        }
        computeLayout();
        if (messages[index] != null) {
            scrollText = new Dialog(messages[index], layout[2], layout[3],
                    font.getHeight() + 1, 4, font);
        }
    }

    public void paint(Graphics g) {
        g.setFont(font);

        g.setClip(0, 0, width, height);
        if (useImage) {
            if (image != null) {
                g.drawImage(image, textX, textY, 0);
            }
        } else {
            GraphicsUtil.drawOutlinedString(g, options[index][0], textX, textY, 0x000000, 0xffffff);
        }

        g.setClip(0, 0, width, height);
        if (options != null) {
            if (options.length > 1 && index > 0) {
                // For two of every four ticks each arrow shifts 2 pixels outward, so it bobs. An
                // arrow appears only when there is a neighbouring option on that side.
                drawArrow(g, leftArrowX + (tick % 4 < 2 ? -2 : 0), textY + getContentHeight() / 2 - arrowHeight / 2, arrowWidth, arrowHeight, 0xff0000, 0xffffff);
            }
            if (options.length > 1 && index < options.length - 1) {
                // The negative width makes drawTriangle point this arrow to the right.
                drawArrow(g, rightArrowX + (tick % 4 < 2 ? 2 : 0), textY + getContentHeight() / 2 - arrowHeight / 2, -arrowWidth, arrowHeight, 0xff0000, 0xffffff);
            }
        }

        if (scrollText != null) {
            scrollText.paint(g, layout[0], layout[1], 0xffffff, 0);
        }
        if (urls[index] != null && urls[index].length() > 0) {
            g.setClip(0, 0, width, height);
            // The hint is white for 6 of every 20 ticks and black otherwise.
            g.setColor((tick % 20 < 6) ? 0xffffff : 0);
            g.drawString(downloadHint, width / 2 - font.stringWidth(downloadHint) / 2, height - marginSize - font.getHeight(), 0);
        }
    }

    public void update() {
        if (scrollText != null) {
            scrollText.update();
        }
        tick++;
        if (useImage) {
            if (options[index] != null && options[index].length > 1) {
                // Moves to the row's next image once every 13 ticks, wrapping to the first, and
                // reloads it through computeLayout.
                if (tick % 13 == 9) {
                    subIndex++;
                    if (subIndex >= options[index].length) {
                        subIndex = 0;
                    }
                    computeLayout();
                }
            }
        }
    }

    /**
     * Centres the content at the top and places the message box below it. With width 240 and
     * height 320, gap is 16 and textY is 29; the box starts at x 23 and is 194 wide.
     */
    private void computeLayout() {
        if (useImage) {
            image = loadImageNamed(options[index][subIndex]);
        }
        textX = width / 2 - getContentWidth() / 2;
        textY = gap + marginSize;
        layout[0] = marginSize + ((width == 240) ? 10 : 0);
        layout[1] = textY + getContentHeight() + gap;
        layout[2] = width - 2 * layout[0];
        layout[3] = height - marginSize * 2 - gap * 3 - getContentHeight() - font.getHeight();
        // An arrow sits 20 pixels left of the content when the left margin allows, and is
        // otherwise centred in the margin. rightArrowX mirrors it: 100-wide content at textX 70
        // gives leftArrowX 50 and rightArrowX 182, both 12 pixels clear of the content.
        leftArrowX = (textX / 2 > 20) ? (textX - 20) : (textX / 2 - arrowWidth / 2 + marginSize / 2);
        rightArrowX = (textX + getContentWidth()) + (textX - leftArrowX - arrowWidth);
    }

    /**
     * Restarts the image cycle and blink timers for the newly selected option and rebuilds its
     * message box.
     */
    private void resetOption() {
        subIndex = 0;
        tick = 0;
        computeLayout();
        if (messages[index] != null) {
            scrollText = new Dialog(messages[index], layout[2], layout[3],
                    font.getHeight() + 1, 4, font);
        }
    }

    public void previousOption() {
        if (index > 0) {
            index--;
            resetOption();
        }
    }

    public void nextOption() {
        if (index < options.length - 1) {
            index++;
            resetOption();
        }
    }

    public void openLink() {
        launchUrl(urls[index]);
    }

    /**
     * Asks the platform to open a non-empty url, then sets GameCanvas.running. Exceptions from the
     * request are printed and swallowed.
     */
    private void launchUrl(String url) {
        try {
            System.out.println(url);
            if (url != null && url.length() > 0) {
                midlet.platformRequest(url);
                GameCanvas.running = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads /imageName.png, returning null if it cannot be created.
     */
    public Image loadImageNamed(String imageName) {
        Image res = null;
        try {
            res = Image.createImage("/" + imageName + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    private int getContentWidth() {
        if (useImage) {
            return image.getWidth();
        }
        return font.stringWidth(options[index][0]);
    }

    private int getContentHeight() {
        if (useImage) {
            return image.getHeight();
        }
        return font.getHeight() + 1;
    }

    /**
     * Draws the triangle in color over three copies in outline offset by one pixel; a negative
     * outline skips the copies.
     */
    private void drawArrow(Graphics g, int x, int y, int width, int height, int color, int outline) {

        if (outline >= 0) {
            drawTriangle(g, x + 1, y - 1, width, height, outline);
            drawTriangle(g, x + 1, y + 1, width, height, outline);
            drawTriangle(g, x - 1, y, width, height, outline);
        }

        drawTriangle(g, x, y, width, height, color);
    }

    /**
     * Draws a triangle outline with its tip at x and its vertical base width pixels away. For a
     * negative width, x first moves right by that amount, so both directions cover the span from x
     * to x + |width|.
     */
    private void drawTriangle(Graphics g, int x, int y, int width, int height, int color) {

        g.setColor(color);

        if (width < 0) {
            x -= width;
        }
        g.drawLine(x, y + height / 2, x + width, y);
        g.drawLine(x, y + height / 2, x + width, y + height);
        g.drawLine(x + width, y, x + width, y + height);
    }
}
