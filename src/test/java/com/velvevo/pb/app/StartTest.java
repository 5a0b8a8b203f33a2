package com.velvevo.pb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    /**
     * The headless phone runs the real Midlet through loading to its main menu, which lists the
     * categories of the cn data, Favorites last, each drawn with its own icon.
     */
    @Test
    public void startShowsTheMainMenuOfTheDataCategories() throws Exception {
        Midlet midlet = Phone.start();
        assertSame(midlet.mainForm, Phone.current());
        assertEquals(Arrays.asList(new String[] { "Basic", "Food", "Travel", "Favorites" }),
                Arrays.asList(midlet.model.getCategoryNames()));

        // On the 176-pixel screen the grid takes 30-pixel cells 12 apart from x 10, y 24; the
        // cells of the unselected items show the icons of Food, Travel and Favorites.
        Image screen = Image.createImage(DeviceCheck.screenWidth, DeviceCheck.screenHeight);
        midlet.mainForm.paint(screen.getGraphics());
        assertEquals(0xc07010, pixel(screen, 10 + 42 + 4, 28));
        assertEquals(0x1c5e9e, pixel(screen, 10 + 84 + 4, 28));
        assertEquals(0xd0a000, pixel(screen, 10 + 126 + 4, 28));
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
