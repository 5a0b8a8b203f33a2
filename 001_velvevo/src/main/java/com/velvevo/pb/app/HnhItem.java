/*
 * Draws and drives a full-screen MIDP canvas that lists strings from midlet.model. It shows a
 * header line, a highlighted selection, paging arrows and a horizontal scroll bar, with a text box
 * under the list and, in modes 0 and 2, an input field, the mode coming from
 * Config.getCountryIndex(). The constructor, or initLayout for the compact layout, derives every
 * pixel position once from the screen size, fonts and Layout values, and checkScreenSize can
 * switch to the compact layout afterwards. Key and pointer handlers change selectedIndex,
 * scrollRow and selectedPart, push the selection to the model through moveCursor or
 * selectCandidate, copy the model's texts back and repaint. paint redraws the whole frame into an
 * off-screen image from these shared fields and then copies it to the screen.
 */
package com.velvevo.pb.app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HnhItem extends Canvas {
    private Midlet midlet;
    /**
     * Set by updateVolume and cleared by paint right after it draws the volume bars, so the bars
     * appear only in the frame painted after a volume change.
     */
    private boolean volumeChanged = false;
    private int visibleRows;  //可以显示的行数
    /**
     * rowUnit times lineCount is the height in pixels of the box above the input field; the box
     * drawers also pass rowUnit as the row count to their text routines.
     */
    private int rowUnit;
    /**
     * footerRows times fontLineHeight is the input field height; it comes from Layout in modes 0
     * and 2 and is 0 in every other mode.
     */
    private int footerRows;
    private int contentWidth;
    /**
     * Subtracted from the list space in the full layout only; 2 for every mode in the layout
     * switch and 0 for a mode missing from it.
     */
    private int gap;
    /**
     * Extra space between box and input field in the full layout: 2 for modes 0 and 2, otherwise
     * 0.
     */
    private int offsetY;
    /**
     * Face 0, style 1 and size 8 are FACE_SYSTEM, STYLE_BOLD and SIZE_SMALL; both heights are read
     * once because the layout arithmetic uses them.
     */
    private final Font boldFont = Font.getFont(0, 1, 8);
    private final int boldFontHeight = boldFont.getHeight();
    private final Font plainFont = Font.getFont(0, 0, 8);
    private final int plainFontHeight = plainFont.getHeight();
    private Font headerFont;
    private Font listFont;
    /**
     * Height of the header font; the list starts this far below headerY, plus 3 px in the full
     * layout.
     */
    private int fontHeight;
    /**
     * Height of one list row; it is also the spacing of wrapped lines in drawWrappedText and, in
     * modes 6 to 10, the value copied into lineCount.
     */
    private int lineHeight;
    private int lineCount;
    /**
     * Set only in modes 0 and 2, from midlet.adfFont.a; elsewhere it stays 0, alongside footerRows
     * 0.
     */
    private int fontLineHeight;
    /**
     * Width of 'a' in listFont, set only in modes 6 to 10, which are the only modes where paint
     * reaches drawWrappedText, the one place that divides by it.
     */
    private int charWidth;
    private int headerX;
    private int headerY;
    private int listX;
    private int listY;
    private int boxX;
    private int boxY;
    private int inputX;
    private int inputY;
    /**
     * Never assigned in this class, so the highlight in drawList starts at listX + 1.
     */
    private int selectedCol = 0;
    /**
     * Screen row of the highlighted item: selectedIndex - scrollRow is the index of the item on
     * the top row, so changing one without the other scrolls the list.
     */
    private int scrollRow = 0;
    private String items[] = {""};  //当前显示的列表项
    private String primaryText = "";
    private String secondaryText = "";
    private String headerText = "";
    private int selectedIndex; //被选中的项
    /**
     * Length of items, updated with it in refreshItems and updateItemsKeepPos; 0 while items holds
     * the single empty placeholder.
     */
    private int itemCount;
    /**
     * Horizontal scroll step for the list text and scroll-bar thumb; the handlers here clamp it to
     * 0..3, and loading a new list does not reset it.
     */
    public int selectedPart;
    private int screenWidth;
    private int screenHeight;
    private Config config;
    private int mode;
    private int viewType = 0;  //窗口类型 0:相关词组 1:搜索结果 2:路径标题
    /**
     * These four flags are set by drawList on each paint and read by pointerPressed, so tap zones
     * follow the state computed for the last frame.
     */
    private boolean hasPrev = false;
    private boolean hasNext = false;
    private boolean hasPrevTab = false;
    private boolean hasNextTab = false;
    private int textWidth;
    /**
     * Copy of midlet.volumeValue that drawVolumeBars compares with 20, 45, 70 and 95.
     */
    private int volumeLevel;
    /**
     * Graphics of bufferImage, a screen-sized off-screen image; paint draws the whole frame here
     * first.
     */
    private Graphics bufferGraphics;
    private Image bufferImage;
    /**
     * Last result of midlet.model.l(), re-read by drawList, the two field drawers and
     * handleSelectKey; it decides the list height and whether text is drawn in the box above the
     * input field.
     */
    private boolean pinyinEnabled;
    private int scrollStep;
    private int scrollBarWidth;
    private final String relatedPhraseLabel = ResourceBundle.getString("com.velvevo.pb.app.Resource", "string_related_phrases", "Related Phrases");
    private final String searchResultLabel = ResourceBundle.getString("com.velvevo.pb.app.Resource", "string_search_result", "Search Result");
    /**
     * Taken from Canvas.hasPointerMotionEvents(); switches drawList's arrow logic between
     * page-based and step-based.
     */
    private boolean hasPointerMotion = false;
    private Image speakerImage;
    /**
     * Width and heights of the four volume bars, which grow by 5 px from one bar to the next.
     */
    private int barWidth = 5;
    private int barHeight1 = 5;
    private int barHeight2 = 10;
    private int barHeight3 = 15;
    private int barHeight4 = 20;

    /**
     * Reads the layout inputs from Config and Layout, then either hands off to initLayout for the
     * compact layout or computes the full layout inline; both paths end by creating the off-screen
     * buffer and loading the speaker image.
     */
    public HnhItem(final int viewType) {
        ResourceBundle.getString("com.velvevo.pb.app.Resource", "string_left", "[Left]");
        ResourceBundle.getString("com.velvevo.pb.app.Resource", "string_right", "[Right]");
        ResourceBundle.getString("com.velvevo.pb.app.Resource", "string_up", "[UP]");
        ResourceBundle.getString("com.velvevo.pb.app.Resource", "string_down", "[Down]");

        // midlet must be set first, because both layout paths read midlet.adfFont.a.
        this.midlet = Midlet.getInstance();
        // miniMode is a midlet-wide flag that checkScreenSize sets, so once it is on, new
        // instances start with the compact layout.
        if (this.midlet.miniMode) {
            this.initLayout(viewType);
        } else {
            this.config = Config.getInstance();
            this.mode = Config.getCountryIndex();
            this.screenWidth = Layout.width;
            this.screenHeight = Layout.height;
            // Leaves 5 px on each side, matching listX, boxX and inputX of 5; textWidth is the
            // list text clip width, for a 240 px screen 230 - 16 = 214.
            this.contentWidth = this.screenWidth - 10;
            this.textWidth = this.contentWidth - 10 - 2 - 4;
            this.viewType = viewType;
            computeLayout:
            {
                // The path view leaves headerText empty here; the refresh and selection methods
                // build it from the model later.
                if (this.viewType == 2) {
                    this.headerFont = this.boldFont;
                    this.fontHeight = this.boldFontHeight;
                    this.listFont = this.plainFont;
                    this.lineHeight = this.plainFontHeight;
                    this.headerX = 0;
                    this.headerY = 0;
                    // Modes 0 and 2 reserve footer rows for an input field and a 2 px offset,
                    // modes 1, 3 and 5 take lineCount from midlet.adfFont.a, and modes 6 to 10
                    // take it from the list font height and also measure charWidth. A mode missing
                    // here, such as 4, leaves lineCount, rowUnit, gap and offsetY at 0, so the box
                    // has zero height.
                    switch (this.mode) {
                        case 0:
                            lineCount = 13;
                            this.fontLineHeight = this.midlet.adfFont.a;
                            this.rowUnit = Layout.leftMargin;
                            this.footerRows = Layout.rightMargin;
                            this.gap = 2;
                            this.offsetY = 2;
                            break;
                        case 2:
                            this.lineCount = 13;
                            this.fontLineHeight = this.midlet.adfFont.a;
                            this.rowUnit = Layout.topMargin;
                            this.footerRows = Layout.bottomMargin;
                            this.gap = 2;
                            this.offsetY = 2;
                            break;
                        case 1:
                            this.lineCount = this.midlet.adfFont.a;
                            this.rowUnit = Layout.iconSpacing;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                        case 3:
                            this.lineCount = this.midlet.adfFont.a;
                            this.rowUnit = Layout.itemSpacing;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                        case 5:
                            this.lineCount = this.midlet.adfFont.a;
                            this.rowUnit = Layout.lineSpacing;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                        case 6:
                            this.lineCount = this.lineHeight;
                            this.charWidth = this.listFont.charWidth('a');
                            this.rowUnit = Layout.textPadding;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                        case 7:
                        case 10:
                            this.lineCount = this.lineHeight;
                            this.charWidth = this.listFont.charWidth('a');
                            this.rowUnit = Layout.formPadding;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                        case 8:
                            this.lineCount = this.lineHeight;
                            this.charWidth = this.listFont.charWidth('a');
                            this.rowUnit = Layout.listPadding;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                        case 9:
                            this.lineCount = this.lineHeight;
                            this.charWidth = this.listFont.charWidth('a');
                            this.rowUnit = Layout.buttonPadding;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                    }
                } else {
                    // Any viewType other than 0, 1 or 2 jumps past the rest of the block, so no
                    // fonts, header or positions are set.
                    if (this.viewType != 0 && this.viewType != 1) {
                        break computeLayout;
                    }
                    if (this.viewType == 0) {
                        this.headerText = relatedPhraseLabel + ":";
                    } else {
                        this.headerText = searchResultLabel + ":";
                    }
                    this.headerFont = this.boldFont;
                    this.fontHeight = this.boldFontHeight;
                    this.listFont = this.plainFont;
                    this.lineHeight = this.plainFontHeight;
                    switch (this.mode) {
                        case 0:
                            this.lineCount = 13;
                            this.fontLineHeight = this.midlet.adfFont.a;
                            this.rowUnit = Layout.leftMargin;
                            this.footerRows = Layout.rightMargin;
                            this.gap = 2;
                            this.offsetY = 2;
                            break;
                        case 2:
                            this.lineCount = 13;
                            this.fontLineHeight = this.midlet.adfFont.a;
                            this.rowUnit = Layout.topMargin;
                            this.footerRows = Layout.bottomMargin;
                            this.gap = 2;
                            this.offsetY = 2;
                            break;
                        case 1:
                            this.lineCount = this.midlet.adfFont.a;
                            this.rowUnit = Layout.iconSpacing;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                        case 3:
                            this.lineCount = this.midlet.adfFont.a;
                            this.rowUnit = Layout.itemSpacing;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                        case 5:
                            this.lineCount = this.midlet.adfFont.a;
                            this.rowUnit = Layout.lineSpacing;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                        case 6:
                            this.lineCount = this.lineHeight;
                            this.charWidth = this.listFont.charWidth('a');
                            this.rowUnit = Layout.textPadding;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                        case 7:
                        case 10:
                            this.lineCount = this.lineHeight;
                            this.charWidth = this.listFont.charWidth('a');
                            this.rowUnit = Layout.formPadding;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                        case 8:
                            this.lineCount = this.lineHeight;
                            this.charWidth = this.listFont.charWidth('a');
                            this.rowUnit = Layout.listPadding;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                        case 9:
                            this.lineCount = this.lineHeight;
                            this.charWidth = this.listFont.charWidth('a');
                            this.rowUnit = Layout.buttonPadding;
                            this.footerRows = 0;
                            this.gap = 2;
                            this.offsetY = 0;
                            break;
                    }
                    this.headerX = 0;
                    this.headerY = 0;
                }
                // Full-layout positions from the top down: the header at (0, 0), the list 3 px
                // below the header font, the input field ending 10 px above the bottom edge, and
                // the box rowUnit * lineCount pixels plus offsetY above the input field.
                this.listX = 5;
                this.listY = this.headerY + this.fontHeight + 3;
                this.inputX = 5;
                this.inputY = this.screenHeight - this.footerRows * this.fontLineHeight - 10;
                this.boxX = 5;
                this.boxY = this.inputY - this.rowUnit * this.lineCount - this.offsetY;
            }

            // The row under the list is kept for the scroll bar, hence the - 1. Sample values:
            // screenHeight 320, footerRows * fontLineHeight 32, rowUnit * lineCount 26, fontHeight
            // 14, lineHeight 15 and mode 0 give inputY 278, boxY 250 and listY 17, so (250 - 17 -
            // 2) / 15 - 1 = 14 rows.
            this.visibleRows = (this.boxY - this.listY - this.gap) / this.lineHeight - 1;
            this.scrollBarWidth = this.contentWidth - 20;
            this.scrollStep = this.scrollBarWidth / 4;
            // paint fills and redraws this image each time and then copies it to the screen with
            // one drawImage, so the screen receives each finished frame in a single call.
            this.bufferImage = Image.createImage(this.screenWidth, this.screenHeight);
            this.bufferGraphics = this.bufferImage.getGraphics();
            this.hasPointerMotion = this.hasPointerMotionEvents();
            try {
                // A failed load is only printed, and the constructor still returns.
                this.speakerImage = Image.createImage(Config.getSpeakerImage());
            } catch (Exception exception) {
                System.out.println("load speaker image : " + exception);
            }
        }
    }

    /**
     * Compact layout, used when miniMode is already set or when checkScreenSize finds no list rows
     * in the full layout; it sets the same fields as the constructor's full path.
     */
    private void initLayout(final int viewType) {
        this.config = Config.getInstance();
        this.mode = Config.getCountryIndex();
        this.screenWidth = Layout.width;
        this.screenHeight = Layout.height;
        this.contentWidth = this.screenWidth - 10;
        this.textWidth = this.contentWidth - 10 - 2 - 4;
        this.viewType = viewType;
        computeLayout:
        {
            if (this.viewType == 2) {
                this.headerFont = this.boldFont;
                this.fontHeight = this.boldFontHeight;
                this.listFont = this.plainFont;
                this.lineHeight = this.plainFontHeight;
                this.headerX = 0;
                this.headerY = 0;
                switch (this.mode) {
                    case 0:
                        lineCount = 13;
                        this.fontLineHeight = this.midlet.adfFont.a;
                        this.rowUnit = Layout.leftMargin;
                        this.footerRows = Layout.rightMargin;
                        this.gap = 2;
                        this.offsetY = 2;
                        break;
                    case 2:
                        this.lineCount = 13;
                        this.fontLineHeight = this.midlet.adfFont.a;
                        this.rowUnit = Layout.topMargin;
                        this.footerRows = Layout.bottomMargin;
                        this.gap = 2;
                        this.offsetY = 2;
                        break;
                    case 1:
                        this.lineCount = this.midlet.adfFont.a;
                        this.rowUnit = Layout.iconSpacing;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                    case 3:
                        this.lineCount = this.midlet.adfFont.a;
                        this.rowUnit = Layout.itemSpacing;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                    case 5:
                        this.lineCount = this.midlet.adfFont.a;
                        this.rowUnit = Layout.lineSpacing;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                    case 6:
                        this.lineCount = this.lineHeight;
                        this.charWidth = this.listFont.charWidth('a');
                        this.rowUnit = Layout.textPadding;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                    case 7:
                    case 10:
                        this.lineCount = this.lineHeight;
                        this.charWidth = this.listFont.charWidth('a');
                        this.rowUnit = Layout.formPadding;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                    case 8:
                        this.lineCount = this.lineHeight;
                        this.charWidth = this.listFont.charWidth('a');
                        this.rowUnit = Layout.listPadding;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                    case 9:
                        this.lineCount = this.lineHeight;
                        this.charWidth = this.listFont.charWidth('a');
                        this.rowUnit = Layout.buttonPadding;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                }
            } else {
                if (this.viewType != 0 && this.viewType != 1) {
                    break computeLayout;
                }
                if (this.viewType == 0) {
                    this.headerText = relatedPhraseLabel + ":";
                } else {
                    this.headerText = searchResultLabel + ":";
                }
                this.headerFont = this.boldFont;
                this.fontHeight = this.boldFontHeight;
                this.listFont = this.plainFont;
                this.lineHeight = this.plainFontHeight;
                switch (this.mode) {
                    case 0:
                        lineCount = 13;
                        this.fontLineHeight = this.midlet.adfFont.a;
                        this.rowUnit = Layout.leftMargin;
                        this.footerRows = Layout.rightMargin;
                        this.gap = 2;
                        this.offsetY = 2;
                        break;
                    case 2:
                        this.lineCount = 13;
                        this.fontLineHeight = this.midlet.adfFont.a;
                        this.rowUnit = Layout.topMargin;
                        this.footerRows = Layout.bottomMargin;
                        this.gap = 2;
                        this.offsetY = 2;
                        break;
                    case 1:
                        this.lineCount = this.midlet.adfFont.a;
                        this.rowUnit = Layout.iconSpacing;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                    case 3:
                        this.lineCount = this.midlet.adfFont.a;
                        this.rowUnit = Layout.itemSpacing;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                    case 5:
                        this.lineCount = this.midlet.adfFont.a;
                        this.rowUnit = Layout.lineSpacing;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                    case 6:
                        this.lineCount = this.lineHeight;
                        this.charWidth = this.listFont.charWidth('a');
                        this.rowUnit = Layout.textPadding;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                    case 7:
                    case 10:
                        this.lineCount = this.lineHeight;
                        this.charWidth = this.listFont.charWidth('a');
                        this.rowUnit = Layout.formPadding;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                    case 8:
                        this.lineCount = this.lineHeight;
                        this.charWidth = this.listFont.charWidth('a');
                        this.rowUnit = Layout.listPadding;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                    case 9:
                        this.lineCount = this.lineHeight;
                        this.charWidth = this.listFont.charWidth('a');
                        this.rowUnit = Layout.buttonPadding;
                        this.footerRows = 0;
                        this.gap = 2;
                        this.offsetY = 0;
                        break;
                }
                this.headerX = 0;
                this.headerY = 0;
            }
            this.listX = 5;
            this.listY = this.headerY + this.fontHeight;
            this.inputX = 5;
            this.inputY = this.screenHeight - this.footerRows * this.fontLineHeight - 1;
            this.boxX = 5;
            this.boxY = this.inputY - this.rowUnit * this.lineCount;
        }
        // The compact layout drops the +3, the -10 margin, offsetY, gap and the reserved bar row.
        // With the same sample values: inputY = 287, boxY = 261, listY = 14, so (261 - 14) / 15 =
        // 16 rows. drawList and handleSelectKey use these same formulas whenever miniMode is set.
        this.visibleRows = (this.boxY - this.listY) / this.lineHeight;
        this.scrollBarWidth = this.contentWidth - 20;
        this.scrollStep = this.scrollBarWidth / 4;
        this.bufferImage = Image.createImage(this.screenWidth, this.screenHeight);
        this.bufferGraphics = this.bufferImage.getGraphics();
        this.hasPointerMotion = this.hasPointerMotionEvents();
        try {
            this.speakerImage = Image.createImage(Config.getSpeakerImage());
        } catch (Exception exception) {
            System.out.println("load speaker image : " + exception);
        }
    }

    /**
     * Returns true when the current layout gives at least one list row; otherwise it redoes the
     * layout compactly, shows a screen-size alert and returns false.
     */
    public final boolean checkScreenSize() {
        if (this.visibleRows < 1) {
            // Retries with the compact layout. If at most one row still fits, noPinyinMode is set,
            // and handleSelectKey then refuses to toggle the field above the input. miniMode is
            // set only after initLayout, so from here on drawList uses the compact formulas and
            // skips the scroll bar. Returning false tells the caller the screen failed the size
            // check; -2 is Alert.FOREVER.
            this.initLayout(this.viewType);
            if (this.visibleRows <= 1) {
                this.midlet.noPinyinMode = true;
            }
            // The alert carries ExitAlert.cmdExit and ExitAlert.cmdContinueMain and replaces the
            // current screen.
            final ExitAlert exitAlert = new ExitAlert(this.midlet);
            exitAlert.setTitle(ResourceBundle.getString("com.velvevo.pb.app.Resource", "title_alert", "Attention"));
            exitAlert.setTimeout(-2);
            exitAlert.setString(ResourceBundle.getString("com.velvevo.pb.app.Resource", "error_screen", "Screen size problem!"));
            exitAlert.addCommand(ExitAlert.cmdExit);
            exitAlert.addCommand(ExitAlert.cmdContinueMain);
            this.midlet.display.setCurrent(exitAlert);
            this.midlet.miniMode = true;
            return false;
        }
        return true;
    }

    /**
     * Paints the bands left of x and right of x + width, over rows y to y + height, with the same
     * colour paint uses for the background. This erases anything drawn past the box sides before
     * the outline goes on.
     */
    private void clearOutside(final int x, final int y, final int width, final int height, final Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, y, x, height);
        graphics.fillRect(x + width, y, this.screenWidth - (x + width), height);
    }

    /**
     * Draws s clipped to the given rectangle, with offset as a horizontal shift inside it, and
     * then restores the caller's clip.
     */
    private static void drawClippedText(final String s, final int x, final int y, final int offset, final int width, final int height, final Graphics graphics) {
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        graphics.setClip(x, y, width, height);
        graphics.drawString(s, x + offset, y, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * direction picks the direction of the 5 px triangle with its tip at (x, y): 0 up, 1 down, 2
     * left, 3 right.
     */
    private static void drawArrow(final int x, final int y, final int direction, final Graphics graphics) {
        graphics.setColor(0);
        switch (direction) {
            case 0:
                graphics.fillTriangle(x, y, x + 5, y + 5, x - 5, y + 5);
                break;
            case 1:
                graphics.fillTriangle(x, y, x - 5, y - 5, x + 5, y - 5);
                break;
            case 2:
                graphics.fillTriangle(x, y, x + 5, y - 5, x + 5, y + 5);
                break;
            case 3:
                graphics.fillTriangle(x, y, x - 5, y - 5, x - 5, y + 5);
                break;
        }
    }

    /**
     * Draws the header, highlight, visible items, list frame, up and down arrows and, in the full
     * layout, the scroll bar; along the way it sets visibleRows in modes 0 and 2 and the four
     * arrow flags that pointerPressed reads.
     */
    private void drawList(final Graphics graphics) {
        // In modes 0 and 2 the box above the input field is used only while model.l() returns
        // true, so the list height is recomputed each frame and reaches down to inputY when the
        // box is off. With the sample full layout that is 14 rows with the box and (278 - 17 - 2)
        // / 15 - 1 = 16 without it.
        switch (this.mode) {
            case 0:
            case 2:
                this.pinyinEnabled = this.midlet.model.l();
                if (this.midlet.miniMode) {
                    if (pinyinEnabled) {
                        this.visibleRows = (this.boxY - this.listY) / this.lineHeight;
                    } else {
                        this.visibleRows = (this.inputY - this.listY) / this.lineHeight;
                    }
                } else {
                    if (pinyinEnabled) {
                        this.visibleRows = (this.boxY - this.listY - this.gap) / this.lineHeight - 1;
                    } else {
                        this.visibleRows = (this.inputY - this.listY - this.gap) / this.lineHeight - 1;
                    }
                }
                break;
        }

        graphics.setColor(0);
        graphics.setFont(this.headerFont);
        drawClippedText(this.headerText, this.headerX, this.headerY, 0, screenWidth, fontHeight, graphics);
        graphics.setColor(13684944);
        // The highlight sits scrollRow rows below listY, one pixel inside the frame on the left,
        // and is drawn before the text so the text lands on top of it.
        graphics.fillRect(listX + selectedCol * contentWidth + 1, listY + scrollRow * lineHeight, contentWidth - 1, lineHeight);
        // Only min(visibleRows, itemCount) rows get text, and the clip is cut to that many rows so
        // long or shifted text stays inside.
        int i = (visibleRows < itemCount ? visibleRows : itemCount);
        graphics.setColor(0);
        graphics.setFont(listFont);
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        graphics.setClip(listX + 2, listY, textWidth, i * lineHeight);
        int j;
        // Row j shows item selectedIndex - scrollRow + j; the loop stops at the first index
        // outside 0..itemCount - 1, and a null entry leaves its row blank. For example,
        // selectedIndex 12 and scrollRow 3 put items 9, 10 and 11 in rows 0, 1 and 2.
        for (j = 0; j < i && (selectedIndex - scrollRow + j >= 0 && selectedIndex - scrollRow + j <= itemCount - 1); j++) {
            if (items[selectedIndex - scrollRow + j] == null) {
                continue;
            }
            // selectedPart (0 to 3) scrolls the text left by scrollStep pixels per step. For example,
            // contentWidth 230 gives scrollBarWidth 210 and scrollStep 52, so selectedPart 3 shifts the
            // text 156 px. The clip set above keeps the shifted text inside the list box.
            graphics.drawString(items[selectedIndex - scrollRow + j], listX + 2 - scrollStep * selectedPart, listY + j * lineHeight + 1, Graphics.TOP | Graphics.LEFT);
        }
        // Restores the caller's clip so the frame, arrows and boxes drawn afterwards are not cut
        // off.
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        graphics.setColor(0);
        // The frame is drawn visibleRows tall whatever the item count, so a short list leaves
        // empty rows inside it.
        graphics.drawRect(listX, listY, contentWidth, lineHeight * visibleRows);
        if (hasPointerMotion) {
            hasNext = hasPrev = true;
            // With a pointer, the arrows page by whole screens. For 23 items and 10 rows the last
            // page starts at 22 - 2 = 20, and for 20 items at 10, so the down arrow disappears once
            // the top row shows that item. Without a pointer, the arrows only report whether one
            // more step up or down is possible.
            if (selectedIndex - scrollRow == (itemCount - 1) - (itemCount - 1) % visibleRows) {
                hasNext = false;
            }
            if (selectedIndex - scrollRow == 0) {
                hasPrev = false;
            }
        } else {
            hasNext = hasPrev = true;
            if (selectedIndex + 1 >= itemCount) {
                hasNext = false;
            }
            if (selectedIndex - 1 < 0) {
                hasPrev = false;
            }
        }
        // hasPrevTab is true when selectedPart > 0, and hasNextTab is true when selectedPart < 3. This
        // matches the clamps in keyPressed and pointerPressed.
        hasNextTab = hasPrevTab = false;
        if (selectedPart >= 3) {
            hasPrevTab = true;
        } else {
            if (selectedPart != 0) {
                hasPrevTab = true;
            }
            hasNextTab = true;
        }
        graphics.setColor(0);
        // The arrow tips sit 7 px inside the right edge, the down arrow 2 px above the frame
        // bottom and the up arrow 2 px below its top; pointerPressed tests 15 px zones at these
        // spots.
        if (hasNext) {
            drawArrow(listX + contentWidth - 5 - 2, listY + visibleRows * lineHeight - 2, 1, graphics);
        }
        if (hasPrev) {
            drawArrow(listX + contentWidth - 5 - 2, listY + 2, 0, graphics);
        }
        if (!midlet.miniMode) {
            graphics.setColor(13684944);
            // Only the full layout reserves the extra row under the list, so the compact layout
            // draws no scroll bar. The thumb is scrollStep + 1 wide and moves one scrollStep per
            // selectedPart step.
            graphics.fillRect(listX + 10 + 1 + scrollStep * selectedPart, listY + visibleRows * lineHeight + 5 + 1, scrollStep + 1, 4);
            graphics.setColor(0);
            graphics.drawRect(listX + 10, listY + visibleRows * lineHeight + 5, scrollBarWidth, 5);
            drawArrow(listX + 2, listY + visibleRows * lineHeight + 5 + 2, 2, graphics);
            drawArrow(listX + contentWidth - 2, listY + visibleRows * lineHeight + 5 + 2, 3, graphics);
        }
    }

    /**
     * Modes 3 and 5: fills the box, draws primaryText with midlet.adfFont.a 17 px in from boxX,
     * puts the speaker icon in the 15 px strip on the left when secondaryText is not empty, then
     * trims and outlines the box.
     */
    private void drawTextBox(final Graphics graphics) {
        graphics.setColor(6336511);
        graphics.fillRect(this.boxX, this.boxY + 1, this.contentWidth, this.lineCount * this.rowUnit);
        graphics.setColor(0);
        this.midlet.adfFont.a(this.primaryText, this.boxX + 2 + 15, this.boxY + 1, 0, this.contentWidth - 2 - 15, this.rowUnit, 0, graphics);
        if (!this.secondaryText.equals("")) {
            graphics.drawImage(this.speakerImage, this.boxX + 2, this.boxY + 1 + 5, Graphics.TOP | Graphics.LEFT);
        }
        // clearOutside has to run before drawRect, because its right band starts at boxX +
        // contentWidth, the column of the outline's right edge; drawing the outline first would
        // erase that edge.
        this.clearOutside(this.boxX, this.boxY, this.contentWidth, this.lineCount * this.rowUnit, graphics);
        graphics.setColor(0);
        graphics.drawRect(this.boxX, this.boxY, this.contentWidth, this.lineCount * this.rowUnit);
    }

    /**
     * Modes 6 to 10: the same box as drawTextBox, but primaryText is wrapped at spaces and drawn
     * in the list font through drawWrappedText, with rowUnit as the row count.
     */
    private void drawPlainBox(final Graphics graphics) {
        graphics.setColor(6336511);
        graphics.fillRect(this.boxX, this.boxY + 1, this.contentWidth, this.lineCount * this.rowUnit);
        graphics.setColor(0);
        graphics.setFont(listFont);
        drawWrappedText(this.primaryText, this.boxX + 2 + 15, this.boxY + 1, this.contentWidth - 2 - 15, this.rowUnit, graphics);
        if (!this.secondaryText.equals("")) {
            graphics.drawImage(this.speakerImage, this.boxX + 2, this.boxY + 1 + 5, Graphics.TOP | Graphics.LEFT);
        }
        this.clearOutside(this.boxX, this.boxY, this.contentWidth, this.lineCount * this.rowUnit, graphics);
        graphics.setColor(0);
        graphics.drawRect(this.boxX, this.boxY, this.contentWidth, this.lineCount * this.rowUnit);
    }

    /**
     * Turns the pixel width into a character count using the width of 'a' in listFont, so lines
     * break by count rather than measured width; width 213 and charWidth 6 allow 35 characters.
     */
    private void drawWrappedText(final String text, final int x, final int y, final int width, final int rows, final Graphics graphics) {
        final String[] wrapText = wrapText(text, width / this.charWidth);
        final int length = wrapText.length;

        // Centres the lines vertically in the rows. For example, 4 rows, 2 lines and lineHeight 15
        // move the first line down (4 - 2) * 15 / 2 = 15 px.
        graphics.drawString(wrapText[0], x, y + ((rows - length) * this.lineHeight >> 1), Graphics.TOP | Graphics.LEFT);
        int i;
        // Each later line sits i * lineHeight below the first; with more lines than rows the shift
        // above is negative, and the block starts above y.
        for (i = 1; i < length; ++i) {
            graphics.drawString(wrapText[i], x, y + ((rows - length) * this.lineHeight >> 1) + i * this.lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    // 按空格断行，每行最多 lineWidth 个字符
    private static String[] wrapText(String substring, final int lineWidth) {
        final Vector vector = new Vector();
        final String s = " ";

        // Cuts one line per pass while the rest is longer than lineWidth; if the last allowed
        // character, at index lineWidth - 1, is a space, the line keeps it and the cut falls right
        // after it.
        while (substring.length() > lineWidth) {
            int lastIndex = lineWidth;
            if (substring.startsWith(s, lastIndex - 1)) {
                vector.addElement(substring.substring(0, lastIndex));
                substring = substring.substring(lastIndex);
                continue;
            }
            // Otherwise the scan walks back to the nearest space, ends the line just before it and
            // drops the space; when none of the first lineWidth characters is a space, the whole
            // result is one error line. "hello world foo" with lineWidth 8 gives "hello", then
            // "world" from "world foo", then "foo".
            do {
                if (--lastIndex < 1) {
                    System.out.println("word is too large");
                    final String[] array = {"error :word is too large"};
                    return array;
                }
            } while (!substring.startsWith(s, lastIndex - 1));
            vector.addElement(substring.substring(0, lastIndex - 1));
            substring = substring.substring(lastIndex);
        }
        // The remainder, at most lineWidth long, becomes the last line, so an empty input yields
        // one empty line.
        vector.addElement(substring);
        final int count = vector.size();
        final String[] lines = new String[count];
        for (int i = 0; i < count; ++i) {
            lines[i] = (String) vector.elementAt(i);
        }
        return lines;
    }

    /**
     * Mode 1: like drawTextBox, but the fill is inset 1 px on every side and midlet.adfFont.a
     * receives 1 instead of 0 as its second-to-last argument.
     */
    private void drawEditBox(final Graphics graphics) {
        graphics.setColor(6336511);
        graphics.fillRect(this.boxX + 1, this.boxY + 1, this.contentWidth - 1, this.lineCount * this.rowUnit - 1);
        graphics.setColor(0);
        this.midlet.adfFont.a(this.primaryText, this.boxX + 2 + 15, this.boxY + 1, 0, this.contentWidth - 2 - 15, this.rowUnit, 1, graphics);
        if (!this.secondaryText.equals("")) {
            graphics.drawImage(this.speakerImage, this.boxX + 2, this.boxY + 1 + 5, Graphics.TOP | Graphics.LEFT);
        }
        this.clearOutside(this.boxX, this.boxY, this.contentWidth, this.lineCount * this.rowUnit, graphics);
        graphics.setColor(0);
        graphics.drawRect(this.boxX, this.boxY, this.contentWidth, this.lineCount * this.rowUnit);
    }

    /**
     * Mode 0: while model.l() is true, the box above shows the string pinYin.a returns for
     * primaryText, drawn with pinYinFont on the white background; the box is neither filled nor
     * outlined here. The input field below then shows secondaryText.
     */
    private void drawPinyinField(final Graphics graphics) {
        this.pinyinEnabled = this.midlet.model.l();
        if (this.pinyinEnabled) {
            graphics.setColor(0);
            final String a = this.midlet.pinYin.a(this.primaryText);
            this.midlet.pinYinFont.a(a, this.boxX + 2, this.boxY + 1, 0, this.contentWidth - 2, this.rowUnit, graphics);
            this.clearOutside(this.boxX, this.boxY, this.contentWidth, this.lineCount * this.rowUnit, graphics);
        }
        graphics.setColor(6336511);
        graphics.fillRect(this.inputX + 1, this.inputY + 1, this.contentWidth - 1, this.fontLineHeight * this.footerRows - 1);
        graphics.setColor(0);
        // The local copy shadows the field: it may be replaced by traditional.a when model.m() is
        // true, while the speaker test below still reads the field.
        String secondaryText = this.secondaryText;
        if (this.midlet.model.m()) {
            secondaryText = this.midlet.traditional.a(secondaryText);
        }
        // footerRows is passed as the row count for the input field, just as rowUnit is for the
        // box.
        this.midlet.adfFont.a(secondaryText, this.inputX + 2 + 15, this.inputY + 1, 0, this.contentWidth - 2 - 15, this.footerRows, 1, graphics);
        if (!this.secondaryText.equals("")) {
            graphics.drawImage(this.speakerImage, this.inputX + 2, this.inputY + 1 + 5, Graphics.TOP | Graphics.LEFT);
        }
        this.clearOutside(this.inputX, this.inputY, this.contentWidth, this.fontLineHeight * this.footerRows, graphics);
        graphics.setColor(0);
        graphics.drawRect(this.inputX, this.inputY, this.contentWidth, this.fontLineHeight * this.footerRows);
    }

    /**
     * Mode 2: the same as drawPinyinField, except that the box text comes from romaji.a and
     * secondaryText goes to the input field unchanged.
     */
    private void drawRomajiField(final Graphics graphics) {
        this.pinyinEnabled = this.midlet.model.l();
        if (this.pinyinEnabled) {
            graphics.setColor(0);
            final String a = this.midlet.romaji.a(this.primaryText);
            this.midlet.pinYinFont.a(a, this.boxX + 2, this.boxY + 1, 0, this.contentWidth - 2, this.rowUnit, graphics);
            this.clearOutside(this.boxX, this.boxY, this.contentWidth, this.lineCount * this.rowUnit, graphics);
        }
        graphics.setColor(6336511);
        graphics.fillRect(this.inputX + 1, this.inputY + 1, this.contentWidth - 1, this.fontLineHeight * this.footerRows - 1);
        graphics.setColor(0);
        this.midlet.adfFont.a(this.secondaryText, this.inputX + 2 + 15, this.inputY + 1, 0, this.contentWidth - 2 - 15, this.footerRows, 1, graphics);
        if (!this.secondaryText.equals("")) {
            graphics.drawImage(this.speakerImage, this.inputX + 2, this.inputY + 1 + 5, Graphics.TOP | Graphics.LEFT);
        }
        this.clearOutside(this.inputX, this.inputY, this.contentWidth, this.fontLineHeight * this.footerRows, graphics);
        graphics.setColor(0);
        graphics.drawRect(this.inputX, this.inputY, this.contentWidth, this.fontLineHeight * this.footerRows);
    }

    /**
     * (x, y) is the bottom-right corner, so bars of different heights share one baseline and grow
     * upward; outlineBar uses the same corner.
     */
    private static void fillBar(final int x, final int y, final int width, final int height, final Graphics graphics) {
        graphics.setColor(13684944);
        graphics.fillRect(x - width, y - height, width, height);
    }

    private static void outlineBar(final int x, final int y, final int width, final int height, final Graphics graphics) {
        graphics.setColor(13684944);
        graphics.drawRect(x - width, y - height, width, height);
    }

    /**
     * Four bars, each barWidth wide with barWidth gaps, have right edges 7, 5, 3 and 1 bar widths
     * left of 5 + contentWidth, on a baseline 12 px above the bottom. A bar is filled once
     * volumeLevel passes its threshold and outlined otherwise; with the 25-step volume keys, 50
     * fills the first two bars and 100 fills all four.
     */
    private void drawVolumeBars(final Graphics graphics) {
        final int bottom = this.screenHeight - 10 - 2;
        if (this.volumeLevel > 20) {
            fillBar(5 + this.contentWidth - this.barWidth * 7, bottom, this.barWidth, this.barHeight1, graphics);
        } else {
            outlineBar(5 + this.contentWidth - this.barWidth * 7, bottom, this.barWidth, this.barHeight1, graphics);
        }
        if (this.volumeLevel > 45) {
            fillBar(5 + this.contentWidth - this.barWidth * 5, bottom, this.barWidth, this.barHeight2, graphics);
        } else {
            outlineBar(5 + this.contentWidth - this.barWidth * 5, bottom, this.barWidth, this.barHeight2, graphics);
        }
        if (this.volumeLevel > 70) {
            fillBar(5 + this.contentWidth - this.barWidth * 3, bottom, this.barWidth, this.barHeight3, graphics);
        } else {
            outlineBar(5 + this.contentWidth - this.barWidth * 3, bottom, this.barWidth, this.barHeight3, graphics);
        }
        if (this.volumeLevel > 95) {
            fillBar(5 + this.contentWidth - this.barWidth * 1, bottom, this.barWidth, this.barHeight4, graphics);
        } else {
            outlineBar(5 + this.contentWidth - this.barWidth * 1, bottom, this.barWidth, this.barHeight4, graphics);
        }
    }

    /**
     * Clears the off-screen image, then draws the list and then the mode's box; a mode not listed
     * below, such as 4, gets no box.
     */
    protected void paint(final Graphics graphics) {
        this.bufferGraphics.setColor(16777215);
        this.bufferGraphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        this.drawList(this.bufferGraphics);
        switch (this.mode) {
            case 0:
                this.drawPinyinField(this.bufferGraphics);
                break;
            case 1:
                this.drawEditBox(this.bufferGraphics);
                break;
            case 2:
                this.drawRomajiField(this.bufferGraphics);
                break;
            case 3:
            case 5:
                this.drawTextBox(this.bufferGraphics);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                this.drawPlainBox(this.bufferGraphics);
                break;
        }
        // The bars go only into the frame right after a volume change; clearing the flag here
        // means the next repaint, which starts from a white image, leaves them out.
        if (this.volumeChanged) {
            this.drawVolumeBars(this.bufferGraphics);
            this.volumeChanged = false;
        }
        graphics.drawImage(this.bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Loads a new list from model.e() and both texts from model.f(), and puts the selection on the
     * first item in the top row; selectedPart keeps its value.
     */
    public final void refreshItems() {
        String[] e = this.midlet.model.e();
        final String[] f = this.midlet.model.f();
        // In the path view the header is ">" + g, or ">" + g + ">" + h when h is not empty, so g
        // "A" and h "B" give ">A>B"; moveCursor, selectCandidate, reloadSelection and
        // updateItemsKeepPos build it the same way.
        if (this.viewType == 2) {
            final String g = this.midlet.model.g();
            final String h = this.midlet.model.h();
            String s;
            if (h.equals("")) {
                s = ">" + g;
            } else {
                s = ">" + g + ">" + h;
            }
            this.headerText = s;
        }
        this.items = e;
        this.itemCount = this.items.length;
        this.scrollRow = this.selectedIndex = 0;
        this.primaryText = f[0];
        this.secondaryText = f[1];
        this.repaint();
    }

    public void onShow() {

    }

    /**
     * Does nothing when secondaryText is empty. Otherwise the first of regManager.c(),
     * regManager.d() and model.v() that returns true picks the action: c() and v() lead to
     * audioRes.a(), d() to registerForm.a with the current screen, and registerForm.a is also
     * called when none of them is true.
     */
    public final void openRegistration() {
        if (this.secondaryText.equals("")) {
            return;
        }
        if (this.midlet.regManager.c()) {
            this.midlet.audioRes.a();
            return;
        }
        if (this.midlet.regManager.d()) {
            this.midlet.registerForm.a(this.midlet.display.getCurrent());
            return;
        }
        if (this.midlet.model.v()) {
            this.midlet.audioRes.a();
            return;
        }
        this.midlet.registerForm.a(this.midlet.display.getCurrent());
    }

    /**
     * Number keys are matched before game actions, so a key that equals a Layout digit code acts
     * as that digit even if it also maps to a game action.
     */
    protected void keyPressed(final int keyCode) {
        if (keyCode == Layout.keyNum7) {
            --this.selectedPart;
            if (this.selectedPart < 0) {
                this.selectedPart = 0;
            }
            this.repaint();
            return;
        }
        if (keyCode == Layout.keyNum9) {
            ++this.selectedPart;
            if (this.selectedPart >= 4) {
                this.selectedPart = 3;
            }
            this.repaint();
            return;
        }
        // Keys 7 and 9 above work even on an empty list; from here on nothing happens while the
        // first item is the empty string, as with the placeholder list before refreshItems.
        if (this.items[0].equals("")) {
            return;
        }
        // Keys 1, 2 and 3 pick candidate 0, 1 or 2 of the selected item, the same indexes a tap on
        // its bracketed parts uses.
        if (keyCode == Layout.keyNum1) {
            this.selectCandidate(0);
            return;
        }
        if (keyCode == Layout.keyNum2) {
            this.selectCandidate(1);
            return;
        }
        if (keyCode == Layout.keyNum3) {
            this.selectCandidate(2);
            return;
        }
        if (keyCode == Layout.keyNum8) {
            this.reloadSelection();
            return;
        }
        if (keyCode == Layout.keyNum4) {
            this.volumeDown();
            return;
        }
        if (keyCode == Layout.keyNum6) {
            this.volumeUp();
            return;
        }
        if (keyCode == Layout.keyNum5) {
            this.openRegistration();
            return;
        }
        if (keyCode == Layout.keyNum0) {
            this.handleSelectKey();
            return;
        }

        final int gameAction = this.getGameAction(keyCode);
        if (gameAction == Layout.gameLeft) {
            --this.selectedPart;
            if (this.selectedPart < 0) {
                this.selectedPart = 0;
            }
            this.repaint();
            return;
        }
        if (gameAction == Layout.gameRight) {
            ++this.selectedPart;
            if (this.selectedPart >= 4) {
                this.selectedPart = 3;
            }
            this.repaint();
            return;
        }
        if (gameAction == Layout.gameDown) {
            // When every item fits, the selection stops at the last item. Otherwise it moves down
            // the screen rows first and then scrolls the items under the last row. A page down can
            // leave the last item above the last row; the selection stays on it there too.
            if (this.itemCount < this.visibleRows) {
                if (this.scrollRow < this.itemCount - 1) {
                    ++this.selectedIndex;
                    ++this.scrollRow;
                }
            } else if (this.scrollRow < this.visibleRows - 1 && this.selectedIndex < this.itemCount - 1) {
                ++this.selectedIndex;
                ++this.scrollRow;
            } else if (this.selectedIndex < this.itemCount - 1) {
                ++this.selectedIndex;
            }
            this.moveCursor();
            return;
        }
        if (gameAction == Layout.gameUp) {
            // Moves the highlight up a row; on the top row it scrolls instead, keeping scrollRow 0
            // and bringing in the previous item. At item 0 nothing changes, but moveCursor still
            // runs.
            if (this.scrollRow > 0) {
                --this.selectedIndex;
                --this.scrollRow;
            } else if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
            this.moveCursor();
            return;
        }
        // Fire and select act like key 5.
        if (gameAction != Layout.gameFire && gameAction != Layout.gameSelect) {
            return;
        }
        this.openRegistration();
    }

    /**
     * Tests tap zones in order: page up, page down, scroll left, scroll right, list rows, then the
     * box or input field; the first zone hit handles the tap.
     */
    protected void pointerPressed(final int x, final int y) {
        // Rows that actually hold an item, so a tap below the last item is not taken as a list
        // tap.
        final int rowsToCheck = (this.visibleRows < this.itemCount) ? this.visibleRows : this.itemCount;
        // The page-up zone is 15 px square at the top right of the list. It moves selectedIndex
        // back a page and keeps scrollRow, so the highlight stays on its screen row, and jumps to
        // item 0 in row 0 if the top item would fall below 0. With 10 rows, selectedIndex 13 in
        // row 3 becomes 3 in row 3, while selectedIndex 5 becomes 0.
        if (this.hasPrev && x > this.listX + this.contentWidth - 15 - 2 && x < this.listX + this.contentWidth - 2 && y > this.listY && y < this.listY + 15) {
            this.selectedIndex -= this.visibleRows;
            if (this.selectedIndex - this.scrollRow < 0) {
                this.scrollRow = this.selectedIndex = 0;
            }
            this.moveCursor();
            return;
        }
        // Page down keeps scrollRow unless it runs past the end; then it clamps to the last item
        // and sets scrollRow to index % visibleRows, which puts a multiple of visibleRows on the
        // top row, the last page drawList tests for. For 17 items and 5 rows, index 14 becomes 16
        // in row 1, with item 15 on top.
        if (this.hasNext && x > this.listX + this.contentWidth - 15 - 2 && x < this.listX + this.contentWidth - 2 && y > this.listY + this.visibleRows * this.lineHeight - 2 - 15 && y < this.listY + this.visibleRows * this.lineHeight - 2) {
            this.selectedIndex += this.visibleRows;
            if (this.selectedIndex >= this.itemCount) {
                this.selectedIndex = this.itemCount - 1;
                this.scrollRow = this.selectedIndex % this.visibleRows;
            }
            this.moveCursor();
            return;
        }
        // The two scroll-bar end zones are 15 px squares starting 2 px below the list frame; each
        // steps selectedPart like keys 7 and 9.
        if (this.hasPrevTab && x > this.listX - 2 && x < this.listX - 2 + 15 && y > this.listY + this.visibleRows * this.lineHeight + 2 && y < this.listY + this.visibleRows * this.lineHeight + 2 + 15) {
            --this.selectedPart;
            if (this.selectedPart < 0) {
                this.selectedPart = 0;
            }
            this.repaint();
            return;
        }
        if (this.hasNextTab && x > this.listX + this.contentWidth - 2 - 15 && x < this.listX + this.contentWidth - 2 && y > this.listY + this.visibleRows * this.lineHeight + 2 && y < this.listY + this.visibleRows * this.lineHeight + 2 + 15) {
            ++this.selectedPart;
            if (this.selectedPart >= 4) {
                this.selectedPart = 3;
            }
            this.repaint();
            return;
        }
        if (x > this.listX && x < this.listX + this.contentWidth && y > this.listY && y < this.listY + this.lineHeight * rowsToCheck) {
            // tappedRow is the tapped screen row. A tap on another row moves the selection there, unless
            // no item is shown on that row.
            final int tappedRow = (y - this.listY) / this.lineHeight;
            if (this.scrollRow != tappedRow) {
                final int index = this.selectedIndex + tappedRow - this.scrollRow;
                if (index >= this.itemCount) {
                    return;
                }
                this.selectedIndex = index;
                this.scrollRow = tappedRow;
                this.moveCursor();
                return;
            } else {
                // A tap on the highlighted row checks the bracketed parts of its text, with
                // model.c() bounding how many [ ] pairs are tried and -1 ending the check. Pair j
                // spans from the pixel width of the text before its [ to the width before its ],
                // shifted by the same scrollStep * selectedPart as the drawing, and a tap inside
                // it calls selectCandidate(j).
                final int c = this.midlet.model.c();
                if (c == -1) {
                    return;
                }
                int i = -1;
                int j = 0;
                while (j < c) {
                    i = this.items[this.selectedIndex].indexOf("[", i + 1);
                    final int closePos = this.items[this.selectedIndex].indexOf("]", i);
                    final int openX = this.listFont.substringWidth(this.items[this.selectedIndex], 0, i);
                    final int closeX = this.listFont.substringWidth(this.items[this.selectedIndex], 0, closePos);
                    if (x > this.listX + 2 + openX - this.scrollStep * this.selectedPart && x < this.listX + 2 + closeX - this.scrollStep * this.selectedPart) {
                        this.selectCandidate(j);
                        return;
                    }
                    ++j;
                }
            }
        }
        // Any other tap counts only strictly inside the input field in modes 0 and 2, or inside
        // the box in other modes, and then acts like key 5.
        switch (this.mode) {
            case 0:
            case 2:
                if (x <= this.inputX || x >= this.inputX + this.contentWidth || y <= this.inputY || y >= this.inputY + this.fontLineHeight * this.footerRows) {
                    return;
                }
                break;
            default:
                if (x <= this.boxX || x >= this.boxX + this.contentWidth || y <= this.boxY || y >= this.boxY + this.lineCount * this.rowUnit) {
                    return;
                }
                break;
        }
        this.openRegistration();
    }

    /**
     * Copies the shared volume and flags paint to draw the bars in the next frame.
     */
    private void updateVolume() {
        this.volumeLevel = this.midlet.volumeValue;
        this.volumeChanged = true;
        this.repaint();
    }

    /**
     * Steps of 25 kept at 0 or above, so 10 - 25 gives 0.
     */
    public final void volumeDown() {
        this.midlet.volumeValue -= 25;
        if (this.midlet.volumeValue < 0) {
            this.midlet.volumeValue = 0;
        }
        this.updateVolume();
    }

    /**
     * Steps of 25 capped at 100, so 90 + 25 gives 100.
     */
    public final void volumeUp() {
        this.midlet.volumeValue += 25;
        if (this.midlet.volumeValue > 100) {
            this.midlet.volumeValue = 100;
        }
        this.updateVolume();
    }

    public final void refresh() {
        this.repaint();
    }

    /**
     * Loads a new list and moves the selection one item back without jumping to the top. Off the
     * top row, selectedIndex drops while scrollRow stays, so the list shifts down under a fixed
     * highlight: 7 in row 2 becomes 6 in row 2. With item 0 on top, both drop and the highlight
     * moves up: 2 in row 2 becomes 1 in row 1, and item 0 stays put.
     */
    public final void updateItemsKeepPos() {
        final String[] e = this.midlet.model.e();
        final String[] f = this.midlet.model.f();
        if (this.viewType == 2) {
            final String g = this.midlet.model.g();
            final String h = this.midlet.model.h();
            String s;
            if (h.equals("")) {
                s = ">" + g;
            } else {
                s = ">" + g + ">" + h;
            }
            this.headerText = s;
        }
        this.items = e;
        this.itemCount = this.items.length;
        if (this.selectedIndex > this.scrollRow) {
            --this.selectedIndex;
        } else if (this.selectedIndex == this.scrollRow && this.selectedIndex > 0) {
            --this.selectedIndex;
            --this.scrollRow;
        }
        this.primaryText = f[0];
        this.secondaryText = f[1];
        this.repaint();
    }

    /**
     * Empty here and called at the end of moveCursor, selectCandidate, reloadSelection and
     * handleSelectKey; neither the class nor this method is final, so a subclass can override it.
     */
    public void onSelectionChanged() {

    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Follows the navigation handlers' changes to selectedIndex: passes it to model.c(int), then
     * copies the texts and path header back; unlike selectCandidate, it does not reload items.
     */
    private void moveCursor() {
        this.midlet.model.c(this.selectedIndex);
        final String[] f = this.midlet.model.f();
        this.primaryText = f[0];
        this.secondaryText = f[1];
        if (this.viewType == 2) {
            final String g = this.midlet.model.g();
            final String h = this.midlet.model.h();
            String s;
            if (h.equals("")) {
                s = ">" + g;
            } else {
                s = ">" + g + ">" + h;
            }
            this.headerText = s;
        }
        this.onSelectionChanged();
        this.repaint();
    }

    /**
     * Key 8. In mode 0 it only calls model.j() and repaints, leaving the texts unchanged; in mode
     * 2 it calls model.i() and then refreshes the texts and header as moveCursor does; in other
     * modes it does nothing.
     */
    public final void reloadSelection() {
        if (this.mode == 0) {
            this.midlet.model.j();
            this.onSelectionChanged();
            this.repaint();
        }
        if (this.mode == 2) {
            this.midlet.model.i();
            this.midlet.model.c(this.selectedIndex);
            final String[] f = this.midlet.model.f();
            this.primaryText = f[0];
            this.secondaryText = f[1];
            if (this.viewType == 2) {
                final String g = this.midlet.model.g();
                final String h = this.midlet.model.h();
                String s;
                if (h.equals("")) {
                    s = ">" + g;
                } else {
                    s = ">" + g + ">" + h;
                }
                this.headerText = s;
            }
            this.onSelectionChanged();
            this.repaint();
        }
    }

    /**
     * Passes the selected item and candidate index n to model.a, then reloads items and texts so
     * the list shows the result; selectedIndex and scrollRow are kept.
     */
    private void selectCandidate(final int n) {
        this.midlet.model.a(this.selectedIndex, n);
        this.items = this.midlet.model.e();
        final String[] f = this.midlet.model.f();
        this.primaryText = f[0];
        this.secondaryText = f[1];
        if (this.viewType == 2) {
            final String g = this.midlet.model.g();
            final String h = this.midlet.model.h();
            String s;
            if (h.equals("")) {
                s = ">" + g;
            } else {
                s = ">" + g + ">" + h;
            }
            this.headerText = s;
        }
        this.onSelectionChanged();
        this.repaint();
    }

    /**
     * Key 0, modes 0 and 2 only: calls model.k(), re-reads model.l() and recomputes the list
     * height with the same formulas as drawList.
     */
    protected final void handleSelectKey() {
        if (this.mode != 0 && this.mode != 2) {
            return;
        }
        // noPinyinMode is set by checkScreenSize when even the compact layout fits one row or fewer.
        if (this.midlet.noPinyinMode) {
            final ExitAlert exitAlert = new ExitAlert(this.midlet);
            exitAlert.setTitle(ResourceBundle.getString("com.velvevo.pb.app.Resource", "title_alert", "Attention"));
            exitAlert.setTimeout(-2);
            exitAlert.setString(ResourceBundle.getString("com.velvevo.pb.app.Resource", "error_unpinyin", "screen problem"));
            exitAlert.addCommand(ExitAlert.cmdBackToPrevious);
            exitAlert.setPreviousForm(this);
            this.midlet.display.setCurrent(exitAlert);
            return;
        }
        this.midlet.model.k();
        this.pinyinEnabled = this.midlet.model.l();
        if (this.midlet.miniMode) {
            if (pinyinEnabled) {
                this.visibleRows = (this.boxY - this.listY) / this.lineHeight;
            } else {
                this.visibleRows = (this.inputY - this.listY) / this.lineHeight;
            }
        } else {
            if (pinyinEnabled) {
                this.visibleRows = (this.boxY - this.listY - this.gap) / this.lineHeight - 1;
            } else {
                this.visibleRows = (this.inputY - this.listY - this.gap) / this.lineHeight - 1;
            }
        }
        // Keeps the highlight on screen when the list shrinks. With the sample full layout,
        // turning the box on drops the rows from 16 to 14, so scrollRow 15 becomes 13 while
        // selectedIndex stays, and the top row then shows an item two places later.
        if (this.scrollRow > this.visibleRows - 1) {
            this.scrollRow = this.visibleRows - 1;
        }
        this.onSelectionChanged();
        this.repaint();
    }
}
