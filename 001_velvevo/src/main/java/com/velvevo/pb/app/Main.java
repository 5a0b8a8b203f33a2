/*
 * Splash canvas shown while resources load: the constructor lays out a centred image, a progress
 * bar and a "Please wait" label once from the canvas size, and paint redraws all three on a white
 * background. Midlet calls setProgress with values 1 to 10; each call stores the value and
 * requests a repaint.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Main extends Canvas {
    private int viewWidth, viewHeight;
    private final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private final int fontHeight = defaultFont.getHeight();
    private Font labelFont;
    private int textOffset;
    private int textColor;

    private int imageX, imageY,
            barX, barY, labelX, labelY;

    private int barWidth;
    private int barHeight = 10;
    private int imageGap = 10;
    private int labelGap = 20;
    private int progress = 0;
    private Image splashImage;

    public Main(String title) {
        setTitle(title);
        viewWidth = getWidth();
        viewHeight = getHeight();
        labelFont = defaultFont;
        textOffset = fontHeight;
        textColor = 0;
        try {
            splashImage = Image.createImage(Config.getLoadImagePath());
        } catch (Exception e) {
            System.out.println("can't find load.png");
        }
        int imgWidth = splashImage.getWidth();
        int imgHeight = splashImage.getHeight();
        // >> binds looser than -, so this is half of (viewWidth - imgWidth). The vertical line
        // centres the whole stack: a 320-pixel view, a 200-pixel image and a 16-pixel font give
        // (320-200-10-10-20-16)>>1 = 32.
        imageX = viewWidth - imgWidth >> 1;
        imageY = viewHeight - imgHeight - imageGap - barHeight - labelGap - textOffset >> 1;

        // When the stack is taller than the view, the image is pinned to the top and the gaps and
        // bar shrink to leave more room below it.
        if (imageY < 0) {
            imageY = 0;
            imageGap = 2;
            labelGap = 2;
            barHeight = 3;
        }
        barX = 20;
        barY = imageY + imgHeight + imageGap;
        labelX = viewWidth - labelFont.stringWidth("Please wait") >> 1;
        labelY = barY + barHeight + labelGap;
        // The bar keeps a 20-pixel margin on each side.
        barWidth = viewWidth - (barX << 1);
    }

    public void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, viewWidth, viewHeight);
        g.drawImage(splashImage, imageX, imageY, Graphics.TOP | Graphics.LEFT);
        drawProgressBar(progress, barX, barY, barWidth, barHeight, g);
        g.setColor(textColor);
        g.setFont(labelFont);
        g.drawString("Please wait", labelX, labelY, Graphics.TOP | Graphics.LEFT);
    }

    private static void drawProgressBar(int percentage, int x, int y, int width, int height, Graphics g) {
        // The value counts tenths of the bar: width 200 and progress 4 give 80 pixels, and the
        // fill starts one pixel inside the frame and is one pixel narrower, so 10 fills the whole
        // interior.
        percentage = width * percentage / 10;
        g.setColor(0);
        g.drawRect(x, y, width, height);
        g.drawRect(x - 1, y - 1, width + 2, height + 2);
        g.setColor(0x9e1c1c);
        g.fillRect(x + 1, y + 1, percentage - 1, height - 1);
    }

    public final void setProgress(int percentage) {
        progress = percentage;
        repaint();
    }
}
