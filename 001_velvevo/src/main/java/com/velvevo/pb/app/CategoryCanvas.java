/*
 * Draws the items as a grid of icons in four columns under a grey label bar that shows the
 * highlighted item's name, and moves the highlight by keys or taps. setItems must run before the
 * first paint. It maps each item name to an icon slot, works out cell sizes and margins from the
 * Layout width, and loads the icon image chosen by the compact flag. paint draws the label, then
 * the grid through drawGrid, which stores the cursor position that drawBorder uses next in the
 * same paint. onItemSelected is called on the select key or on a second tap of the highlighted
 * cell.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CategoryCanvas extends Canvas {
	/**
	 * Image holding every icon side by side in one row; drawCell shows one icon by clipping to a
	 * cellWidth-wide slice starting at iconIndex times cellWidth.
	 */
	private Image	backgroundImage;

    // 背景颜色
    private int	backgroundColor;
	private int	borderColor;
	private int	labelBackColor;
	private int	topLineColor;

	private int canvasWidth, canvasHeight;
	/**
	 * Cells start at 40 pixels with 18-pixel gaps, and setItems lowers these to 30 and 12 when
	 * four columns do not fit the width.
	 */
	private int cellWidth = 40, cellHeight = 40;
	private int gapX = 18, gapY = 18;	// 图标的间距	
	private int columns, rows;			// 列数和行数
	
	// 类别名称，最后一项用于未匹配的类别
	private static final String[] categories =
	{
		"Basic",				//0
		"Travel",				//1
		"Food",					//2
		"Lodging",				//3
		"Business",				//4
		"Sightseeing",			//5
		"Social",				//6
		"Shopping and Services",//7
		"Emergency",			//8
		"Questions",			//9
		"Favorites",			//10
		"null",
	};
	/**
	 * Each item's position in the categories table, used as its icon slot in the image; built by
	 * mapIndexes in setItems.
	 */
	private int[] iconIndexes;
	private String[] items;

	private String currentLabel = "";

	/**
	 * Index into items of the highlighted cell; keys and taps keep it between 0 and itemCount - 1.
	 */
	private int selectedIndex;
	private int itemCount;
	private int labelX, labelY;	// 类别标签的坐标
	private int boardX, boardY;	// canvas 中图标的x，y的起始坐标
	/**
	 * Set by drawGrid while painting, so drawBorder in the same paint frames the cell that was
	 * just drawn as selected.
	 */
	private int cursorX, cursorY;// 光标框的坐标
	
	private final javax.microedition.lcdui.Font font;
	private final int fontHeight;
	private Font labelFont;
	private int labelHeight;

	/**
	 * 0 for the normal layout and 1 after setItems switches to small cells; it also picks which
	 * background image Config supplies.
	 */
	private int compact;

	/**
	 * 构造函数
	 */
	public CategoryCanvas(Midlet parent) {
		super();

		int fontSize = Font.SIZE_SMALL;
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		// The small bold proportional font is used for the label, and its height sets the label
		// bar height.
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, fontSize);
		fontHeight = this.font.getHeight();

        compact = 0;
	}

	/**
	 * Builds iconIndexes and the layout values that paint and pointerPressed read, so it has to
	 * run before either of them.
	 */
	public final void setItems(String[] items) {
		this.items = items;
		itemCount = items.length;
		
		iconIndexes = mapIndexes(items, categories);
		canvasWidth = Layout.width;
		canvasHeight = Layout.height;
	
		// 显示标签的位置
		labelY = 0;

		// 图标的起点
		columns = 4;
		if (itemCount > 0) {
			// With 6 items this gives 6 / 4 + 1 = 2 rows; rows only bounds tap hit-testing, and an
			// empty item list leaves it unchanged.
			rows = itemCount / columns + 1;
		}

		// Centres four columns: with a 240-pixel width, (240 - 160 - 54) / 2 = 13 pixels of left
		// margin.
		boardX = (canvasWidth - (cellWidth * columns) - gapX * (columns - 1)) / 2;
		boardY = 40;	// the top margin of the icons

		// 图标放不下时改用小尺寸
		if (boardX < 0) {
			// A 176-pixel width gives (176 - 214) / 2 below zero, so the small layout is used
			// instead: (176 - 120 - 36) / 2 = 10.
			compact = 1;

			cellWidth = 30;
			cellHeight = 30;
			gapX = 12;
			gapY = 12;

			boardX = (canvasWidth - (cellWidth * columns) - gapX * (columns - 1)) / 2;
			boardY = 24;	// the top margin of the icons
		} 

		// A missing image is only logged, and backgroundImage stays null for drawGrid.
		try {
			backgroundImage = Image.createImage(Config.getBackgroundImage(compact));
		} catch (Exception e) {
			System.out.println("can't find background image.");
		}

		this.backgroundColor = 0xFFFFFF;	// white
		this.borderColor = 0x9E1C1C;	// selection border
		this.labelBackColor = 0xd0d0d0;	//metal label bar
		this.topLineColor = 0x858585;		// the bottom line of the label bar

		labelFont = font;
		labelHeight = fontHeight;
		// Queues a paint so the new items and layout are shown.
		repaint();
	}

	/**
	 * Draws back to front: white fill, label bar, icon grid, then the selection corners at the
	 * position drawGrid stored.
	 */
	protected void paint(Graphics g)
	{
        //set background of canvas
        g.setColor(backgroundColor);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

		// display the current catagory label
        currentLabel = items[selectedIndex];

		// currentLabel is refreshed only here, so getCurrentLabel reports the item shown at the
		// last paint; for a 240 width and 60-pixel text, labelX = 90.
		int strWid = labelFont.stringWidth(currentLabel);
		labelX = (canvasWidth - strWid) / 2;
		// The darker bar is two pixels taller than the grey bar painted over it, which leaves a
		// two-pixel line under the label.
		g.setColor(topLineColor);
		g.fillRect(0, labelY, canvasWidth, labelHeight + 2);

		g.setColor(labelBackColor);
		g.fillRect(0, labelY, canvasWidth, labelHeight);
		
		// draw the category label on the top border
		g.setFont(labelFont);
		g.setColor(0x0);
		g.drawString(currentLabel, labelX, labelY, Graphics.TOP|Graphics.LEFT);
		
		drawGrid(backgroundImage, boardX, boardY, columns, iconIndexes, cellWidth, cellHeight, g);
		// draw boarder of the selected
		drawBorder(cursorX, cursorY, 10, 3, cellWidth + 10, cellHeight + 10, g);
	}
	
	/**
	 * Called on the select key or a second tap of the highlighted cell; it is empty here, so
	 * selecting does nothing unless a subclass overrides it.
	 */
	protected void onItemSelected()
	{
	}
	
	protected void keyPressed(int keyCode)
	{
		// 数字键 1 - 9 在此忽略
		if (keyCode >= Layout.keyNum1 && keyCode <= Layout.keyNum9) {
			return;
		}
        
		// Other keys are turned into game actions and compared with Layout constants; moving stops
		// at the first and last items instead of wrapping.
		int action = getGameAction(keyCode);

		if (action == Layout.softKeyRight)	// next item
		{
			if (selectedIndex < itemCount - 1) {
				++selectedIndex;
			}
		}
		if (action == Layout.softKeyLeft)	// previous item
		{
			if (selectedIndex > 0) {
				--selectedIndex;
			}
		}

		if (action == Layout.starKey || action == Layout.noKeyCode)	// select the current item
		{
			onItemSelected();
		} 
		// Runs for every key that is not a number key, even when the selection did not change.
		repaint();
	}
	
	protected void pointerPressed(int x, int y)
	{
		// Moves the origin back by half a gap so each cell's hit area reaches half a gap beyond it
		// on each side; with boardX 13 and gapX 18, a tap at x 70 gives 66 / 58 = column 1.
		x = x - boardX + (gapX >> 1);
		y = y - boardY + (gapY >> 1);
		
		// 左侧与顶部的间距可以包括在命中区域内，故只需算负边界
		if (x < 0 || y < 0) {
			return;
		}
		
		int col = 0, row = 0;
		col = x / (cellWidth + gapX);
		row = y / (cellHeight + gapY);

		// 上面计算是没有右侧和底部的边界计算的，因此需要进行判断
		if (col >= columns || row >= rows) {
			return;
		}

		int newIndex = 0;
		// Row-major order: column 1 on row 1 with four columns is item 5.
		newIndex = col + row * columns;
		if (newIndex >= itemCount) {
			return;
		}

		// 再次点中移动框即进行选择
		if (selectedIndex == newIndex) {
			onItemSelected();
			return;
		}
		// A tap on a different cell only moves the highlight; a second tap on the same cell
		// selects it.
		selectedIndex = newIndex;
		
		repaint();
	}
	
	/**
	 * 返回当前选择的标签
	 */
	public final String getCurrentLabel() {
		return currentLabel;
	}

	/**
	 * 绘制选择框的四个角
	 * @param x  x坐标
	 * @param y  y坐标
	 * @param wid 角的边长
	 * @param hei 角的线宽
	 * @param boxW 选择框的宽度
	 * @param boxH 选择框的高度
	 */
	private void drawBorder(int x, int y, int wid, int hei,
			int boxW, int boxH, Graphics g) {
		// Each corner is two bars, hei thick and wid long, one horizontal and one vertical; paint
		// passes 10 and 3, giving 10-pixel L shapes at the corners of a box 10 pixels larger than
		// a cell.
		g.setColor(borderColor);

		g.fillRect(x, y, wid, hei);  //left top
		g.fillRect(x, y, hei, wid);
		g.fillRect(x + boxW - wid, y, wid, hei);// right top
		g.fillRect(x + boxW - hei, y, hei, wid);	
		g.fillRect(x, y + boxH - hei, wid, hei);   // left bottom
		g.fillRect(x, y + boxH - wid, hei, wid);
		g.fillRect(x + boxW - wid, y + boxH - hei, wid, hei);// Right bottom
		g.fillRect(x + boxW - hei, y + boxH - wid, hei, wid);
	}
	
	private void drawGrid(Image board, int boardX, int boardY, int columns, int[] indexes, 
			int cellWidth, int cellHeight, Graphics g)
	{
		int x = boardX, y = boardY;
		// row starts at -1 because index 0 also meets i % columns == 0 and moves it to row 0.
		int col = 0, row = -1;
		int stepX = cellWidth + gapX, stepY = cellHeight + gapY;
		
		int totalCells = indexes.length;
		for (int i = 0; i < totalCells; ++i)
		{
			if (i % columns == 0)
			{
				row++;
				col = 0;
			}

			// The selected icon is drawn one pixel up and left, and the cursor five pixels up and
			// left, so a box cellWidth + 10 wide overlaps the cell by 5 on each side; item 5 in
			// the normal layout gets the cursor at (boardX + 53, boardY + 53).
			if (i == selectedIndex) {
				cursorX = x + col * stepX - 5;
				cursorY = y + row * stepY - 5;
				drawCell(board, x + col * stepX - 1, y + row * stepY - 1, indexes[i], cellWidth, cellHeight, g);
			} else {
				drawCell(board, x + col * stepX, y + row * stepY, indexes[i], cellWidth, cellHeight, g);
			}
			col++;
		}
	}

	/**
	 * 根据图像和索引绘制图标
	 * @param x 图形的x坐标
	 * @param y 图形的y坐标
	 */
	private void drawCell(Image board, int x, int y, int iconIndex, 
			int cellWidth, int cellHeight, Graphics g)
	{
		// Icons sit side by side in one row of the image, so icon 2 with 40-pixel cells starts at
		// x 80.
		drawClipped(board, x, y, cellWidth * iconIndex, 0, cellWidth, cellHeight, g);
	}

	private static void drawClipped(Image src, int x, int y, int clipX, int clipY, 
			int clipWidth, int clipHeight, Graphics g)
	{
		// setClip replaces the clip instead of narrowing it, so the old clip is saved here and
		// restored afterwards; without that, later drawing would be limited to this cell.
		int clipX0 = g.getClipX();
		int clipY0 = g.getClipY();
		int clipW0 = g.getClipWidth();
		int clipH0 = g.getClipHeight();
		
		g.setClip(x, y, clipWidth, clipHeight);
		// Draws the whole image shifted so the wanted region lands at (x, y), and the clip hides
		// the rest.
		g.drawImage(src, x - clipX, y - clipY, Graphics.LEFT | Graphics.TOP);
		g.setClip(clipX0, clipY0, clipW0, clipH0);
	}

	/**
	 * Finds each item's position in categories by exact match, never comparing the last entry, so
	 * any name without a match gets the last index; "Food" gives 2 and "Hotels" gives 11.
	 */
	private static int[] mapIndexes(String[] items, String[] categories)
	{
		final int total = items.length;
		int maxIndex = categories.length - 1;
		
		int[] results = new int[total];
		for (int i = 0; i < total; ++i)
		{
			int j = 0;
			while (j < maxIndex) {
				if (items[i].equals(categories[j])) {
					results[i] = j;
					break;
				}
				++j;
			}
			if (j == maxIndex) {
				results[i] = maxIndex;
			}
		}
		return results;
	}
}
