/*
 * Draws a four-column grid of category icons under a title bar that shows the selected item's
 * text. setItems maps item names to cells of a horizontal image strip, sizes the grid from
 * DeviceCheck's screen size, and falls back to smaller cells when the grid is too wide. paint
 * draws the title, the grid and corner marks. Keys and taps change selectedIndex, and Fire or a
 * second tap on the selected cell calls onSelect, an empty hook.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PhraseCanvas extends Canvas {

	private Image background;
	
	private int screenWidth;
	private int screenHeight;
	private int cellWidth = 40;
	private int cellHeight = 40;
	private int cellGapX = 18;
	private int cellGapY = 18;
	private int borderColor;
	private int backColor;
	private int gridColor;
	private int titleBarColor;
	
	/**
	 * The last entry is only a fallback slot; mapToCategoryIndexes never matches it by text.
	 */
	private final String[] categoryNames = new String[] {
			"Basic",
			"Travel",
			"Food",
			"Lodging",
			"Business",
			"Sightseeing",
			"Social",
			"Shopping and Services",
			"Emergency",
			"Questions",
			"Favorites",
			"Beijing Olympics",
			"null"
	};
	private String[] items;
	/**
	 * Refreshed only in paint, so getSelectedText returns "" before the first paint.
	 */
	private String selectedText = "";
	private int[] itemCategoryIndexes;
	private int selectedIndex;
	private int itemCount;

	// for title
	private int titleX;
	private int titleY;
	// for grid
	private int gridX;
	private int gridY;
	/**
	 * drawGrid sets these for the selected cell, and drawCorners reads them straight after.
	 */
	private int cursorX;
	private int cursorY;
	private int columns;
	private int rows;
	
	private final Font font;
	private final int fontHeight;
	
	private Font currentFont;
	private int currentFontHeight;
	
	private int layoutMode;
	
	public PhraseCanvas(Midlet midlet) {
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		fontHeight = font.getHeight();
		layoutMode = 0;
	}

	public final void setItems(String[] items) {
		this.items = items;
		itemCount = items.length;
		itemCategoryIndexes = mapToCategoryIndexes(items, categoryNames);
		
		screenWidth = DeviceCheck.screenWidth;
		screenHeight = DeviceCheck.screenHeight;
		
		columns = 4;
		if (itemCount > 0) {
			// One more than the number of full rows: 10 items give 3 rows, and 12 give 4 with the
			// last row empty.
			rows = 1 + itemCount / columns;
		}
		
		titleY = 0;
		// Centers four cells and three gaps: on a 240 pixel screen, (240 - 160 - 54) / 2 = 13.
		gridX = (screenWidth - cellWidth * columns - cellGapX * (columns - 1)) / 2;
		gridY = 40;
		
		// grid does not fit: switch to the small layout
		if (gridX < 0) {
			// A 176 pixel screen gives (176 - 160 - 54) / 2 = -19, so 30 pixel cells with 12 pixel
			// gaps are used, centered at (176 - 120 - 36) / 2 = 10. Later calls keep the smaller
			// sizes.
			layoutMode = 1;
	
			cellWidth = 30;
	        cellHeight = 30;
	        cellGapX = 12;
            cellGapY = 12;
            		
			gridX = (screenWidth - cellWidth * columns - cellGapX * (columns - 1)) / 2;
			gridY = 24;
		}
		
		try {
			// The strip must match the cell width, since each picture's offset is the width times
			// its index.
			background = Image.createImage(CountryConfig.getBackgroundPath(layoutMode));
		} catch (Exception e) {
			System.out.println("can't find background image.");
		}
		
		backColor = 0xffffff;
		borderColor = 0x9e1c1c;
		gridColor = 0xd0d0d0;
		titleBarColor = 0x858585;

		currentFont = font;
		currentFontHeight = fontHeight;
		
		repaint();
	}
	
	protected void paint(Graphics g) {
		g.setColor(backColor);
		g.fillRect(0, 0, screenWidth, screenHeight);

		selectedText = items[selectedIndex];
		titleX = (screenWidth - currentFont.stringWidth(selectedText)) / 2;
		g.setColor(titleBarColor);
		g.fillRect(0, titleY, screenWidth, currentFontHeight + 2);
		g.setColor(gridColor);
		g.fillRect(0, titleY, screenWidth, currentFontHeight );
		g.setFont(currentFont);
		g.setColor(0x000000);//black color
		g.drawString(selectedText, titleX, titleY, Graphics.TOP | Graphics.LEFT);

		// Must come before drawCorners, which reads the cursorX and cursorY set here.
		drawGrid(background, gridX, gridY, columns, itemCategoryIndexes, cellWidth, cellHeight, g);

		// corner marks around the selected cell
		drawCorners(cursorX, cursorY, 10, 3, cellWidth + 10, cellHeight + 10, g);
	}
	
	protected void onSelect() {
		
	}
	
	protected void keyPressed(int keyCode) {

		// Digit keys 1 to 9 return without a repaint; other keys are mapped to game actions.
		if(keyCode >= DeviceCheck.keyCode1 && keyCode <= DeviceCheck.keyCode9 ) {
			return;
		}
		
		int action = getGameAction(keyCode);

		// Steps one item in list order, not by grid row, and stays within 0 to itemCount - 1.
		if (action == DeviceCheck.gameActionDown) {
			if (selectedIndex < itemCount - 1) {
				selectedIndex += 1;
			}
		}
		if (action == DeviceCheck.gameActionUp) {
			if (selectedIndex > 0) {
				selectedIndex -= 1;
			}
		}
		if (action == DeviceCheck.gameActionFire || action == DeviceCheck.noKeyCode) {
			onSelect();
		}

		repaint();
	}	

	protected void pointerPressed(int x, int y) {
		// Adding half a gap extends each hit area halfway into the gaps around its cell. With
		// gridX 13, 40 pixel cells and 18 pixel gaps, x = 62 gives 62 - 13 + 9 = 58, which is
		// column 58 / 58 = 1. Negative values are rejected first, because integer division would
		// round them to 0.
		x = x - gridX + (cellGapX >> 1);
		y = y - gridY + (cellGapY >> 1);
		if (0 <= x && 0 <= y) {
			int columnIndex = x / (cellWidth + cellGapX);
			int rowIndex = y / (cellHeight + cellGapY);
			if (columnIndex < columns && rowIndex < rows) {
				int itemIndex = columnIndex + rowIndex * columns;
				if (itemIndex >= itemCount) {
					return;
				}
				if (selectedIndex != itemIndex) {
					selectedIndex = itemIndex;
					repaint();
				} else {
					onSelect();
				}
			}
		}
	}
	
	public final String getSelectedText() {
		return selectedText;
	}

	/**
	 * Draws four L-shaped marks inside the given box. paint's box starts 5 pixels up and left of
	 * the cell and is 10 pixels larger, so the marks sit 5 pixels outside the cell.
	 */
	private void drawCorners(int x, int y, int length, int lineWidth, int width, int height, Graphics g) {
		int x0, y0;

		g.setColor(borderColor);
		// 1: upper left corner
		x0 = x;
		y0 = y;
		g.fillRect(x0, y0, length, lineWidth);
		g.fillRect(x0, y0, lineWidth, length);
		// 2: upper right corner
		x0 = x + width - length;
		y0 = y;
		g.fillRect(x0, y0, length, lineWidth);
		g.fillRect(x0 + length - lineWidth, y0, lineWidth, length);
		// 3: lower left corner
		x0 = x;
		y0 = y + height - lineWidth;
		g.fillRect(x0, y0, length, lineWidth);
		g.fillRect(x0, y0 + lineWidth - length, lineWidth, length);
		// 4: lower right corner
		x0 = x + width - length;
		y0 = y + height - lineWidth;
		g.fillRect(x0, y0, length, lineWidth);
		g.fillRect(x0 + length - lineWidth, y0 + lineWidth - length, lineWidth, length);
	}

	private void drawGrid(Image arrayImage, int x, int y, int columns, int[] imageIndexes, int width, int height,
			Graphics g) {
		int imageCount = imageIndexes.length;
		int rowIndex = -1;
		int columnIndex = 0;
		int cursorOffset = 5;
		int dx = width + cellGapX;
		int dy = height + cellGapY;
		for (int i = 0; i < imageCount; i += 1) {
			if ((i % columns) == 0) {
				rowIndex += 1;
				columnIndex = 0;
			}
			if (i == selectedIndex) {
				cursorX = x + columnIndex * dx - cursorOffset;
				cursorY = y + rowIndex * dy - cursorOffset;	

				drawCell(arrayImage, x + columnIndex * dx - 1,
						y + rowIndex * dy - 1, imageIndexes[i], width, height, g);

			} else {
				drawCell(arrayImage, x + columnIndex * dx,
						y + rowIndex * dy, imageIndexes[i], width, height, g);
			}
			columnIndex++;
		}
	}

	private void drawCell(Image arrayImage, int x, int y, int imageIndex, int width, int height, Graphics g) {
		// Picture n starts at x = width * n in the strip; index 2 with 40 pixel cells starts at
		// 80.
		drawImageClipped(arrayImage, x, y, width * imageIndex, 0, width, height, g);
	}

	/**
	 * Clips to the target rectangle and draws the image shifted by (sx, sy) so only that region
	 * shows. It then restores the saved clip so later drawing is not cut off.
	 */
	private static void drawImageClipped(Image image, int x, int y, int sx, int sy, int width, int height, Graphics g) {
		int tempX, tempY, tempW, tempH;
		// save the old clipping region
		tempX = g.getClipX();
		tempY = g.getClipY();
		tempW = g.getClipWidth();
		tempH = g.getClipHeight();
		// clamp the clipping region to the area we want to use
		g.setClip(x, y, width, height);
		// draw the image so that only what we want to use is actually visible
		g.drawImage(image, x - sx, y - sy, Graphics.TOP | Graphics.LEFT);
		// restore the clipping region
		g.setClip(tempX, tempY, tempW, tempH);
	}

	/**
	 * Each word gets the index of the first equal name among all but the last category, or
	 * categoryCount if none matches: "Food" gives 2 and an unknown word gives 12.
	 */
	private static int[] mapToCategoryIndexes(String[] words, String[] categoryNames) {
		int wordCount = words.length;
		int categoryCount = categoryNames.length - 1;
		int i, j;
		int[] indexes = new int[wordCount];
		for (i = 0; i < wordCount; i++) {
			for (j = 0; j < categoryCount; j += 1) {
				if (words[i].equals(categoryNames[j])) {
					indexes[i] = j;
					break;
				}
			}
			if (j == categoryCount) {
				indexes[i] = j;
			}
		}
		return indexes;
	}

}
