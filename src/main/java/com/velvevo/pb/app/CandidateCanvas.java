/*
 * Shows a scrolling list of candidate phrases under a header, a horizontal scroll bar, a
 * country-specific text area at the bottom and, right after a volume change, a four-bar volume
 * indicator, all drawn into an off-screen image that paint copies to the screen in one step. The
 * constructor, or initLayout for the compact layout chosen through midlet.miniMode, computes every
 * position from the country index and the screen kind, and ensureFits switches to the compact
 * layout when no list row fits. The cursor is held as selectedIndex, the candidate under it, and
 * scrollRow, its row in the visible window, so the first visible candidate is always selectedIndex
 * - scrollRow; selectedPart is the horizontal offset. Key and pointer handlers change these, push
 * the selection to midlet.model and read the candidates and current texts back before repainting.
 * paintList also sets the arrow flags that pointerPressed tests, so taps are matched against the
 * arrows of the last paint.
 */
package com.velvevo.pb.app;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 候補一覧とフレーズ欄を表示する画面
 */

public class CandidateCanvas extends Canvas{
	/**
	 * Shared application object that supplies the model, the fonts, the converters, the display
	 * and the volume and layout flags; the constructor assigns it first, because initLayout reads
	 * midlet.adfFont.
	 */
	private Midlet midlet;
	/**
	 * Set by updateVolume and cleared by paint right after it draws the volume bar, so the bar
	 * shows only in the frame that follows a volume change; the next repaint clears the back
	 * buffer and leaves the bar out.
	 */
	private boolean volumeDirty = false;
	
    /**
     * Number of list rows that fit between listTop and the area below the list. Set by the layout
     * code, and recomputed by paintList and toggleMode for the CN, CN2008 and JP layouts, where
     * hiding the reading line frees more rows.
     */
    private int visibleRows ;
    /**
     * A count of lines, not pixels: multiplied by lineSpan it gives the height of the candidate
     * area, and it is passed as the line count to the text drawing calls.
     */
    private int rowHeight ;
    /**
     * Lines in the separate input field below the candidate area; only the CN, CN2008 and JP
     * layouts set it above 0, so for the others the field takes no height.
     */
    private int fieldRows;
    /**
     * Width of the list box and of the text areas, 10 less than the screen; everything is drawn
     * from x = 5, which leaves 5 pixels free on each side.
     */
    private int contentWidth ;
    /**
     * Taken off the list height in the full layout only; initLayout never uses it.
     */
    private int fieldPadding;
    /**
     * Gap in pixels between the candidate area and the input field in the full layout; 0 where
     * there is no input field.
     */
    private int fieldOffset;
    
    /**
     * Bold small font for the header line.
     */
    private final Font mainFont = Font.getFont(
            Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private final int mainFontHeight = mainFont.getHeight();
    private final Font baseFont = Font.getFont(
            Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private final int baseFontHeight = baseFont.getHeight();
    
    /**
     * The header uses mainFont and the list uses baseFont in every layout branch; both must be set
     * before visibleRows is computed, which divides by the list font height.
     */
    private Font headerFont, listFont;
    /**
     * lineSpan is the pixel height of one line in the candidate area; adfLineHeight is the pixel
     * height of one input-field line and stays 0 in layouts without an input field.
     */
    private int headerHeight, lineSpan, adfLineHeight;
    /**
     * Set only for FR, SP, CN2EN, IT and GE, the layouts painted by paintPlainField;
     * drawWrappedText divides by charWidthEstimate and steps lines by cjkFontHeight.
     */
    private int cjkFontHeight, charWidthEstimate;
    private int headerX, headerY;
    private int listX, listTop;
    private int candidateX, candidateY;
    private int fieldX, fieldY;

    /*
     * 選択時のカーソル位置
     */
    private int selectedColumn = 0;
    /**
     * Row of the cursor inside the visible window, from 0 to visibleRows - 1; together with
     * selectedIndex it fixes which candidate is drawn first.
     */
    private int scrollRow = 0;
    
    /**
     * Starts as a single empty string so that keyPressed, which tests candidates[0], ignores list
     * keys before updateContent loads real candidates.
     */
    private String[] candidates = new String[]{""};
    /**
     * First of the model's current texts, drawn in the candidate area, and for CN, CN2008 and JP
     * converted into the reading line.
     */
    private String upperText = "";
    /**
     * Second of the model's current texts. While it is empty the speaker icon is not drawn and
     * activateSelection returns at once.
     */
    private String fieldText = "";
    /**
     * Header line; fixed to the localized label plus ":" for kinds 0 and 1, and rebuilt from the
     * model's topic and subtopic for kind 2 whenever the selection changes.
     */
    private String headerText = "";
    /**
     * selectedIndex is the absolute index of the candidate under the cursor; candidateCount
     * mirrors candidates.length as of the last updateContent or reloadList.
     */
    private int selectedIndex, candidateCount;
    /**
     * Horizontal scroll position from 0 to 3; list text is shifted left by scrollStep *
     * selectedPart, and both keys and taps clamp it to that range.
     */
    public int selectedPart;
    private int screenWidth, screenHeight;
    
    private CountryConfig config;
    /**
     * Chooses the case in every layout, painting and toggle switch; a country with no case leaves
     * the layout fields at their defaults and gets only the list painted.
     */
    private int countryIndex;
    /**
     * 0 and 1 give the related-phrases and search-result headers; 2 builds the header from the
     * model's topic path.
     */
    private int kind = 0;
    
    /**
     * Written by paintList on each paint and read by pointerPressed, so a tap is only tested
     * against an arrow that the last paint drew.
     */
    private boolean canScrollUp = false;
    private boolean canScrollDown = false;
    private boolean canPrev = false;
    private boolean canNext = false;
    
    /**
     * Clip width for list text: contentWidth less 16, which keeps shifted text clear of the
     * vertical arrows drawn near the right edge.
     */
    private int textAreaWidth;
    /**
     * Copy of midlet.volumeValue taken by updateVolume; paintVolumeBar compares it against the bar
     * thresholds.
     */
    private int volume;
    /**
     * Full-screen off-screen image and its Graphics; each paint redraws the whole screen here and
     * then copies it in one drawImage.
     */
    private Graphics backGraphics;
    private Image backBuffer;
    /**
     * Cached result of midlet.model.isPinyinShown(), refreshed by each painting and toggle step
     * that uses it.
     */
    private boolean pinyinVisible;
    /**
     * barTrackWidth is contentWidth - 20 and scrollStep a quarter of it. Example: a 240-pixel
     * screen gives contentWidth 230, track 210 and step 52, so selectedPart 3 shifts the list text
     * 156 pixels left.
     */
    private int scrollStep, barTrackWidth;
    /**
     * Localized header labels for kinds 0 and 1, with English fallbacks.
     */
    private final String relatedLabel = LocaleBundle.getString(
            "com.velvevo.pb.app.Resource", "string_related_phrases", "Related Phrases");
    private final String searchResultLabel = LocaleBundle.getString(
            "com.velvevo.pb.app.Resource", "string_search_result", "Search Result");
    /**
     * Whether the device reports pointer drags; it switches paintList between page-based and
     * cursor-based arrow visibility.
     */
    private boolean pointerMotion = false;

    /*
     * 発音可用を示す＜スピーカー＞小さい絵
     */
    private Image speakerImage;
    
    /*
     * 音量表示の棒の幅と高さ
     */
    private int volumeBarWidth = 5;
    /**
     * Heights of the four volume bars, rising by 5 pixels from left to right; all four share the
     * width volumeBarWidth.
     */
    private int volumeBarH1 = 5;
    private int volumeBarH2 = 10;
    private int volumeBarH3 = 15;
    private int volumeBarH4 = 20;

    /* ========== CONSTRUCTOR & INITIALIZATION ========== */

    public CandidateCanvas(int kind) {
        // Builds the full layout unless midlet.miniMode is already set, in which case initLayout
        // builds the compact one instead. midlet must be assigned before either path, since both
        // read midlet.adfFont.
        midlet = Midlet.getInstance();
        
        if (midlet.miniMode) {
            initLayout(kind);
            return;
        }

        // Layout is computed once here from the device screen size and the country; only
        // visibleRows changes afterwards.
        config = CountryConfig.getInstance();
        countryIndex = CountryConfig.getCountryIndex();
        screenWidth = DeviceCheck.screenWidth;
        screenHeight = DeviceCheck.screenHeight;

        contentWidth = screenWidth - 10;
        // The text area is contentWidth less 10, 2 and 4 pixels, so it ends 16 pixels before the
        // right edge of the list box.
        textAreaWidth = contentWidth - 10 - 2 - 4;
        
        this.kind = kind;
        if (this.kind == 2) {
            /*
             * 見出しにモデルの現在の階層を表示する画面
             */
            headerFont = mainFont;
            // Falls back to asking the font again when the cached height is not positive.
            headerHeight = (mainFontHeight > 0) ? mainFontHeight : mainFont.getHeight();
            listFont = baseFont;
            headerX = 0;
            headerY = 0;
            // Pinyin (CN, CN2008) and romaji (JP) get a separate input field of fieldRows lines at
            // the bottom. The other countries have fieldRows 0 and leave adfLineHeight at 0, which
            // is harmless because it is only used multiplied by fieldRows.
            switch (countryIndex) {
                case CountryConfig.SPK_CN:
                case CountryConfig.SPK_CN2008:
                    /* ＜拼音＞入力 */
                    adfLineHeight = midlet.adfFont.lineHeight;
                    // The reading line above the pinyin input field uses a fixed 13-pixel line
                    // span, not the input font's line height.
                    lineSpan = 13;
                    rowHeight = DeviceCheck.pinyinRows;
                    fieldRows = DeviceCheck.pinyinFieldRows;
                    fieldOffset = 2;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_CT:
                    lineSpan = midlet.adfFont.lineHeight;
                    rowHeight = DeviceCheck.matchRows;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_JP:
                    /* ＜ローマ字＞入力 */
                    adfLineHeight = midlet.adfFont.lineHeight;
                    lineSpan = 13;
                    rowHeight = DeviceCheck.romajiRows;
                    fieldRows = DeviceCheck.romajiFieldRows;
                    fieldOffset = 2;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_KR:
                    lineSpan = midlet.adfFont.lineHeight;
                    rowHeight = DeviceCheck.phraseRows3;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_RU:
                    lineSpan = midlet.adfFont.lineHeight;
                    rowHeight = DeviceCheck.phraseRows5;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_FR:
                    // The plain layouts draw the candidate area with the list font, so the line
                    // span, the wrapped-line height and the per-character width estimate all come
                    // from it.
                    lineSpan = listFont.getHeight();
                    cjkFontHeight = lineSpan;
                    charWidthEstimate = listFont.charWidth('a');
                    rowHeight = DeviceCheck.plainRows6;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_SP:
                case CountryConfig.SPK_CN2EN:
                    lineSpan = listFont.getHeight();
                    cjkFontHeight = lineSpan;
                    charWidthEstimate = listFont.charWidth('a');
                    rowHeight = DeviceCheck.plainRows7;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_IT:
                    lineSpan = listFont.getHeight();
                    cjkFontHeight = lineSpan;
                    charWidthEstimate = listFont.charWidth('a');
                    rowHeight = DeviceCheck.plainRows8;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_GE:
                    lineSpan = listFont.getHeight();
                    cjkFontHeight = lineSpan;
                    charWidthEstimate = listFont.charWidth('a');
                    rowHeight = DeviceCheck.plainRows9;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
            }
            // Positions are stacked from the bottom up: the input field ends 10 pixels above the
            // screen bottom and the candidate area sits above it, separated by fieldOffset.
            // Example: screen height 320, 2 field rows of 16 pixels, 3 candidate lines of 13 and
            // offset 2 give fieldY 278 and candidateY 237.
            listX = 5;
            listTop = headerY + headerHeight + 3;
            fieldX = 5;
            // With fieldRows 0 the field takes no height and fieldY is screenHeight - 10, so the
            // candidate area ends there.
            fieldY = screenHeight - fieldRows * adfLineHeight - 10;
            candidateX = 5;
            candidateY = fieldY - rowHeight * lineSpan - fieldOffset;
            

        } else if (kind == 0 || kind == 1) {
            /*
             * 関連フレーズ(0)または検索結果(1)の画面
             */
            headerText = (kind == 0 ? relatedLabel : searchResultLabel) + ":";
            headerFont = mainFont;
            headerHeight = mainFontHeight;
            listFont = baseFont;
            headerX = 0;
            headerY = 0;
            switch (countryIndex) {
            case CountryConfig.SPK_CN:
            case CountryConfig.SPK_CN2008:
                /* ＜拼音＞入力 */
                lineSpan = 13;
                adfLineHeight = midlet.adfFont.lineHeight;
                rowHeight = DeviceCheck.pinyinRows;
                fieldRows = DeviceCheck.pinyinFieldRows;
                fieldOffset = 2;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_CT:
                lineSpan = midlet.adfFont.lineHeight;
                rowHeight = DeviceCheck.matchRows;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_JP:
                /* ＜ローマ字＞入力 */
                lineSpan = 13;
                adfLineHeight = midlet.adfFont.lineHeight;
                rowHeight = DeviceCheck.romajiRows;
                fieldRows = DeviceCheck.romajiFieldRows;
                fieldOffset = 2;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_KR:
                lineSpan = midlet.adfFont.lineHeight;
                rowHeight = DeviceCheck.phraseRows3;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_RU:
                lineSpan = midlet.adfFont.lineHeight;
                rowHeight = DeviceCheck.phraseRows5;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_FR:
                lineSpan = listFont.getHeight();
                cjkFontHeight = lineSpan;
                charWidthEstimate = listFont.charWidth('a');
                rowHeight = DeviceCheck.plainRows6;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_SP:
            case CountryConfig.SPK_CN2EN:
                lineSpan = listFont.getHeight();
                cjkFontHeight = lineSpan;
                charWidthEstimate = listFont.charWidth('a');
                rowHeight = DeviceCheck.plainRows7;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_IT:
                lineSpan = listFont.getHeight();
                cjkFontHeight = lineSpan;
                charWidthEstimate = listFont.charWidth('a');
                rowHeight = DeviceCheck.plainRows8;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_GE:
                lineSpan = listFont.getHeight();
                cjkFontHeight = lineSpan;
                charWidthEstimate = listFont.charWidth('a');
                rowHeight = DeviceCheck.plainRows9;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            }
            // Same geometry as the kind 2 branch: the list starts 3 pixels under the header, the
            // field ends 10 pixels above the bottom.
            listX = 5;
            listTop = headerY + headerHeight + 3;
            fieldX = 5;
            fieldY = screenHeight - fieldRows * adfLineHeight - 10;
            candidateX = 5;
            candidateY = fieldY - rowHeight * lineSpan - fieldOffset;
        }
        
        // Full-layout row count, less one row that leaves room under the list for the horizontal
        // scroll bar paintList draws there. Example: listTop 16, candidateY 237, padding 2 and a
        // 13-pixel font give 219 / 13 - 1 = 15 rows; a result below 1 makes ensureFits switch to
        // the compact layout.
        visibleRows = (candidateY - listTop - fieldPadding) / listFont.getHeight() - 1;
        barTrackWidth = contentWidth - 20;
        scrollStep = barTrackWidth / 4;

        // Each instance allocates its own full-screen back buffer; initLayout replaces it when the
        // layout is rebuilt.
        backBuffer = Image.createImage(screenWidth, screenHeight);
        backGraphics = backBuffer.getGraphics();
        pointerMotion = hasPointerMotionEvents();
        /* 発音可用を示す＜スピーカー＞ */
        try {
            // On failure the exception is printed and speakerImage stays null.
            speakerImage = Image.createImage(CountryConfig.getSpeakerPath());
        } catch (Exception e) {
            System.out.println("load speaker image : " + e);
        }

    }

    /**
     * Compact layout: same per-country values as the constructor, but no 3-pixel gap under the
     * header, a 1-pixel bottom margin instead of 10, no fieldOffset, no fieldPadding and no row
     * held back for the scroll bar, which paintList does not draw in this mode.
     */
    private void initLayout(int kind) {
        config = CountryConfig.getInstance();
        countryIndex = CountryConfig.getCountryIndex();
        screenWidth = DeviceCheck.screenWidth;
        screenHeight = DeviceCheck.screenHeight;

        contentWidth = screenWidth - 10;
        textAreaWidth = contentWidth - 10 - 2 - 4;

        this.kind = kind;
        if (this.kind == 2) {
            /*
             * 見出しにモデルの現在の階層を表示する画面
             */
            headerFont = mainFont;
            // Asks the font directly instead of using the cached mainFontHeight.
            headerHeight = mainFont.getHeight();
            listFont = baseFont;
            headerX = 0;
            headerY = 0;
            switch (countryIndex) {
                case CountryConfig.SPK_CN:
                case CountryConfig.SPK_CN2008:
                    /* ＜拼音＞入力 */
                    adfLineHeight = midlet.adfFont.lineHeight;
                    lineSpan = 13;
                    rowHeight = DeviceCheck.pinyinRows;
                    fieldRows = DeviceCheck.pinyinFieldRows;
                    fieldOffset = 2;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_CT:
                    lineSpan = midlet.adfFont.lineHeight;
                    rowHeight = DeviceCheck.matchRows;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_JP:
                    /* ＜ローマ字＞入力 */
                    adfLineHeight = midlet.adfFont.lineHeight;
                    lineSpan = 13;
                    rowHeight = DeviceCheck.romajiRows;
                    fieldRows = DeviceCheck.romajiFieldRows;
                    fieldOffset = 2;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_KR:
                    lineSpan = midlet.adfFont.lineHeight;
                    rowHeight = DeviceCheck.phraseRows3;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_RU:
                    lineSpan = midlet.adfFont.lineHeight;
                    rowHeight = DeviceCheck.phraseRows5;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_FR:
                    lineSpan = listFont.getHeight();
                    cjkFontHeight = lineSpan;
                    charWidthEstimate = listFont.charWidth('a');
                    rowHeight = DeviceCheck.plainRows6;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_SP:
                case CountryConfig.SPK_CN2EN:
                    lineSpan = listFont.getHeight();
                    cjkFontHeight = lineSpan;
                    charWidthEstimate = listFont.charWidth('a');
                    rowHeight = DeviceCheck.plainRows7;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_IT:
                    lineSpan = listFont.getHeight();
                    cjkFontHeight = lineSpan;
                    charWidthEstimate = listFont.charWidth('a');
                    rowHeight = DeviceCheck.plainRows8;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
                case CountryConfig.SPK_GE:
                    lineSpan = listFont.getHeight();
                    cjkFontHeight = lineSpan;
                    charWidthEstimate = listFont.charWidth('a');
                    rowHeight = DeviceCheck.plainRows9;
                    fieldRows = 0;
                    fieldOffset = 0;
                    fieldPadding = 2;
                    break;
            }
            listX = 5;
            // The list starts right under the header, without the full layout's 3-pixel gap.
            listTop = headerY + headerHeight;
            fieldX = 5;
            // Only a 1-pixel margin below the input field, against 10 in the full layout.
            fieldY = screenHeight - fieldRows * adfLineHeight - 1;
            candidateX = 5;
            // The candidate area sits directly on the input field; fieldOffset is left out here.
            candidateY = fieldY - rowHeight * lineSpan;

        } else if (kind == 0 || kind == 1) {

            /*
             * 関連フレーズ(0)または検索結果(1)の画面
             */
            headerText = (kind == 0 ? relatedLabel : searchResultLabel) + ":";
            headerFont = mainFont;
            headerHeight = mainFontHeight;
            listFont = baseFont;
            headerX = 0;
            headerY = 0;
            switch (countryIndex) {
            case CountryConfig.SPK_CN:
            case CountryConfig.SPK_CN2008:
                /* ＜拼音＞入力 */
                lineSpan = 13;
                adfLineHeight = midlet.adfFont.lineHeight;
                rowHeight = DeviceCheck.pinyinRows;
                fieldRows = DeviceCheck.pinyinFieldRows;
                fieldOffset = 2;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_CT:
                lineSpan = midlet.adfFont.lineHeight;
                rowHeight = DeviceCheck.matchRows;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_JP:
                /* ＜ローマ字＞入力 */
                lineSpan = 13;
                adfLineHeight = midlet.adfFont.lineHeight;
                rowHeight = DeviceCheck.romajiRows;
                fieldRows = DeviceCheck.romajiFieldRows;
                fieldOffset = 2;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_KR:
                lineSpan = midlet.adfFont.lineHeight;
                rowHeight = DeviceCheck.phraseRows3;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_RU:
                lineSpan = midlet.adfFont.lineHeight;
                rowHeight = DeviceCheck.phraseRows5;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_FR:
                lineSpan = listFont.getHeight();
                cjkFontHeight = lineSpan;
                charWidthEstimate = listFont.charWidth('a');
                rowHeight = DeviceCheck.plainRows6;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_SP:
            case CountryConfig.SPK_CN2EN:
                lineSpan = listFont.getHeight();
                cjkFontHeight = lineSpan;
                charWidthEstimate = listFont.charWidth('a');
                rowHeight = DeviceCheck.plainRows7;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_IT:
                lineSpan = listFont.getHeight();
                cjkFontHeight = lineSpan;
                charWidthEstimate = listFont.charWidth('a');
                rowHeight = DeviceCheck.plainRows8;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            case CountryConfig.SPK_GE:
                lineSpan = listFont.getHeight();
                cjkFontHeight = lineSpan;
                charWidthEstimate = listFont.charWidth('a');
                rowHeight = DeviceCheck.plainRows9;
                fieldRows = 0;
                fieldOffset = 0;
                fieldPadding = 2;
                break;
            }
            listX = 5;
            // Same compact geometry as the kind 2 branch above.
            listTop = headerY + headerHeight;
            fieldX = 5;
            fieldY = screenHeight - fieldRows * adfLineHeight - 1;
            candidateX = 5;
            candidateY = fieldY - rowHeight * lineSpan;

        }
        
        // Compact row count, with no padding and no reserved row. Example: listTop 13, fieldY 320
        // - 32 - 1 = 287, candidateY 287 - 39 = 248 and a 13-pixel font give (248 - 13) / 13 = 18
        // rows.
        visibleRows = (candidateY - listTop) / listFont.getHeight();
        barTrackWidth = contentWidth - 20;
        scrollStep = barTrackWidth / 4;

        backBuffer = Image.createImage(screenWidth, screenHeight);
        backGraphics = backBuffer.getGraphics();
        pointerMotion = hasPointerMotionEvents();
        /* 発音可用を示す＜スピーカー＞ */
        try {
            speakerImage = Image.createImage(CountryConfig.getSpeakerPath());
        } catch (Exception e) {
            System.out.println("load speaker image : " + e);
        }

    }

    /**
     * 表示できる行が足りないときは、ミニモード用の配置を計算し直し、
     * 注意画面を表示してミニモードに切り替える
     *
     * @return 十分な高さがあれば true
     */
    public final boolean ensureFits() {
        // Must see the row count from the full layout; it rebuilds the layout only when fewer than
        // one list row fits, and otherwise leaves everything as built.
        if (visibleRows < 1) {

            // initLayout runs again before miniMode is set. It recomputes every position, creates
            // a new back buffer and reloads the speaker image. After this call, paintList and
            // toggleMode pick the compact row formulas from miniMode.
            initLayout(kind);
            // If even the compact layout leaves one row or fewer, there is no room for the pinyin
            // line. noPinyinMode makes toggleMode show an alert instead of toggling it.
            if (visibleRows <= 1) {
                midlet.noPinyinMode = true;
            }
            // The alert offers exit or continue; the compact layout is already in place when it is
            // shown.
            ExitAlert alert = new ExitAlert(midlet);
            alert.setTitle(
                    LocaleBundle.getString("com.velvevo.pb.app.Resource", 
                        "title_alert", "Attention"));
            alert.setTimeout(Alert.FOREVER);
            alert.setString(
                    LocaleBundle.getString("com.velvevo.pb.app.Resource", 
                        "error_screen", "Screen size problem!"));
            alert.addCommand(ExitAlert.exitCommand);
            alert.addCommand(ExitAlert.continueMainCommand);
            midlet.display.setCurrent(alert);

            // Setting miniMode here also makes later constructions go straight to initLayout.
            midlet.miniMode = true;
            return false;
        }
        return true;
    }

    /**
     * Paints white the strips left of x and right of x + contentW over height h, erasing text that
     * the font calls drew past the box edges; the box border is drawn after this so it stays
     * visible.
     */
    private void paintMargins(int x, int y, int contentW, int h, Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, y, x, h);
        g.fillRect(x + contentW, y, screenWidth - (x + contentW), h);
    }

    /**
     * Saves the current clip, draws s shifted right by baselineOffset within the box at (x, y) of
     * size clipW by clipH, and restores the old clip so later drawing is not cut off. setClip
     * replaces the clip rather than narrowing it.
     */
    private static void drawClippedString(String s, int x, int y, int baselineOffset, int clipW, int clipH, Graphics g) {
        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipW = g.getClipWidth();
        int oldClipH = g.getClipHeight();
        g.setClip(x, y, clipW, clipH);
        g.drawString(s, x + baselineOffset, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
    }

    /**
     * Draws a solid triangle with its tip at (cx, cy), 10 pixels wide across the base and 5 deep:
     * direction 0 points up, 1 down, 2 left and 3 right; any other value draws nothing.
     */
    private static void drawArrow(int cx, int cy, int direction, Graphics g) {
        g.setColor(0);
        switch (direction) {
        case 0:
            g.fillTriangle(cx, cy, cx + 5, cy + 5, cx - 5, cy + 5);
            break;
        case 1:
            g.fillTriangle(cx, cy, cx - 5, cy - 5, cx + 5, cy - 5);
            break;
        case 2:
            g.fillTriangle(cx, cy, cx + 5, cy - 5, cx + 5, cy + 5);
            break;
        case 3:
            g.fillTriangle(cx, cy, cx - 5, cy - 5, cx - 5, cy + 5);
            break;
        }
    }


    /* ========== PAINTING ========== */
    private void paintList(Graphics g) {
        // Draws the header, the highlighted cursor row, the visible candidates, the list box, the
        // vertical arrows and, in the full layout, the horizontal scroll bar, and sets the four
        // arrow flags as it goes. For CN, JP and CN2008 the row count is recomputed first, because
        // hiding the reading line lets the list extend down to the input field.
        switch (countryIndex) {
        case CountryConfig.SPK_CN:
        case CountryConfig.SPK_JP:
        case CountryConfig.SPK_CN2008:
            /*
             * ピンイン表示の有無で表示できる行数が変わるので計算し直す
             */
            pinyinVisible = midlet.model.isPinyinShown();
            if (midlet.miniMode) {
                // Same formulas as toggleMode. Example in the compact layout: with candidateY 248,
                // fieldY 287, listTop 13 and a 13-pixel font, the list has 18 rows with the
                // reading line and 21 without it.
                visibleRows = pinyinVisible
                        ? (candidateY - listTop) / listFont.getHeight()
                        : (fieldY - listTop) / listFont.getHeight();
            } else {	
                visibleRows = (pinyinVisible
                        ? candidateY - listTop - fieldPadding
                        : fieldY - listTop - fieldPadding) / listFont.getHeight() - 1;
            }
            break;
        }
        g.setColor(0);
        g.setFont(headerFont);
        // The header is clipped to its own height so a long topic path cannot draw into the list.
        drawClippedString(headerText, headerX, headerY, 0,
                screenWidth, headerHeight, g);

        // selectedColumn is never changed in this class, so the highlight always starts at listX +
        // 1, one pixel inside the box, on the cursor's window row.
        g.setColor(0xd0d0d0);
        g.fillRect(listX + selectedColumn * contentWidth + 1,
                listTop + scrollRow * listFont.getHeight(),
                contentWidth - 1,
                listFont.getHeight());

        // Draws no more rows than there are candidates, and the clip height follows that count.
        int rowsToDraw = visibleRows < candidateCount ? visibleRows : candidateCount;

        g.setColor(0);
        g.setFont(listFont);
        int oldX = g.getClipX();
        int oldY = g.getClipY();
        int oldW = g.getClipWidth();
        int oldH = g.getClipHeight();
        // Clipping to textAreaWidth keeps text shifted by selectedPart inside the box and clear of
        // the vertical arrows at the right.
        g.setClip(listX + 2, listTop, textAreaWidth, rowsToDraw * listFont.getHeight());

        for (int i = 0; i < rowsToDraw; i++) {
            // Row i shows candidate selectedIndex - scrollRow + i; drawing stops at the first
            // index outside the array.
            if (selectedIndex - scrollRow + i < 0
                    || selectedIndex - scrollRow + i > candidateCount - 1) {
                break;
            }
            // A null entry leaves its row blank without ending the loop.
            if (candidates[selectedIndex - scrollRow + i] != null) {
                g.drawString(candidates[selectedIndex - scrollRow + i],
                        listX + 2 - scrollStep * selectedPart,
                        listTop + i * listFont.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(oldX, oldY, oldW, oldH);

        g.setColor(0);
        // The box always spans visibleRows rows, even when fewer candidates are drawn.
        g.drawRect(listX, listTop, contentWidth, listFont.getHeight() * visibleRows);

        // With pointer motion the arrows work by page. Down is hidden once the top row reaches
        // (candidateCount - 1) - (candidateCount - 1) % visibleRows, the start of the last page;
        // up is hidden on the first page. Example: 25 candidates in 10 rows put the last page at
        // 20, and 20 candidates at 10.
        if (pointerMotion) {
            canScrollDown = true;
            canScrollUp = true;
            if (selectedIndex - scrollRow
                    == (candidateCount - 1) - ((candidateCount - 1) % visibleRows)) {
                canScrollDown = false;
            }
            if (selectedIndex - scrollRow == 0) {
                canScrollUp = false;
            }
        } else { 
            canScrollDown = true;
            canScrollUp = true;
            if (selectedIndex + 1 >= candidateCount) {
                canScrollDown = false;
            }
            if (selectedIndex - 1 < 0) {
                canScrollUp = false;
            }
        }

        // At selectedPart 0 only the next arrow is active, at 3 only the previous one, and at 1 or
        // 2 both.
        canPrev = false;
        canNext = false;
        if (selectedPart >= 3) {
            canPrev = true;
        } else if (selectedPart == 0) {
            canNext = true;
        } else {
            canPrev = true;
            canNext = true;
        }

        // 一覧の右端に縦スクロールの矢印を描画
        g.setColor(0);
        // Up and down arrows sit 7 pixels from the right edge of the box, at its top and bottom.
        if (canScrollDown) {
            drawArrow(listX + contentWidth - 5 - 2,
                    listTop + visibleRows * listFont.getHeight() - 2,
                    1, g);
        }
        if (canScrollUp) {
            drawArrow(listX + contentWidth - 5 - 2,
                    listTop + 2,
                    0, g);
        }

        // 一覧の下に横スクロールバーを描画
        if (!midlet.miniMode) {

            // The thumb is scrollStep wide and starts scrollStep * selectedPart into the track.
            // Example: with a step of 52, part 2 places it 115 pixels right of listX.
            g.setColor(0xd0d0d0);
            g.fillRect(listX + 10 + 1 + scrollStep * selectedPart,
                    listTop + listFont.getHeight() * visibleRows + 5 + 1,
                    scrollStep + 1, 4);

            g.setColor(0);
            g.drawRect(listX + 10,
                    listTop + listFont.getHeight() * visibleRows + 5,
                    barTrackWidth, 5);
            // The left and right arrows are drawn whatever canPrev and canNext say; the flags only
            // limit the taps.
            drawArrow(listX + 2, listTop + listFont.getHeight() * visibleRows + 5 + 2, 2, g);
            drawArrow(listX + contentWidth - 2,
                    listTop + listFont.getHeight() * visibleRows + 5 + 2, 3, g);

        }

    }

    /**
     * Candidate area for KR and RU: a blue background starting 1 pixel below the border line,
     * upperText drawn by the input font 15 pixels in to leave room for the speaker icon, margins
     * cleared of overflow and the border drawn last.
     */
    private void paintPhraseField(Graphics g) {
        g.setColor(0x60afff);
        g.fillRect(candidateX, candidateY + 1, contentWidth, lineSpan * rowHeight);
        g.setColor(0);
        midlet.adfFont.drawText(upperText, candidateX + 2 + 15, candidateY + 1, 0,
                contentWidth - 2 - 15, rowHeight, 0, g);
        // The icon shows only when fieldText is not empty, the same condition under which
        // activateSelection does anything.
        if (!(fieldText.equals(""))) {
            g.drawImage(speakerImage, candidateX + 2, candidateY + 1 + 5,
                    Graphics.TOP | Graphics.LEFT);
        }
        paintMargins(candidateX, candidateY, contentWidth, lineSpan * rowHeight, g);
        g.setColor(0);
        g.drawRect(candidateX, candidateY, contentWidth, lineSpan * rowHeight);
    }
    
    /**
     * Candidate area for the plain layouts: the same box and icon as paintPhraseField, but the
     * text goes through drawWrappedText with the system list font instead of the input font.
     */
    private void paintPlainField(Graphics g){
    	  g.setColor(0x60afff);
          g.fillRect(candidateX, candidateY + 1, contentWidth, lineSpan * rowHeight);
          g.setColor(0);
          g.setFont(listFont);
          drawWrappedText(upperText, candidateX + 2 + 15, candidateY + 1, contentWidth - 2 - 15,
                              rowHeight, g);
          if (!(fieldText.equals(""))) {
              g.drawImage(speakerImage, candidateX + 2, candidateY + 1 + 5,
                      Graphics.TOP | Graphics.LEFT);
          }
          paintMargins(candidateX, candidateY, contentWidth, lineSpan * rowHeight, g);
          g.setColor(0);
          g.drawRect(candidateX, candidateY, contentWidth, lineSpan * rowHeight);
    }
    
    
    
    /**
     * Only countries FR to CN2EN set charWidthEstimate and cjkFontHeight; with charWidthEstimate 0
     * the division would throw.
     */
    private void drawWrappedText(String text, int x, int y, int width,
                int lines, Graphics g) {
            // Characters per line are estimated as width / charWidthEstimate, and the block is
            // centred in the area by half the unused line height. Example: 6 lines of 13 pixels
            // holding 2 wrapped lines start (6 - 2) * 13 / 2 = 26 pixels down; more wrapped lines
            // than fit give a negative offset, so text starts above y.
            String[] wrapped = wrapText(text, width / charWidthEstimate);
            int count = wrapped.length;
            int startY = y + (((lines - count) * cjkFontHeight) >> 1);
            for (int i = 0; i < count; i++) {
                g.drawString(wrapped[i], x, startY + i * cjkFontHeight,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    
        /* 空白の位置で lineWidth 文字以内の行に分ける */
        private static String[] wrapText(String input, int lineWidth) {
            // Splits at spaces: if the character at lineWidth - 1 is a space, the first lineWidth
            // characters, space included, become a line; otherwise it scans left for the nearest
            // space and ends the line before it, dropping that space. Example: "hello world foo"
            // at width 8 gives "hello", "world", "foo". A word with no space in reach returns one
            // error line in place of the text; an empty input gives one empty line.
            Vector lines = new Vector();
            String space = " ";
            String remaining = input;
            int len;
            boolean spaceInRange;
            while ((len = remaining.length()) > lineWidth) {
                if ((spaceInRange = remaining.startsWith(space, lineWidth - 1))) {
                    lines.addElement(remaining.substring(0, lineWidth));
                    remaining = remaining.substring(lineWidth);
                } else {
                    int i = lineWidth;
                    do {
                        if (--i < 1) {
                            System.out.println("word is too large");
                            String[] error = new String[]{"error :word is too large"};
                            return error;
                        }
                    } while (!remaining.startsWith(space, i - 1));
                    lines.addElement(remaining.substring(0, i - 1));
                    remaining = remaining.substring(i);
                }
            }
            lines.addElement(remaining);
            String[] result = new String[lines.size()];
            int idx = 0;
            while (idx < result.length) {
                result[idx] = (String) lines.elementAt(idx);
                idx++;
            }
            return result;
        }
    
    /**
     * Candidate area for CT: the fill is inset by one pixel on every side, and drawText gets 1
     * where paintPhraseField passes 0.
     */
    private void paintMatchField(Graphics g) {
        g.setColor(0x60afff);
        g.fillRect(candidateX + 1, candidateY + 1, contentWidth - 1, lineSpan * rowHeight - 1);
        g.setColor(0);
        midlet.adfFont.drawText(upperText, candidateX + 2 + 15, candidateY + 1, 0,
                contentWidth - 2 - 15, rowHeight, 1, g);
        if (!(fieldText.equals(""))) {
            g.drawImage(speakerImage, candidateX + 2, candidateY + 1 + 5,
                    Graphics.TOP | Graphics.LEFT);
        }
        paintMargins(candidateX, candidateY, contentWidth, lineSpan * rowHeight, g);
        g.setColor(0);
        g.drawRect(candidateX, candidateY, contentWidth, lineSpan * rowHeight);
    }

    /**
     * For CN and CN2008 the candidate area becomes a reading line, drawn only while the model
     * shows pinyin, by converting upperText with midlet.pinYin and drawing it in the pinyin font;
     * the input field below shows fieldText with the speaker icon.
     */
    private void paintPinyinField(Graphics g) {
        pinyinVisible = midlet.model.isPinyinShown();
        if (pinyinVisible) {
            String reading = upperText;
            g.setColor(0);
            reading = midlet.pinYin.convert(reading);
            midlet.pinYinFont.drawText(reading, candidateX + 2, candidateY + 1, 0,
                    contentWidth - 2, rowHeight, g);
            paintMargins(candidateX, candidateY, contentWidth,
                    lineSpan * rowHeight, g);
        }

        g.setColor(0x60afff);
        g.fillRect(fieldX + 1, fieldY + 1, contentWidth - 1, adfLineHeight * fieldRows - 1);
        g.setColor(0);
        String displayText = fieldText;
        // The traditional form is produced at paint time from fieldText, so a script change only
        // needs a repaint.
        if (midlet.model.isTraditional()) {
            displayText = midlet.traditional.convert(fieldText);
        }
        midlet.adfFont.drawText(displayText, fieldX + 2 + 15, fieldY + 1, 0,
                contentWidth - 2 - 15, fieldRows, 1, g);
        if (!(fieldText.equals(""))) {
            g.drawImage(speakerImage, fieldX + 2, fieldY + 1 + 5,
                    Graphics.TOP | Graphics.LEFT);
        }
        paintMargins(fieldX, fieldY, contentWidth, adfLineHeight * fieldRows, g);
        g.setColor(0);
        g.drawRect(fieldX, fieldY, contentWidth, adfLineHeight * fieldRows);
    }

    /**
     * JP version of paintPinyinField: the reading line comes from midlet.romaji, and fieldText is
     * drawn unconverted.
     */
    private void paintRomajiField(Graphics g) {
        pinyinVisible = midlet.model.isPinyinShown();
        if (pinyinVisible) {
            String reading = upperText;
            g.setColor(0);
            reading = midlet.romaji.convert(reading);
            midlet.pinYinFont.drawText(reading, candidateX + 2, candidateY + 1, 0,
                    contentWidth - 2, rowHeight, g);
            paintMargins(candidateX, candidateY, contentWidth, lineSpan * rowHeight, g);
        }

        g.setColor(0x60afff);
        g.fillRect(fieldX + 1, fieldY + 1, contentWidth - 1, adfLineHeight * fieldRows - 1);
        g.setColor(0);
        midlet.adfFont.drawText(fieldText, fieldX + 2 + 15, fieldY + 1, 0,
                contentWidth - 2 - 15, fieldRows, 1, g);
        if (!(fieldText.equals(""))) {
            g.drawImage(speakerImage, fieldX + 2, fieldY + 1 + 5,
                    Graphics.TOP | Graphics.LEFT);
        }
        paintMargins(fieldX, fieldY, contentWidth, adfLineHeight * fieldRows, g);
        g.setColor(0);
        g.drawRect(fieldX, fieldY, contentWidth, adfLineHeight * fieldRows);
    }

    /**
     * (x, y) is the bottom-right corner; the w by h rectangle extends left and up from it, so bars
     * of different heights share a baseline.
     */
    private static void fillMarker(int x, int y, int w, int h, Graphics g) {
        g.setColor(0xd0d0d0);
        g.fillRect(x - w, y - h, w, h);
    }

    /**
     * Outline version of fillMarker, drawn for bars above the current volume.
     */
    private static void drawMarker(int x, int y, int w, int h, Graphics g) {
        g.setColor(0xd0d0d0);
        g.drawRect(x - w, y - h, w, h);
    }
    
    /**
     * Four bars share a baseline 12 pixels above the screen bottom, with right edges 7, 5, 3 and 1
     * bar widths from the right end of the content, so bars and gaps are each 5 pixels. A bar is
     * filled when volume exceeds 20, 45, 70 or 95. Example: the 25-step volumes 0, 25, 50, 75 and
     * 100 fill 0, 1, 2, 3 and 4 bars.
     */
    private void paintVolumeBar(Graphics g) {
        int originX = 5 + contentWidth - volumeBarWidth * 7;
        int originY = screenHeight - 10 - 2;
        if (volume > 20) {
            fillMarker(originX, originY, volumeBarWidth, volumeBarH1, g);
        } else {
            drawMarker(originX, originY, volumeBarWidth, volumeBarH1, g);
        }
        originX = 5 + contentWidth - volumeBarWidth * 5;
        if (volume > 45) {
            fillMarker(originX, originY, volumeBarWidth, volumeBarH2, g);
        } else {
            drawMarker(originX, originY, volumeBarWidth, volumeBarH2, g);
        }
        originX = 5 + contentWidth - volumeBarWidth * 3;
        if (volume > 70) {
            fillMarker(originX, originY, volumeBarWidth, volumeBarH3, g);
        } else {
            drawMarker(originX, originY, volumeBarWidth, volumeBarH3, g);
        }
        originX = 5 + contentWidth - volumeBarWidth * 1;
        if (volume > 95) {
            fillMarker(originX, originY, volumeBarWidth, volumeBarH4, g);
        } else {
            drawMarker(originX, originY, volumeBarWidth, volumeBarH4, g);
        }
    }

    /**
     * Clears the back buffer, draws the list, then the bottom area chosen by country, and the
     * volume bar only if a volume change is pending, before copying the finished frame with one
     * drawImage. A country with no case gets only the list.
     */
    protected void paint(Graphics g) {
        backGraphics.setColor(0xFFFFFF);
        backGraphics.fillRect(0, 0, screenWidth, screenHeight);

        paintList(backGraphics);
        switch (countryIndex) {
            case CountryConfig.SPK_CN:
            case CountryConfig.SPK_CN2008:
                paintPinyinField(backGraphics);
                break;
            case CountryConfig.SPK_CT:
                paintMatchField(backGraphics);
                break;
            case CountryConfig.SPK_JP:
                paintRomajiField(backGraphics);
                break;
            case CountryConfig.SPK_KR:
            case CountryConfig.SPK_RU:
                paintPhraseField(backGraphics);
                break;
            case CountryConfig.SPK_FR:
            case CountryConfig.SPK_SP:
            case CountryConfig.SPK_IT:
            case CountryConfig.SPK_GE:
            case CountryConfig.SPK_CN2EN:
                paintPlainField(backGraphics);
                break;
        }
        if (volumeDirty) {
            paintVolumeBar(backGraphics);
            volumeDirty = false;
        }
        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /* ========== DATA & UI LOGIC ========== */
    public final void updateContent() {
        // Loads a fresh candidate list from the model and puts the cursor on the first candidate
        // in the top row. The model's current texts give upperText at index 0 and fieldText at
        // index 1, and kind 2 rebuilds the header as ">topic" or ">topic>subtopic".
        String[] newCandidates = midlet.model.getCandidates();
        String[] inputInfo = midlet.model.getCurrentTexts();
        if (kind == 2) {
            String topic = midlet.model.getTopic();
            String subTopic = midlet.model.getSubTopic();

            headerText = subTopic.equals("") ? ">" + topic : ">" + topic + ">" + subTopic;
        }
        candidates = newCandidates;
        candidateCount = candidates.length;
        scrollRow = 0;
        selectedIndex = 0;

        upperText = inputInfo[0];
        fieldText = inputInfo[1];
        repaint();
    }

    /**
     * Empty here; no code in this class calls it.
     */
    public void onShow() {
    }

    /**
     * Does nothing while fieldText is empty. A registered copy plays the sound; an expired trial
     * opens the registration form with the current screen as its return view; otherwise the sound
     * plays if the model still allows a trial play, and the registration form opens if it does
     * not.
     */
    public final void activateSelection() {
        if (fieldText.equals("")) return;
        if (midlet.regManager.isRegistered()) {
            midlet.audioRes.play();
        } else if (midlet.regManager.isTrialExpired()) {
            midlet.registerForm.show(midlet.display.getCurrent());
        } else if (midlet.model.canPlayTrial()) {
            midlet.audioRes.play();
        } else {
            midlet.registerForm.show(midlet.display.getCurrent());
        }
    }

    /**
     * Keys 7 and 9 scroll horizontally even with an empty list; all other keys are ignored while
     * the first candidate is the empty string. Keys 1 to 3 choose bracket 0 to 2, 4 and 6 change
     * the volume, 5 plays, 8 switches the script, 0 toggles the reading line, and the game actions
     * handle cursor movement and fire.
     */
    protected void keyPressed(int keyCode) {
        if (keyCode == DeviceCheck.keyCode7) {
            selectedPart--;
            if (selectedPart < 0) selectedPart = 0;
            repaint();
            return;
        }
        if (keyCode == DeviceCheck.keyCode9) {
            selectedPart++;
            if (selectedPart >= 4) selectedPart = 3;
            repaint();
            return;
        }
        if ((candidates[0]).equals("")) return;

        if (keyCode == DeviceCheck.keyCode1) {
            chooseCandidate(0);
        } else if (keyCode == DeviceCheck.keyCode2) {
            chooseCandidate(1);
        } else if (keyCode == DeviceCheck.keyCode3) {
            chooseCandidate(2);
        } else if (keyCode == DeviceCheck.keyCode8) {
            toggleScript();
        } else if (keyCode == DeviceCheck.keyCode4) {
            volumeDown();
        } else if (keyCode == DeviceCheck.keyCode6) {
            volumeUp();
        } else if (keyCode == DeviceCheck.keyCode5) {
            activateSelection();
        } else if (keyCode == DeviceCheck.keyCode0) {
            toggleMode();
        } else {
            // Only keys that match none of the numbered key codes reach the game-action mapping.
            int gameAction = getGameAction(keyCode);
            // Left and Right move the horizontal view; Down and Up move the cursor down and up the
            // list.
            if (gameAction == DeviceCheck.gameActionLeft) {
                selectedPart--;
                if (selectedPart < 0) selectedPart = 0;
                repaint();
            } else if (gameAction == DeviceCheck.gameActionRight) {
                selectedPart++;
                if (selectedPart >= 4) selectedPart = 3;
                repaint();
            } else if (gameAction == DeviceCheck.gameActionDown) {
                // With fewer candidates than rows, the cursor moves down as far as the last
                // candidate. Otherwise it moves down to the bottom row, then the window scrolls:
                // scrollRow stays and selectedIndex grows up to the last candidate. A page down can
                // leave the last candidate above the bottom row; the cursor stays on it there too.
                if (candidateCount < visibleRows) {
                    if (scrollRow < candidateCount - 1) {
                        selectedIndex++;
                        scrollRow++;
                    }
                } else if (scrollRow < visibleRows - 1 && selectedIndex < candidateCount - 1) {
                    selectedIndex++;
                    scrollRow++;
                } else if (selectedIndex < candidateCount - 1) {
                    selectedIndex++;
                }
                // Called even when the cursor could not move, so the model is re-selected and the
                // screen repainted on every press.
                selectIndex();
            } else if (gameAction == DeviceCheck.gameActionUp) {
                // Above the top row the cursor moves up a row; on the top row the window scrolls
                // back one candidate; at candidate 0 nothing changes.
                if (scrollRow > 0) {
                    selectedIndex--;
                    scrollRow--;
                } else if (selectedIndex > 0) {
                    selectedIndex--;
                }
                selectIndex();
            } else if (gameAction == DeviceCheck.gameActionFire
                    || gameAction == DeviceCheck.noKeyCode) {
                activateSelection();
            }
        }
    }

    /**
     * Tests the tap against the up arrow, the down arrow, the previous and next arrows, the
     * candidate rows and finally the bottom text area, in that order; the first hit handles it and
     * returns. Arrow hits use 15-pixel squares and only count while the last paint marked that
     * arrow active.
     */
    protected void pointerPressed(int touchX, int touchY) {
        // Only rows that actually hold candidates accept a tap.
        int rowsToCheck = visibleRows < candidateCount ? visibleRows : candidateCount;
        int smallSize = 15;

        if (canScrollUp == true) {
            if (touchX > listX + contentWidth - smallSize - 2
                    && touchX < listX + contentWidth - 2
                    && touchY > listTop
                    && touchY < listTop + smallSize) {
                // Moves back a page with the cursor on the same window row. Example with 10 rows:
                // index 13 on row 3 becomes 3 on row 3; index 8 on row 3 would put the window
                // before candidate 0, so the cursor resets to candidate 0 in the top row.
                selectedIndex -= visibleRows;
                if (selectedIndex - scrollRow < 0) {
                    selectedIndex = 0;
                    scrollRow = 0;
                }
                selectIndex();
                return;
            }
        }
        if (canScrollDown == true) {
            if (touchX > listX + contentWidth - smallSize - 2
                    && touchX < listX + contentWidth - 2
                    && touchY > listTop + visibleRows * listFont.getHeight() - 2 - smallSize
                    && touchY < listTop + visibleRows * listFont.getHeight() - 2) {
                // Moves forward a page with the cursor on the same row. Past the end it goes to
                // the last candidate on row selectedIndex % visibleRows, which puts the window at
                // a multiple of visibleRows as paintList's last-page test expects. Example with 25
                // candidates and 10 rows: index 18 on row 8 becomes 24 on row 4, with the window
                // at 20.
                selectedIndex += visibleRows;
                if (selectedIndex >= candidateCount) {
                    selectedIndex = candidateCount - 1;
                    scrollRow = selectedIndex % visibleRows;
                }
                selectIndex();
                return;
            }
        }
        if (canPrev == true) {
            // The previous and next hit squares lie 2 to 17 pixels below the list box, at its left
            // and right ends.
            if (touchX > listX - 2
                    && touchX < listX - 2 + smallSize
                    && touchY > listTop + visibleRows * listFont.getHeight() + 2
                    && touchY < listTop + visibleRows * listFont.getHeight() + 2 + smallSize) {
                selectedPart--;
                if (selectedPart < 0) selectedPart = 0;
                repaint();
                return;
            }
        }
        if (canNext == true) {
            if (touchX > listX + contentWidth - 2 - smallSize
                    && touchX < listX + contentWidth - 2
                    && touchY > listTop + visibleRows * listFont.getHeight() + 2
                    && touchY < listTop + visibleRows * listFont.getHeight() + 2 + smallSize) {
                selectedPart++;
                if (selectedPart >= 4) selectedPart = 3;
                repaint();
                return;
            }
        }

        if (touchX > listX && touchX < listX + contentWidth
                && touchY > listTop && touchY < listTop + listFont.getHeight() * rowsToCheck) {
            // Window row under the tap. A different row moves the cursor there and keeps the
            // window still; a tap below the last candidate is ignored.
            int tappedIndex = (touchY - listTop) / listFont.getHeight();
            if (scrollRow != tappedIndex) {
                int newIndex = selectedIndex + tappedIndex - scrollRow;
                if (newIndex >= candidateCount) {
                    return;
                }
                selectedIndex = newIndex;
                scrollRow = tappedIndex;
                selectIndex();
                return;
            } else {
                // A tap on the cursor's own row chooses the bracketed segment under it; a bracket
                // count of -1 from the model means there is nothing to choose.
                int bracketCount = midlet.model.getBracketCount();

                if (bracketCount == -1) return;

                int openPos = -1;
                int closePos;
                // For the n-th "[" and the "]" after it, the pixel offsets come from
                // substringWidth and are moved left by the horizontal scroll; a tap between them
                // chooses bracket n, as keys 1 to 3 choose brackets 0 to 2.
                for (int bracket = 0; bracket < bracketCount; bracket++) {
                    openPos = candidates[selectedIndex].indexOf("[", openPos + 1);
                    closePos = candidates[selectedIndex].indexOf("]", openPos);

                    int openX = listFont.substringWidth(candidates[selectedIndex], 0, openPos);
                    int closeX = listFont.substringWidth(candidates[selectedIndex], 0, closePos);
                    if (touchX > listX + 2 + openX - scrollStep * selectedPart
                            && touchX < listX + 2 + closeX - scrollStep * selectedPart) {
                        chooseCandidate(bracket);
                        return;
                    }
                }
            }
        }
        
        // A tap that hit nothing above plays the sound if it lands in the bottom text: the input
        // field for CN, JP and CN2008, the candidate area for every other country.
        switch (countryIndex) {
        case CountryConfig.SPK_CN:
        case CountryConfig.SPK_JP:
        case CountryConfig.SPK_CN2008:
            if (touchX > fieldX && touchX < fieldX + contentWidth
            && touchY > fieldY && touchY < fieldY + adfLineHeight * fieldRows) {
            activateSelection();
            }
            break;
        default :
            if (touchX > candidateX && touchX < candidateX + contentWidth
            && touchY > candidateY && touchY < candidateY + lineSpan * rowHeight) {
            activateSelection();
            }
            break;
        }

    }

    
    /**
     * Copies the shared volume for paintVolumeBar and marks the bar for drawing in the next paint
     * only.
     */
    private void updateVolume() {
        volume = midlet.volumeValue;
        volumeDirty = true;
        repaint();
    }
    
    /**
     * Lowers the shared volume by 25, no lower than 0; from 10 it goes to 0.
     */
    public final void volumeDown() {
        midlet.volumeValue -= 25;
        if (midlet.volumeValue < 0) {
            midlet.volumeValue = 0;
        }
        updateVolume();
    }

    /**
     * Raises the shared volume by 25, no higher than 100; from 90 it goes to 100.
     */
    public final void volumeUp() {
        midlet.volumeValue += 25;
        if (midlet.volumeValue > 100) {
            midlet.volumeValue = 100;
        }
        updateVolume();
    }

    public final void refresh() {
        repaint();
    }

    /**
     * Reloads candidates and texts like updateContent but keeps the cursor near where it was, one
     * candidate earlier. The model is not told of the new position, and kind 2 rebuilds the header
     * the same way.
     */
    public final void reloadList() {
        String[] newCandidates = midlet.model.getCandidates();
        String[] inputInfo = midlet.model.getCurrentTexts();
        if (kind == 2) {
            String topic = midlet.model.getTopic();
            String subTopic = midlet.model.getSubTopic();

            headerText = subTopic.equals("") ? ">" + topic : ">" + topic + ">" + subTopic;
        }
        candidates = newCandidates;
        candidateCount = candidates.length;

        /*
         * 選択位置を一つ前へ戻す
         */
        if (selectedIndex > scrollRow) {
            // The window starts past the first candidate, so it scrolls up one row with the cursor
            // on the same row. Example: index 5 on row 4 becomes index 4 on row 4.
            selectedIndex--;
        } else if (selectedIndex == scrollRow) {
            // With the window at the first candidate, the cursor moves up one row.
            if (selectedIndex > 0) {
                selectedIndex--;
                scrollRow--;
            }
        }

        upperText = inputInfo[0];
        fieldText = inputInfo[1];
        repaint();
    }

    /**
     * Empty hook called after each selection, script, candidate or mode change; it is public and
     * not final, so a subclass can override it.
     */
    public void onSelectionChanged() {
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Sends the cursor's candidate to the model, then reads back the two current texts and, for
     * kind 2, the topic path before notifying and repainting.
     */
    private void selectIndex() {
        midlet.model.selectPhrase(selectedIndex);
        String[] inputInfo = midlet.model.getCurrentTexts();

        upperText = inputInfo[0];
        fieldText = inputInfo[1];
        if (kind == 2) {
            String topic = midlet.model.getTopic();
            String subTopic = midlet.model.getSubTopic();

            headerText = subTopic.equals("") ? ">" + topic : ">" + topic + ">" + subTopic;
        }
        onSelectionChanged();
        repaint();
    }

    /**
     * CN and CN2008 switch the model's character set and only repaint, since paintPinyinField asks
     * the model for the traditional setting at paint time. JP switches the kana setting and
     * re-selects the phrase so that upperText and fieldText are read again. Other countries are
     * unaffected.
     */
    public final void toggleScript() {
        if (countryIndex == CountryConfig.SPK_CN || countryIndex == CountryConfig.SPK_CN2008) {
            midlet.model.toggleCharacterSet();
            onSelectionChanged();
            repaint();
        }
        if (countryIndex == CountryConfig.SPK_JP) {
            midlet.model.toggleKanaShown();
            midlet.model.selectPhrase(selectedIndex);
            String[] inputInfo = midlet.model.getCurrentTexts();

            upperText = inputInfo[0];
            fieldText = inputInfo[1];
            if (kind == 2) {
                String topic = midlet.model.getTopic();
                String subTopic = midlet.model.getSubTopic();

                headerText = subTopic.equals("") ? ">" + topic : ">" + topic + ">" + subTopic;
            }
            onSelectionChanged();
            repaint();
        }
    }

    /**
     * pos is the bracket number, 0 to 2 from keys 1 to 3 or the tapped bracket. The model replaces
     * the candidate list, which is read back together with the texts and the kind 2 header;
     * candidateCount is not reread here.
     */
    private void chooseCandidate(int pos) {
        midlet.model.chooseCandidate(selectedIndex, pos);
        candidates = midlet.model.getCandidates();
        String[] inputInfo = midlet.model.getCurrentTexts();
        upperText = inputInfo[0];
        fieldText = inputInfo[1];
        if (kind == 2) {
            String topic = midlet.model.getTopic();
            String subTopic = midlet.model.getSubTopic();

            headerText = subTopic.equals("") ? ">" + topic : ">" + topic + ">" + subTopic;
        }
        onSelectionChanged();
        repaint();
    }

    protected final void toggleMode() {

        // Only the layouts with a reading line above an input field can hide it.
        if (countryIndex == CountryConfig.SPK_CN || countryIndex == CountryConfig.SPK_CN2008
                || countryIndex == CountryConfig.SPK_JP) {
            // Set by ensureFits when even the compact layout has one row or fewer; the alert
            // returns to this canvas and the reading line stays as it is.
            if (midlet.noPinyinMode) {
                ExitAlert alert = new ExitAlert(midlet);
                alert.setTitle(
                        LocaleBundle.getString("com.velvevo.pb.app.Resource", 
                            "title_alert", "Attention"));
                alert.setTimeout(Alert.FOREVER);
                alert.setString(
                        LocaleBundle.getString("com.velvevo.pb.app.Resource", 
                            "error_unpinyin", "screen problem"));
                alert.addCommand(ExitAlert.continueBackCommand);
                alert.setReturnView(this);
                midlet.display.setCurrent(alert);
                return;
            }

            // The row count uses the same formulas as paintList, so the list grows over the
            // candidate area when the reading line is hidden and shrinks back when it shows again.
            midlet.model.togglePinyinShown();
            pinyinVisible = midlet.model.isPinyinShown();
            if (midlet.miniMode) {
                visibleRows = pinyinVisible
                        ? (candidateY - listTop) / listFont.getHeight()
                        : (fieldY - listTop) / listFont.getHeight();
            } else {
                visibleRows = (pinyinVisible
                        ? candidateY - listTop - fieldPadding
                        : fieldY - listTop - fieldPadding) / listFont.getHeight() - 1;
            }

            // Keeps the cursor inside a smaller window; the first visible candidate moves down
            // instead. Example: going from 15 to 12 rows with the cursor on row 14 puts it on row
            // 11, so the window now starts 3 candidates later.
            if (scrollRow > visibleRows - 1) {
                scrollRow = visibleRows - 1;
            }
            onSelectionChanged();
            repaint();
        }
    }

}
