package com.velvevo.pb.app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * ScrollListCanvas class.
 * A canvas object that presents a titled, scrollable list of strings.
 */
public class ScrollListCanvas extends Canvas {
    // Data
    /** The number of items in the list */
    private int itemCount;
    /** The currently selected item */
    private int selectedIndex;
    /** The scroll offset from the beginning of the visible array to the selected index. */
    private int scrollOffset;
    /** The horizontal scroll offset */
    private int hOffset;
    /** The title for the list */
    private String title;
    /** The list items*/
    private String[] items;
    
    // The fonts to use
    /** The font to use for the title */
    private final Font boldFont    = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /** The font height for the above font */
    private final int boldFontHeight = boldFont.getHeight();
    /** The font to use for the list items */
    private final Font plainFont    = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /** The font height for the above font */
    private final int plainFontHeight = plainFont.getHeight();
    
    /** The number of rows the list can show */
    private int visibleRows;
    /** The number of rows actually used based on the number of items */
    private int visibleCount;
    
    // Canvas dimensions
    /** The width of the list to use */
    private int listWidth;
    
    // Canvas dimensions
    /** Canvas width, set to screen width */
    private int canvasWidth  = DeviceCheck.screenWidth;
    /** Canvas height, set to screen height */
    private int canvasHeight = DeviceCheck.screenHeight;
    // Insets for title
    /** Title X position */
    private int titleX;
    /** Title Y position */
    private int titleY;
    // Insets for list
    /** List X position */
    private int listX;
    /** List Y position */
    private int listY;
    /** Background color white */
    private int backgroundColor;
    /** Highlight color used for the selected items */
    private int highlightColor;
    /** Text color black */
    private int textColor;
    /** Padding spacing */
    private final int padding = 3;
    /** Title Line Height */
    private int titleLineHeight;
    /** Item Line Height */
    private int itemLineHeight;
    /** Title Font */
    private Font titleFont;
    /** Item Font */
    private Font itemFont;
    
    /**
     * General constructor.
     * @param midlet The pointer to this Midlet's Midlet object.
     */
    public ScrollListCanvas(Midlet midlet) {
        // Calculate width
        listWidth = canvasWidth - 20;
        
        // Set font and metric information
        titleFont = boldFont;
        // Row spacing follows each font's own height, so the layout scales with the device's small
        // font.
        titleLineHeight = boldFontHeight;
        itemFont = plainFont;
        itemLineHeight = plainFontHeight;
        
        // Set coordinate information
        titleX = 0;
        titleY = 0;
        // listX 10 and listWidth of canvasWidth - 20 leave a 10-pixel margin on each side.
        listX  = 10;
        // The list starts below the title line plus the padding.
        listY  = titleY + titleLineHeight + padding;

        // Colors
        backgroundColor = 0xffffff;  // white
        highlightColor  = 0xd0d0d0;
        textColor       = 0;          // black

        // Number of rows to display
        visibleRows  = (canvasHeight - listY) / itemLineHeight;
        visibleCount = visibleRows;
    }
    
    // SetItems
    /**
     * Sets the new items.
     * @param title The title of the list.
     * @param items An array of the new items.
     */
    public final void setItems(String title, String[] items) {
        this.title = title;
        this.items = items;
        this.itemCount = this.items.length;
        // Caps the window at the item count. For example, 18 rows and 5 items give 5; an empty
        // array gives 0. items must not be null.
        visibleCount = (visibleRows > itemCount) ? itemCount : visibleRows;
        // A new list always starts at the top, with no horizontal shift.
        selectedIndex = 0;
        scrollOffset = 0;
        hOffset = 0;
        repaint();
    }

    /**
     * Fills in the area to the left and right of the specified
     * band with the background color.
     */
    private void fillBandBackground(int x, int y, int w, int h, Graphics g) {
        // Paint the edges outside the band with the background color
        g.setColor(backgroundColor);
        // Covers everything left of x and right of x+w over the band's height, hiding text that
        // runs past the band. With x 0 the left fill is empty.
        g.fillRect(0,      y, x-0, h);
        g.fillRect(x+w, y, canvasWidth-(x+w), h);
    }

    /**
     * Draws the title at the top of the 
     * canvas in the bold font.
     * @param g The graphics object to paint with.
     */
    private void drawTitle(Graphics g) {
        // Set color and font
        g.setColor(textColor);
        // The title is drawn unclipped, then trimmed to listWidth by the band fill.
        g.setFont(titleFont);

        // Draw the title
        g.drawString(title, titleX, titleY, Graphics.TOP|Graphics.LEFT);

        // Prevent over paint of title
        fillBandBackground(titleX, titleY, listWidth, titleLineHeight, g);
    }

    /**
     * Draws an arrow symbol at the given x,y point
     * in the specified direction.
     * @param x The x coordinate to use as the point of the arrow.
     * @param y The y coordinate to use as the point of the arrow.
     * @param direction The direction the arrow should point:
     *    <ul>
     *    <li>0: Pointing up</li>
     *    <li>1: Pointing down</li>
     *    <li>2: Pointing left</li>
     *    <li>3: Pointing right</li>
     *    </ul>
     */
    private static void drawArrow(int x, int y, int direction, Graphics g) {
        // Pick the arrow direction, set as black
        g.setColor(0);
        // Each arrow is a 10-by-5 triangle with its tip at (x, y); other direction values draw
        // nothing.
        switch(direction) {
            case 0: // Up arrow
                g.fillTriangle(x, y, x + 5, y + 5, x - 5, y + 5);
                break;
            case 1: // Down arrow
                g.fillTriangle(x, y, x - 5, y - 5, x + 5, y - 5);
                break;
            case 2: // Left arrow
                g.fillTriangle(x, y, x + 5, y - 5, x + 5, y + 5);
                break;
            case 3: // Right arrow
                g.fillTriangle(x, y, x - 5, y - 5, x - 5, y + 5);
                break;
        }
    }

    /**
     * Draws the list on the form
     * @param g The graphics object to paint with.
     */
    private void drawList(Graphics g) {
        // The real count to display on the canvas
        int count = (visibleCount < itemCount) ? visibleCount : itemCount;

        // Highlight the selected row
        g.setColor(highlightColor);
        // scrollOffset is the selected row's position inside the window, and selectedIndex -
        // scrollOffset is the first visible item.
        g.fillRect(listX+1, listY+((scrollOffset)*itemLineHeight), listWidth-1, itemLineHeight);

        // Draw each
        for (int i=0; i<count; i++) {
            // Sanity check
            if (selectedIndex-scrollOffset+i < 0) {
                System.out.println("error");
                break;
            }
            if (selectedIndex-scrollOffset+i > itemCount-1) {
                System.out.println("error");
                break;
            }

            // Get item for the row
            String item = items[selectedIndex-scrollOffset+i];
            
            // Draw the item only if not null
            if (item != null) {
                // Set the color
                g.setColor(textColor);
                // Null entries leave their row blank, and the band fill runs only after a drawn
                // item.
                g.setFont(itemFont);
    
                // Draw the item
                g.drawString(item, (listX+2+hOffset), listY+((i+1)*itemLineHeight), Graphics.BOTTOM|Graphics.LEFT);

                // Prevent over paint outside the list
                fillBandBackground(listX, listY, listWidth, (itemLineHeight * visibleCount), g);
            }
        }

        // Draw an outline for the list
        g.setColor(textColor);
        // The frame is always visibleCount rows tall, even where fewer items are drawn.
        g.drawLine(listX,           listY,                             
                   listX+listWidth, listY);
        g.drawLine(listX,           listY+(visibleCount*itemLineHeight), 
                   listX+listWidth, listY+(visibleCount*itemLineHeight));
        g.drawLine(listX,           listY, 
                   listX,           listY+(visibleCount*itemLineHeight));
        g.drawLine(listX+listWidth, listY, 
                   listX+listWidth, listY+(visibleCount*itemLineHeight));

        // Draw up/down/both arrow at right of list
        if (itemCount > visibleCount) {
            // The first visible item at 0 shows only a down arrow, and the last visible item at
            // the end shows only an up arrow. For example, 10 items, 4 rows and first visible 6
            // give 6 + 4 = 10, so only the up arrow appears.
            if (selectedIndex-scrollOffset == 0) {
                // The 5-pixel arrow half-width plus 2 keeps the arrow inside the right border.
                drawArrow(listX+listWidth-5-2, listY+(visibleCount*itemLineHeight)-2, 1, g);
            }
            else if (selectedIndex+visibleCount-scrollOffset == itemCount) {
                drawArrow(listX+listWidth-5-2, listY+2, 0, g);
            }
            else {
                drawArrow(listX+listWidth-5-2, listY+2, 0, g);
                drawArrow(listX+listWidth-5-2, listY+(visibleCount*itemLineHeight)-2, 1, g);
            }
        }
    }

    /**
     * Called by the system to paint the contents of the Canvas.
     * This method is called in response to a user-initiated update
     * request by the Java application or system. The caller must
     * not assume that painting has been completed when this method
     * returns, since the painting operation may actually continue
     * asynchronously.
     * @param g The Graphics object to paint into.
     */
    protected void paint(Graphics g) {
        // Draw the background white
        g.setColor(backgroundColor);
        // Clear the whole canvas, since the title and list paint only their own areas.
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        // Draw the title 
        drawTitle(g);

        // Draw the list 
        drawList(g);
    }

    // onSelect
    /**
     * This methed is called whenever an item is selected with a key or the pointer.
     * Child classes should override this method to implement their own callback methods.
     */
    protected void onSelect() {
    }

    /**
     * Called when a key is pressed. Key event methods will not be called for
     * keys where there is a command binding on the Canvas, and may not be
     * called for some keys where there is a listener associated with the
     * <code>Canvas</code>. However, the system will route the first key code of a
     * chorded event. Key events will not be delivered when a key event
     * is being held down and another key is pressed.
     * @param keyCode The key code of the key that was pressed.
     */
    protected void keyPressed(int keyCode) {
        // Check to see if keyCode is numeric
        if (keyCode >= DeviceCheck.keyCode1 && keyCode <= DeviceCheck.keyCode9)
            return;

        // Not a number, so just increment or decrement
        int gameAction = getGameAction(keyCode);
        // Move the selection forward
        if (gameAction == DeviceCheck.gameActionDown) {
            // Attempt to scroll the hidden region into view
            if (itemCount < visibleCount) {
                // Moves the highlight down within the window. Once it reaches the last visible
                // row, selectedIndex advances alone, which scrolls the window by one, stopping at
                // the last item.
                if (scrollOffset < itemCount-1) {
                    selectedIndex++;
                    scrollOffset++;    
                }
            }
            else if (scrollOffset < visibleCount-1) {
                // scrollOffset and selectedIndex move together so the first visible item stays the
                // same.
                selectedIndex++;
                scrollOffset++;    
            }
            else if (selectedIndex < itemCount-1)
                selectedIndex++;    
        }
        // Move the selection back
        if (gameAction == DeviceCheck.gameActionUp) {
            // Attempt to scroll the hidden region into view
            if (scrollOffset > 0) {
                // Mirrors Down: the highlight moves up until row 0, then the window scrolls back,
                // stopping at item 0.
                selectedIndex--;
                scrollOffset--;    
            }
            else if (selectedIndex > 0)
                selectedIndex--;    
        }
        // Fire selected item
        if (gameAction == DeviceCheck.gameActionFire || gameAction == DeviceCheck.noKeyCode)
            onSelect();

        // Repaint
        else
            repaint();
    }

    // pointerPressed
    /**
     * Called when the pointer is pressed. Selects the touched row,
     * or fires the selection if the row is already selected.
     * @param x The x position in number of pixels.
     * @param y The y position in number of pixels.
     */
    protected void pointerPressed(int x, int y) {
        // The real count to display on the canvas
        int count = (visibleCount < itemCount) ? visibleCount : itemCount;

        // Within the list bounds
        if (x > listX && x < (listX+listWidth) && y > listY && y < listY+(itemLineHeight*count)) {
            // Touched row within the window. For example, listY 19, 16-pixel rows and y 60 give
            // (60-19)/16 = 2. The bounds check keeps it in 0..count-1.
            int newOffset = (y-listY) / itemLineHeight;
            // If new scroll offset same, view it
            if (scrollOffset == newOffset)
                onSelect();
            // else scroll to new row
            else {
                // Shift selectedIndex by the same amount as the row, so the window does not scroll
                // on touch.
                selectedIndex = selectedIndex + (newOffset - scrollOffset);
                scrollOffset = newOffset;
                repaint();
            }
        }
    }

    /**
     * Returns the selected item string.
     * @return The selected item string.
     */
    public final String getSelectedItem() {
        // setItems must have been called with at least one item.
        return items[selectedIndex];
    }
}
