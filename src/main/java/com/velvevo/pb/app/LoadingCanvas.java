/*
 * Shows a splash image, a progress bar and a "Please wait" line while the phrase book loads. The
 * constructor measures the canvas once and fixes every position. paint only draws at those stored
 * positions. setProgress stores a fill level in tenths and asks for a repaint, so the loader can
 * report its steps from another thread.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The loading canvas displays the progress while the resources in the phrase
 * book is being loaded into memory
 *
 */
public final class LoadingCanvas extends Canvas {
    private int canvasWidth;
    private int canvasHeight;
    /**
     * A fixed bold, medium-size system font; fontHeight is read from it during field
     * initialisation, before the constructor body runs.
     */
    private final Font boldFont = Font.getFont(Font.FACE_SYSTEM,
                                          Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private final int fontHeight = boldFont.getHeight();
    private Font font;
    private int textHeight;
    private int textColor;
 
    private int imageX;
    private int imageY;
    private int barX;
    private int barY;
    private int waitTextX;
    private int waitTextY;
    private int barWidth;
    /**
     * These are the default spacings; the constructor shrinks barHeight, imageGap and textGap when
     * the stacked layout does not fit vertically.
     */
    private int barHeight = 10;
    private int imageGap = 10;
    private int textGap = 20;
    /**
     * Fill level in tenths of the bar, read by paint; 10 fills the whole bar.
     */
    private int progress = 0;
    private Image loadImage;

    public LoadingCanvas(String title) {
        this.setTitle(title);
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();

        font = boldFont;
        textHeight = fontHeight;
        textColor = 0x000000;
        try{
            loadImage = Image.createImage(CountryConfig.getLoadImagePath());
        }catch(Exception ex){
            System.out.println("can't find load.png");
        }
        int imageWidth = loadImage.getWidth();
        int imageHeight = loadImage.getHeight();

        // Centres the image horizontally and centres the whole stack of image, gap, bar, gap and
        // text vertically. For example, a 320-high canvas with a 200-high image and a 16-high font
        // gives (320-200-10-10-20-16)>>1 = 32.
        imageX = (canvasWidth - imageWidth) >> 1;
        imageY = (canvasHeight - imageHeight
            - imageGap - barHeight
            - textGap - textHeight) >> 1;
        // When the stack is taller than the canvas, the image is pinned to the top and the gaps
        // and bar are made thinner; barY and waitTextY are computed after this, so they use the
        // reduced values.
        if (imageY < 0) {
            imageY = 0;
            imageGap = 2;
            textGap = 2;
            barHeight = 3;
        }
        // The bar has a 20-pixel margin on each side, matching barWidth = canvasWidth - 40 below.
        barX = 20;
        barY = imageY + imageHeight + imageGap;
        waitTextX = (canvasWidth - font.stringWidth("Please wait")) >> 1;
        waitTextY = barY + barHeight + textGap;

        barWidth = canvasWidth - 40;
    }

    public final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        g.drawImage(loadImage, imageX, imageY, Graphics.TOP | Graphics.LEFT);
        drawProgressBar(progress, barX, barY, barWidth, barHeight, g);
        g.setColor(textColor);
        g.setFont(font);
        g.drawString("Please wait", waitTextX, waitTextY, Graphics.TOP | Graphics.LEFT);
    }

    private static void drawProgressBar(int progress, int x, int y,
                                int width, int height, Graphics g) {
        // progress is measured in tenths of the full bar
        int filled = (width * progress) / 10;
        // Two nested outlines give a two-pixel border around the bar.
        g.setColor(0x000000);
        g.drawRect(x, y, width, height);
        g.drawRect(x - 1, y - 1, width + 2, height + 2);
        g.setColor(0x9E1C1C);
        // The fill starts one pixel inside the outline. With width 200 and progress 5, filled is
        // 100 and 99 pixels are painted; at progress 0 the width is -1, which MIDP fillRect draws
        // as nothing.
        g.fillRect(x + 1, y + 1, filled - 1, height - 1);
    }

    /**
     * Only records the value; repaint queues a paint request and returns, so the loading thread
     * does not wait for drawing.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
        repaint();
    }

 }
