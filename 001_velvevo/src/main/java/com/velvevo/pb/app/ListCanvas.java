/*
 * A scrollable single-column list drawn on a canvas: a bold title sits above a boxed area of
 * plain-font rows, with a highlight bar on the current row. Two fields drive the view.
 * selectedIndex is the absolute item index and cursorRow is its row inside the visible window, so
 * the first visible item is selectedIndex minus cursorRow. setItems resets both and repaints, the
 * key and pointer handlers move them together, and paint draws the title and then the items.
 * Subclasses react to a choice by overriding onSelect.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ListCanvas extends Canvas {
	// Private fields.
	private String title;
	private String[] items;

	private int itemCount;
	private int selectedIndex;
	private int cursorRow;
	private int hScroll;

	private final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_SMALL);
	private final int boldLineHeight = boldFont.getHeight();
	private final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	private final int plainLineHeight = plainFont.getHeight();

	private int visibleRows;
	private int visibleRowCount;

	private int contentWidth;
	private int titleX;
	private int titleY;
	private int listX;
	private int listY;

	private int canvasWidth = Layout.width;
	private int canvasHeight = Layout.height;
	private final int gap = 3;

	private int titleLineHeight;
	private int lineHeight;
	private Font titleFont;
	private Font itemFont;

	private int backgroundColor;
	private int highlightColor;
	private int textColor;

	public ListCanvas(Midlet midlet) {
		// Leaves a 10-pixel margin on each side, matching listX = 10.
		contentWidth = canvasWidth - 20;
		titleFont = boldFont;
		titleLineHeight = boldLineHeight;
		itemFont = plainFont;
		lineHeight = plainLineHeight;
		titleX = 0;
		titleY = 0;
		listX = 10;
		listY = titleY + titleLineHeight + gap;

		backgroundColor = 0xffffff;
		highlightColor = 0xd0d0d0;
		textColor = 0x000000;
		
		// Number of rows that fit below the title. For example, a 160-pixel canvas with a 15-pixel
		// title, a gap of 3 (listY = 18) and 15-pixel rows gives (160 - 18) / 15 = 9 rows.
		visibleRows = (canvasHeight - listY) / lineHeight;
		visibleRowCount = visibleRows;
	}

	public final void setItems(String title, String[] items) {
		this.title = title;
		this.items = items;
		// items must be non-null, because its length is read here.
		itemCount = this.items.length;
		// Caps the window at the item count, so a 4-item list on a 9-row canvas draws a box only 4
		// rows high.
		visibleRowCount = visibleRows > itemCount ? itemCount : visibleRows;
		selectedIndex = 0;
		cursorRow = 0;
		hScroll = 0;
		super.repaint();
	}

	// Clears the areas left and right of the given box.
	private void drawSelectionBackground(int x, int y, int width, int height,
			Graphics g) {
		// Called right after text is drawn, so any part of a string that runs past the box is
		// painted over with the background colour.
		g.setColor(backgroundColor);
		g.fillRect(0, y, x, height);
		g.fillRect(x + width, y, canvasWidth - (x + width), height);
	}

	private void drawTitle(Graphics g) {
		g.setColor(textColor);
		g.setFont(titleFont);
		g.drawString(title, titleX, titleY, Graphics.LEFT | Graphics.TOP);
		drawSelectionBackground(titleX, titleY, contentWidth, titleLineHeight, g);
	}

	private static void drawArrow(int x, int y, int d, Graphics g) {
		// Direction: 0 = up; 1 = down; 2 = left; 3 = right.
		g.setColor(0);
		// Each triangle has its tip at (x, y) and a 10-pixel base 5 pixels behind it.
		switch (d) {
		case 0:
			g.fillTriangle(x, y, x + 5, y + 5, x - 5, y + 5);
			break;
		case 1:
			g.fillTriangle(x, y, x - 5, y - 5, x + 5, y - 5);
			break;
		case 2:
			g.fillTriangle(x, y, x + 5, y - 5, x + 5, y + 5);
			break;
		case 3:
			g.fillTriangle(x, y, x - 5, y - 5, x - 5, y + 5);
			break;
		}
	}

	private void drawItems(Graphics g) {
		int renderCount = visibleRowCount < itemCount ? visibleRowCount
				: itemCount;
		g.setColor(highlightColor);
		// The highlight bar covers the cursor's row inside the box, inset one pixel from the left
		// border.
		g.fillRect(listX + 1, listY + cursorRow * lineHeight,
				contentWidth - 1, lineHeight);
		for (int i = 0; i < renderCount; i++) {
			// Row i shows item selectedIndex - cursorRow + i; these two checks stop drawing if the
			// window would reach outside the array.
			if (selectedIndex - cursorRow + i < 0) {
				System.out.println("error");
				break;
			}
			if (selectedIndex - cursorRow + i > itemCount - 1) {
				System.out.println("error");
				break;
			}
			if (items[selectedIndex - cursorRow + i] != null) {
				g.setColor(textColor);
				g.setFont(itemFont);
				// Text is anchored at the bottom of its row, hence (i + 1) * lineHeight, and is
				// shifted by hScroll, which setItems resets to 0.
				g.drawString(items[selectedIndex - cursorRow + i],
						listX + 2 + hScroll, listY + (i + 1) * lineHeight,
						Graphics.LEFT | Graphics.BOTTOM);
				drawSelectionBackground(listX, listY, contentWidth, lineHeight
						* visibleRowCount, g);
			}
		}
		g.setColor(textColor);
		g.drawLine(listX, listY, listX + contentWidth, listY);
		g.drawLine(listX, listY + visibleRowCount * lineHeight, listX
				+ contentWidth, listY + visibleRowCount * lineHeight);
		g.drawLine(listX, listY, listX, listY + visibleRowCount * lineHeight);
		g.drawLine(listX + contentWidth, listY, listX + contentWidth, listY
				+ visibleRowCount * lineHeight);
		// Arrows appear only when some items lie outside the window. At the top of the list there
		// is a down arrow, at the end an up arrow, and in between both. For example, with 12
		// items, 9 rows and item 3 at the top, 3 + 9 = 12, so only the up arrow is drawn.
		if (itemCount > visibleRowCount) {
			// Draw arrows.
			int arrowX, arrowY, arrowDir;
			if (selectedIndex - cursorRow == 0) {
				arrowDir = 1;
				arrowX = listX + contentWidth - 5 - 2;
				arrowY = listY + visibleRowCount * lineHeight - 2;
			} else if (selectedIndex + visibleRowCount - cursorRow == itemCount) {
				arrowDir = 0;
				arrowX = listX + contentWidth - 5 - 2;
				arrowY = listY + 2;
			} else {
				arrowDir = 0;
				drawArrow(listX + contentWidth - 5 - 2, listY + 2, arrowDir, g);
				arrowDir = 1;
				arrowX = listX + contentWidth - 5 - 2;
				arrowY = listY + visibleRowCount * lineHeight - 2;
			}
			drawArrow(arrowX, arrowY, arrowDir, g);
		}
	}

	protected void paint(Graphics g) {
		g.setColor(backgroundColor);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		drawTitle(g);
		drawItems(g);
	}

	protected void onSelect() {

	}

	protected void keyPressed(int keyCode) {
		// ignore numeric keys.
		if (keyCode >= Layout.keyNum1 && keyCode <= Layout.keyNum9) {
			return;
		}
		int k;
		// getGameAction maps the raw key code to a game action, which is then compared with the
		// Layout constants.
		k = super.getGameAction(keyCode);
		// Moves down one item. The cursor row advances until it reaches the last visible row,
		// after which only selectedIndex grows, so the window scrolls; the last item is the limit.
		if (k == Layout.softKeyRight) {
			if (itemCount < visibleRowCount) {
				if (cursorRow < itemCount - 1) {
					++selectedIndex;
					++cursorRow;
				}
			} else {
				if (cursorRow < visibleRowCount - 1) {
					++selectedIndex;
					++cursorRow;
				} else {
					if (selectedIndex < itemCount - 1) {
						++selectedIndex;
					}
				}
			}
		}
		// Moves up one item. The cursor rises to row 0, then the window scrolls up until item 0 is
		// reached.
		if (k == Layout.softKeyLeft) {
			if (cursorRow > 0) {
				--selectedIndex;
				--cursorRow;
			} else if (selectedIndex > 0) {
				--selectedIndex;
			}
		}

		// Returns without repainting and leaves what happens next to onSelect.
		if (k == Layout.starKey || k == Layout.noKeyCode) {
			onSelect();
			return;
		}

		super.repaint();
	}

	protected void pointerPressed(int x, int y) {
		int renderCount = visibleRowCount < itemCount ? visibleRowCount
				: itemCount;
		if (x > listX && x < listX + contentWidth && y > listY
				&& y < listY + lineHeight * renderCount) {
			// Row under the tap; for example, y = listY + 40 with 15-pixel rows gives row 2.
			// Tapping the highlighted row selects it. Tapping any other row shifts both indexes by
			// the same offset, so the window does not move.
			int i = (y - listY) / lineHeight;
			if (cursorRow == i) {
				onSelect();
				return;
			}
			selectedIndex += i - cursorRow;
			cursorRow = i;
			super.repaint();
		}
	}

	public final String getSelectedItem() {
		// Throws if setItems has not been called, since items is null until then.
		return items[selectedIndex];
	}
}
