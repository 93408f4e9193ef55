/*
 * Draws a scrollable pinyin grid on a canvas, with top and left header bands that stay at the
 * visible edges while the body scrolls, and reacts to a tapped cell. Constructors set up gestures,
 * paints and scroll limits, then initPlayer loads the grid and a per-cell list map from JSON
 * constants; setData can swap in another grid later. Touches pass through the GestureDetector,
 * whose callbacks scroll the view and keep scrollOffsetX/Y matching its scroll position, which
 * drawHeaders and drawCorner read. A tap highlights a cell, then opens a dialog or streams audio
 * whose completion or error clears the highlight.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Scroller;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldelin.R;
import com.meldelin.engine.AudioPlayer;
import com.meldelin.global.CommonConstant;
import com.meldelin.protocol.Api;
import com.meldelin.util.AESUtil;
import com.meldelin.util.BarUtils;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.ImageUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ScreenUtils;
import com.meldelin.util.extension.ToastsKt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼音表
 */

public class PinyinChartView extends View implements GestureDetector.OnGestureListener, View.OnTouchListener,AudioPlayer.Callback{

    private static final String TAG = "PinyinChartView";

    private Context context;

    /**
     * The defaults equal the lengths of the left and top header arrays; setData replaces both with
     * the dimensions of the table it receives.
     */
    private int rowCount = 22;// 行
    private int columnCount = 36;// 列

    /**
     * One fixed cell size for every row and column, resolved from dimension resources when the
     * class loads; all cell-to-pixel math and the hit test multiply or divide by these.
     */
    private static final int CELL_WIDTH = CommonUtil.getDimensionPixelSize(R.dimen.x180);
    private static final int CELL_HEIGHT = CommonUtil.getDimensionPixelSize(R.dimen.y90);

    /**
     * Not final: setData sets these to 0 when a header is hidden, and every offset in drawing, hit
     * testing and the scroll limits adds them.
     */
    private int leftHeaderWidth = CommonUtil.getDimensionPixelSize(R.dimen.x128);
    private int topHeaderHeight = CommonUtil.getDimensionPixelSize(R.dimen.y90);

    /**
     * Its length, 22, sets the default rowCount in initPlayer, and drawHeaders prints one entry
     * per row.
     */
    private String[] leftHeaders = {"", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "",
            "", "",
            "", "", ""};

    /**
     * Its length, 36, sets the default columnCount in initPlayer, and drawHeaders prints one entry
     * per column.
     */
    private String[] topHeaders = {"", "", "", "", "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""};

    /**
     * Field copy of the view's scroll position: onScroll adds to it before calling scrollTo, while
     * onDown and computeScroll read it back from getScrollX/getScrollY so drags and flings agree
     * on where the view is.
     */
    private int scrollOffsetX = 0;
    private int scrollOffsetY = 0;

    private Paint backgroundPaint;
    private Paint linePaint;
    private Paint headerPaint;

    private Paint textPaint;// 默认字符的画笔
    private Paint selectedTextPaint;// 被选中的画笔

    private GestureDetector gestureDetector;// 手势识别器
    private Scroller scroller;// 辅助滚动器

    /**
     * Scroll limits from computeBounds; a maximum goes negative when the content is smaller than
     * the screen on that axis, which clampOffset treats as no scrolling there.
     */
    private int minScrollX;
    private int minScrollY;
    private int maxScrollX;
    private int maxScrollY;

    /**
     * Cell strings indexed [row][column]; a cell whose string has length 0 is ignored by taps.
     */
    private String[][] pinyinTable;// 拼音表数组
    /**
     * Maps a cell's string to the list handed to PinyinCharDialog; a key missing from the map
     * gives the dialog null.
     */
    private Map<String,List<String>> pinyinMap;

    private boolean showTopHeader = true;
    private boolean showLeftHeader = true;

    /**
     * 拼音表的模式
     * 0:韵母
     * 1:声母
     * 2:整体认读
     * 默认为0:韵母
     */
    private int displayMode = 0;

    /**
     * 拼音表的模式
     * 韵母
     */
    public static final int MODE_FINAL = 0;
    /**
     * 拼音表的模式
     * 声母
     */
    public static final int MODE_INITIAL =1;
    /**
     * 拼音表的模式
     * 整体认读音节
     */
    public static final int MODE_WHOLE =2;

    /**
     * 拼音表的按钮的高亮
     */
    private boolean highlightVisible = false;

    /**
     * Kept apart from highlightVisible: this flag marks the cell whose dialog is open and is
     * cleared when the dialog closes, while highlightVisible is cleared by the audio callbacks.
     * Either flag turns on the background bitmap and the white text.
     */
    private boolean selectedHighlightVisible = false;

    /**
     * 高亮的按钮的位置
     */
    private int highlightX = 0;
    /**
     * Both hold the top-left corner of the highlighted cell in content pixels, e.g.
     * leftHeaderWidth + column * CELL_WIDTH; drawCells turns them back into indices by the reverse
     * division.
     */
    private int highlightY = 0;

    /**
     * 表格背景高亮,，按钮高亮画笔
     */
    private Paint highlightPaint;

    /**
     * 「韵母」
     */
    private Paint finalsLabelPaint;

    /**
     * 「声母」
     */
    private Paint initialsLabelPaint;

    /**
     * 顶部头部画笔
     */
    private Paint topHeaderPaint;

    /**
     * 左侧头部文字画笔
     */
    private Paint leftHeaderPaint;


    /**
     * 最小可视区域
     */
    private int visibleLeft = 0;
    private int visibleTop = 0;
    /**
     * Padded by one cell width on the right so a partly visible column still falls inside.
     */
    private int visibleRight = ScreenUtils.Companion.getScreenWidth() + CELL_WIDTH;
    private int visibleBottom = ScreenUtils.Companion.getScreenHeight();

    private AudioPlayer audioPlayer;// 音乐播放器

    /**
     * computeBounds runs before initPlayer, so it uses the default 22 by 36 counts, which
     * initPlayer then sets again from the header lengths; initPlayer runs last because it loads
     * the grid that drawing reads.
     */
    public PinyinChartView(Context context) {
        super(context);
        this.context = context;
        initGesture();
        initPaints();
        computeBounds();
        initPlayer();
    }

    /**
     * Same setup sequence as the one-argument constructor.
     */
    public PinyinChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initGesture();
        initPaints();
        computeBounds();
        initPlayer();
    }

    public PinyinChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initGesture();
        initPaints();
        computeBounds();
        initPlayer();
    }

    /**
     * 初始化手势识别
     */
    private void initGesture() {
        // The Scroller drives flings: startFling starts it and computeScroll reads its position on
        // each frame.
        scroller = new Scroller(context);
        // Touches are routed through onTouch into the detector instead of through onTouchEvent.
        setOnTouchListener(this);
        gestureDetector = new GestureDetector(this);// 初始化手势识别器
    }

    /**
     * 设置表格数据
     * @param table 表格数据
     * @param leftHeader 左侧数据
     * @param topHeader 顶部数据
     * @param displayMode 显示模式
     */
    public void setData(String[][] table, String[] leftHeader, String[] topHeader,int displayMode) {

        // The mode is stored even when table is null, although nothing else changes in that case.
        this.displayMode = displayMode;

        if (table != null) {
            this.pinyinTable = table;
            // A null or empty header array hides that band and zeroes its size, which moves every
            // cell left or up by the old size.
            if (leftHeader != null && leftHeader.length != 0) {
                showLeftHeader = true;
                this.leftHeaders = leftHeader;
            } else {
                showLeftHeader = false;
                this.leftHeaders = null;
                this.leftHeaderWidth = 0;// 隐藏左侧头部，则左侧头部宽度置为0
            }
            if (topHeader != null && topHeader.length != 0) {
                showTopHeader = true;
                this.topHeaders = topHeader;
            } else {
                showTopHeader = false;
                this.topHeaderHeight = 0;// 隐藏顶部头部，则顶部头部高度置为0
                this.topHeaders = null;
            }
            // The column count comes from the first row, so table needs at least one row, and
            // every other row is read up to that length.
            this.columnCount = table[0].length;
            this.rowCount = table.length;
            // Limits are recomputed from the new sizes before the redraw.
            computeBounds();
            invalidate();
        }
    }

    /**
     * Besides creating the player, sizes the grid from the header arrays and loads content; the
     * fresh array is replaced at once by loadFinals, so rowCount and columnCount, not the JSON,
     * decide how much of the table drawCells reads.
     */
    private void initPlayer() {
        audioPlayer = new AudioPlayer(context);
        audioPlayer.setCallback(this);

        // The loaded table must have at least rowCount rows of columnCount entries, since
        // drawCells indexes every one of them.
        rowCount = leftHeaders.length;
        columnCount = topHeaders.length;
        pinyinTable = new String[rowCount][columnCount];

        loadFinals();
        loadPinyinMap();
    }

    /**
     * 加载拼音表对应的读音文件
     */
    private void loadPinyinMap() {

        pinyinMap = new HashMap<>();

        // TypeToken keeps the generic Map<String, List<String>> type so Gson builds string keys
        // with string lists.
        pinyinMap = new Gson().fromJson(CommonConstant.pinyinCharJson, new TypeToken<Map<String, List<String>>>() {
        }.getType());
    }

    /**
     * 加载声母和韵母的对应表
     */
    private void loadFinals() {
        // Replaces the placeholder array with the table parsed from the JSON constant, rows first.
        pinyinTable = new Gson().fromJson(CommonConstant.pinyinTableJson, new TypeToken<String[][]>() {
        }.getType());
    }

    /**
     * 计算界限
     */
    private void computeBounds() {
        // Worked example: a 128-pixel left header, 36 columns of 180 and a 1080-pixel screen give
        // maxScrollX = 128 + 6480 - 1080 = 5528.
        minScrollX = 0;
        minScrollY = 0;
        maxScrollX = leftHeaderWidth + columnCount * CELL_WIDTH - ScreenUtils.Companion.getScreenWidth();
        // The vertical limit is extended by the y96 dimension plus the status bar height, the same
        // amounts cellIndexAt subtracts from a raw touch Y.
        maxScrollY = rowCount * CELL_HEIGHT + topHeaderHeight - ScreenUtils.Companion.getScreenHeight()+CommonUtil.getDimensionPixelSize(R.dimen.y96)+
                BarUtils.Companion.getStatusBarHeight(context);
    }

    /**
     * 创建画笔
     */
    private void initPaints() {

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "");

        // 背景画笔
        backgroundPaint = new Paint();
        // Fills the header bands and the corner so cells scrolled beneath them are covered.
        backgroundPaint.setColor(CommonUtil.getColor(R.color.colorBgGray));

        // 线条画笔
        linePaint = new Paint();
        // Shared by the grid, the header dividers and the corner lines.
        linePaint.setStrokeWidth(CommonUtil.getDimensionPixelSize(R.dimen.x1));// 线条宽度
        linePaint.setColor(CommonUtil.getColor(R.color.colorItemDivider));

        // 头部的画笔
        headerPaint = new Paint();
        // headerPaint only measures header text and computes baselines; the header text itself is
        // drawn with topHeaderPaint and leftHeaderPaint.
        headerPaint.setAntiAlias(true);
        headerPaint.setFakeBoldText(true);
        headerPaint.setTypeface(typeface);
        headerPaint.setTextSize(CommonUtil.getDimensionPixelSize(R.dimen.x40));
        headerPaint.setColor(CommonUtil.getColor(R.color.colorTopicYellow));


        // 默认的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(CommonUtil.getDimensionPixelSize(R.dimen.x40));
        textPaint.setColor(CommonUtil.getColor(R.color.colorTextGray));

        // 选中的画笔
        selectedTextPaint = new Paint();
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setTypeface(typeface);
        selectedTextPaint.setTextSize(CommonUtil.getDimensionPixelSize(R.dimen.x40));
        selectedTextPaint.setColor(CommonUtil.getColor(R.color.colorWhite));// 白字

        // 高亮按钮背景
        highlightPaint = new Paint();
        highlightPaint.setColor(CommonUtil.getColor(R.color.colorTopicYellow));

        // 「韵母」
        finalsLabelPaint = new Paint();
        finalsLabelPaint.setAntiAlias(true);
        finalsLabelPaint.setTextSize(CommonUtil.getDimensionPixelSize(R.dimen.x24));
        finalsLabelPaint.setColor(CommonUtil.getColor(R.color.colorTopicYellow));

        // 「声母」
        initialsLabelPaint = new Paint();
        initialsLabelPaint.setAntiAlias(true);
        initialsLabelPaint.setTextSize(CommonUtil.getDimensionPixelSize(R.dimen.x24));
        initialsLabelPaint.setColor(CommonUtil.getColor(R.color.colorOrange));


        // 顶部头
        topHeaderPaint = new Paint();
        topHeaderPaint.setAntiAlias(true);
        topHeaderPaint.setTextSize(CommonUtil.getDimensionPixelSize(R.dimen.x44));
        topHeaderPaint.setColor(CommonUtil.getColor(R.color.colorTopicYellow));

        // 左侧头
        leftHeaderPaint = new Paint();
        leftHeaderPaint.setAntiAlias(true);
        leftHeaderPaint.setTextSize(CommonUtil.getDimensionPixelSize(R.dimen.x44));
        leftHeaderPaint.setColor(CommonUtil.getColor(R.color.colorOrange));

    }

    /**
     * 获取文本绘制的X偏移值
     */
    private int measureTextOffset(Paint paint, String textContent, int lineWidth) {
        // Sums each character's width rounded up, then centres: for widths 10.2 and 9.5 in a
        // 180-pixel cell, textWidth = 11 + 10 = 21 and the offset is (180 - 21) / 2 = 79. Null or
        // empty text gives 0, and text wider than the line gives a negative offset.
        int offsetX = 0;
        if (!TextUtils.isEmpty(textContent)) {
            int textWidth = 0;
            float[] characterWidths = new float[textContent.length()];
            paint.getTextWidths(textContent, characterWidths);// 计算每个字符的宽度
            for (float characterWidth : characterWidths) {
                textWidth += (int) Math.ceil(characterWidth);
            }
            offsetX = (lineWidth - textWidth) / 2;
        }
        return offsetX;
    }

    /**
     * 获取baseline的Y偏移值
     */
    private int baselineOffset(Paint paint, int lineHeight) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();// 文字的度量
        // ascent is negative, so with ascent -30, descent 8 and a 90-pixel line the result is 45 -
        // (-22 / 2) = 56, which puts the text's visual middle on the line's middle.
        return (int) (lineHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2.0f);// 通过获取文字的上升和下降来计算总高度
    }



    /**
     * Layering order: the highlight bitmap first so cell text lands on it, then cells and grid,
     * then the header bands painted over any cells scrolled beneath them, and the corner last
     * where both bands meet.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (highlightVisible||selectedHighlightVisible) {
            // 画点击按钮的背景
            drawHighlight(canvas);
        }
        // 画单元格
        drawCells(canvas);
        // 画分割线
        drawGrid(canvas);
        // 画头部
        drawHeaders(canvas);
        // 画左上拐角
        drawCorner(canvas);
    }

    /**
     * 画点击按钮的背景
     */
    private void drawHighlight(Canvas canvas) {

        // The background is decoded and scaled to x178 by y88 on each draw, and placed one pixel
        // inside the cell's top-left corner so the grid lines around it stay visible.
        Bitmap highlightBitmap = ImageUtil.scaleBitmap(ImageUtil.decodeResource(getResources(), R.drawable.bg_click_pinyin_chart),
                CommonUtil.getDimensionPixelSize(R.dimen.x178), CommonUtil.getDimensionPixelSize(R.dimen.y88));

        canvas.drawBitmap(highlightBitmap,
                highlightX+1,highlightY+1,highlightPaint);
    }

    /**
     * 画单元格
     */
    private void drawCells(Canvas canvas) {
        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                // Turns the highlight's pixel corner back into indices: with highlightX =
                // leftHeaderWidth + 3 * CELL_WIDTH the division gives column 3.
                if ((highlightX - leftHeaderWidth) / CELL_WIDTH == x
                        &&
                        (highlightY - topHeaderHeight) / CELL_HEIGHT == y
                        &&
                        (highlightVisible||selectedHighlightVisible)) {
                    // 被选中的高亮区域
                    int textOffsetX = leftHeaderWidth + x * CELL_WIDTH
                            + measureTextOffset(selectedTextPaint, pinyinTable[y][x], CELL_WIDTH);
                    int textOffsetY = topHeaderHeight + y * CELL_HEIGHT
                            + baselineOffset(selectedTextPaint, CELL_HEIGHT);
                    canvas.drawText(pinyinTable[y][x], textOffsetX, textOffsetY, selectedTextPaint);
                }else {
                    int textOffsetX = leftHeaderWidth + x * CELL_WIDTH
                            + measureTextOffset(textPaint, pinyinTable[y][x], CELL_WIDTH);
                    int textOffsetY = topHeaderHeight + y * CELL_HEIGHT
                            + baselineOffset(textPaint, CELL_HEIGHT);
                    canvas.drawText(pinyinTable[y][x], textOffsetX, textOffsetY, textPaint);
                }

            }
        }

    }

    /**
     * 画分割线
     */
    private void drawGrid(Canvas canvas) {

        // 画线
        for (int r = 0; r < rowCount+1; r++) {
            // rowCount + 1 horizontal lines across the whole content width, starting at x = 0 so
            // they also cross the left header.
            canvas.drawLine(0, topHeaderHeight + r * CELL_HEIGHT, leftHeaderWidth + columnCount
                    * CELL_WIDTH, topHeaderHeight + r * CELL_HEIGHT, linePaint);
        }

        // columnCount + 1 vertical lines, from y = 0 through the top header down to the bottom of
        // the last row.
        for (int c = 0; c < columnCount+1; c++) {
            canvas.drawLine(leftHeaderWidth + c * CELL_WIDTH, 0, leftHeaderWidth + c * CELL_WIDTH,
                    topHeaderHeight + rowCount * CELL_HEIGHT, linePaint);
        }

    }

    /**
     * 画头部
     */
    private void drawHeaders(Canvas canvas) {
        // The top band is drawn at y = scrollOffsetY, the top of the visible area, so it stays on
        // screen vertically but moves sideways with the columns.
        if (showTopHeader) {
            // 顶部头部背景
            canvas.drawRect(leftHeaderWidth, scrollOffsetY, leftHeaderWidth + CELL_WIDTH
                            * columnCount, scrollOffsetY + topHeaderHeight,
                    backgroundPaint);
            // 顶部头部分割线
            for (int c = 1; c < columnCount; c++) {
                // Dividers start at 1 because the band's outer edges come from drawGrid.
                canvas.drawLine(leftHeaderWidth + c * CELL_WIDTH, scrollOffsetY, leftHeaderWidth
                                + c * CELL_WIDTH,
                        scrollOffsetY + topHeaderHeight, linePaint);
            }

            // Text is centred using headerPaint's measurements, one header entry per column.
            for (int cc = 0; cc < topHeaders.length; cc++) {
                // 顶部头部文字
                canvas.drawText(topHeaders[cc], leftHeaderWidth
                        + measureTextOffset(headerPaint, topHeaders[cc], CELL_WIDTH) + cc
                        * CELL_WIDTH, scrollOffsetY + baselineOffset(headerPaint, topHeaderHeight),
                        topHeaderPaint);
            }

        }

        // The left band is drawn at x = scrollOffsetX, so it stays at the left edge while moving
        // vertically with its rows.
        if (showLeftHeader) {
            // 左侧头部背景
            canvas.drawRect(scrollOffsetX, topHeaderHeight, scrollOffsetX + leftHeaderWidth,
                    topHeaderHeight + rowCount * CELL_HEIGHT, backgroundPaint);
            // 左侧头部分割线
            for (int r = 1; r < rowCount; r++) {
                canvas.drawLine(scrollOffsetX, topHeaderHeight + r * CELL_HEIGHT, scrollOffsetX
                                + leftHeaderWidth,
                        topHeaderHeight + r * CELL_HEIGHT, linePaint);
            }
            for (int rr = 0; rr < leftHeaders.length; rr++) {
                // 左侧头部文字
                canvas.drawText(leftHeaders[rr], scrollOffsetX
                                + measureTextOffset(headerPaint, leftHeaders[rr], leftHeaderWidth),
                        topHeaderHeight + rr * CELL_HEIGHT
                                + baselineOffset(headerPaint, CELL_HEIGHT),
                        leftHeaderPaint);
            }
        }

    }

    /**
     * 画左上拐角
     */
    private void drawCorner(Canvas canvas) {
        // Only in finals mode is the corner repainted; in the other modes nothing covers it. The
        // rectangle clears it, the vertical and horizontal lines redraw the band edges at the
        // scrolled position, and the diagonal splits it into two triangles: the finals label sits
        // in the upper-right half in the top header's colour, the initials label in the lower-left
        // half in the left header's colour.
        if (displayMode==MODE_FINAL){
            // 清空左上拐角位置
            canvas.drawRect(scrollOffsetX, scrollOffsetY, leftHeaderWidth + scrollOffsetX,
                    scrollOffsetY + topHeaderHeight, backgroundPaint);
            // 画左上拐角由两条线组成，先画竖线
            canvas.drawLine(leftHeaderWidth + scrollOffsetX, scrollOffsetY, leftHeaderWidth
                    + scrollOffsetX, scrollOffsetY + CELL_HEIGHT * rowCount, linePaint);
            // 再画横线
            canvas.drawLine(scrollOffsetX, topHeaderHeight + scrollOffsetY, scrollOffsetX + CELL_WIDTH
                    * columnCount, scrollOffsetY + topHeaderHeight, linePaint);

            // 画一条左上角到右下角的对角线
            canvas.drawLine(
                    scrollOffsetX,
                    scrollOffsetY,
                    scrollOffsetX + leftHeaderWidth,
                    scrollOffsetY + topHeaderHeight, linePaint);

            // 画「韵母」
            canvas.drawText("Finals",
                    scrollOffsetX + leftHeaderWidth/2-CommonUtil.getDimensionPixelSize(R.dimen.x6),
                    scrollOffsetY + baselineOffset(headerPaint, topHeaderHeight/2)-CommonUtil.getDimensionPixelSize(R.dimen.x4),
                    finalsLabelPaint);

            // 画「声母」
            canvas.drawText("Initials",
                    scrollOffsetX + CommonUtil.getDimensionPixelSize(R.dimen.x12),
                    scrollOffsetY + topHeaderHeight/2 + baselineOffset(headerPaint, topHeaderHeight/2),
                    initialsLabelPaint);
        }

    }

    /**
     * 根据触摸位置获取在表格中的索引
     */
    private int[] cellIndexAt(int touchX, int touchY) {
        // Takes raw screen coordinates: adding the scroll offset converts to content pixels, and Y
        // also loses the status bar height plus the y96 dimension. Returns {column, row} in that
        // order, or null left of or above the header edge. Example: touchX 500, scrollOffsetX 200,
        // header 128, cell 180 gives column (700 - 128) / 180 = 3.
        if (scrollOffsetX + touchX >= leftHeaderWidth
                && scrollOffsetY + touchY >= topHeaderHeight+BarUtils.Companion.getStatusBarHeight(context)+CommonUtil.getDimensionPixelSize(R.dimen.y96)) {
            return new int[]{(scrollOffsetX + touchX - leftHeaderWidth) / CELL_WIDTH, (scrollOffsetY
                    + touchY - topHeaderHeight-BarUtils.Companion.getStatusBarHeight(context)-CommonUtil.getDimensionPixelSize(R.dimen.y96)) / CELL_HEIGHT};
        }
        return null;
    }

    /**
     * 某个单元格被点击
     */
    private void onCellClicked(int touchX, int touchY) {

        int[] indexs = cellIndexAt(touchX, touchY);
        int row = 0;
        int column = 0;
        if (indexs!=null){
            // cellIndexAt returns {column, row}, so index 1 is the row.
            row = indexs[1];
            column = indexs[0];
        }

        if (indexs == null) {
            return;
        }else {
            // A second filter on raw coordinates: because the header bands stay on screen, a tap
            // inside either band is dropped even when the content under it is a cell; indices past
            // the table's edge and cells whose string has length 0 are dropped too.
            if (touchX<leftHeaderWidth||touchY<topHeaderHeight+BarUtils.Companion.getStatusBarHeight(context)+CommonUtil.getDimensionPixelSize(R.dimen.y96)||
                    row>pinyinTable.length-1||column>pinyinTable[0].length-1||
                    pinyinTable[row][column].length()==0){
                return;
            }
        }

        // Finals open a dialog and use the selected highlight, which closing the dialog clears;
        // the other two modes play audio and use the plain highlight, which the player callbacks
        // clear.
        switch (displayMode){
            // 韵母
            case MODE_FINAL:

                // 获取点击区域所在位置左上角的位置
                setSelectedHighlight(leftHeaderWidth+column * CELL_WIDTH,
                        topHeaderHeight+row * CELL_HEIGHT, true);

                // 弹出此拼音的对话框
                showCharDialog(row,column);

                break;
            // 声母
            case MODE_INITIAL:

                LogUtil.debugWithTag(TAG,""+pinyinTable[row][column]);

                // 获取点击区域所在位置左上角的位置
                setHighlight(leftHeaderWidth+column * CELL_WIDTH,
                        topHeaderHeight+row * CELL_HEIGHT, true);
                String siName = pinyinTable[row][column];
                if (siName.equals("")){
                    ToastsKt.showToastRes(this, R.string.pinyin_final_u_tips);
                }

                String sibilantNameTrim = siName.replaceAll("", "");
                // 含括号时取拆分后的第二段作为发音
                if (sibilantNameTrim.contains("(")){
                    String[] split = sibilantNameTrim.split("");
                    if (split.length==2){
                        sibilantNameTrim = split[1];
                    }else {
                        LogUtil
                                .errorWithTag(TAG, "" + sibilantNameTrim + "  数据不符合要求 请检查");
                        return;
                    }
                }

                // 含斜杠时取斜杠后的部分作为发音
                if (sibilantNameTrim.contains("/")){
                    String[] split = sibilantNameTrim.split("/");
                    // Exactly one slash is required; any other split logs the value and returns
                    // without playing anything.
                    if (split.length==2){
                        sibilantNameTrim = split[1];
                    }else {
                        LogUtil
                                .errorWithTag(TAG, "" + sibilantNameTrim + "  数据不符合要求 请检查");
                        return;
                    }
                }

                playFinal(sibilantNameTrim);

                break;
            // 整体认读音节
            case MODE_WHOLE:

                LogUtil.debugWithTag(TAG,""+pinyinTable[row][column]);

                // 获取点击区域所在位置左上角的位置
                setHighlight(leftHeaderWidth+column * CELL_WIDTH,
                        topHeaderHeight+row * CELL_HEIGHT, true);
                String cName = pinyinTable[row][column].replaceAll("", "");
                if (cName.equals("")){
                    cName="";
                }else if (cName.equals("")){
                    cName="";
                }

                playInitial(cName);

                break;
        }
    }


    /**
     * 播放拼音读音
     */
    private void playFinal(String wordS) {

        // Builds the audio address under the resource base path and only prepares the player;
        // playback begins in onPrepared2 once preparation finishes.
        String address = Api.RESOURCE_BASE_URL + "/pinyin/" + wordS + "";
        audioPlayer.setUri(Uri.parse(address));
        audioPlayer.prepare();
    }

    /**
     * 播放拼音读音
     */
    private void playInitial(String wordC) {

        // Same address scheme and prepare-then-start flow as playFinal.
        String address = Api.RESOURCE_BASE_URL + "/pinyin/" + wordC + "";
        audioPlayer.setUri(Uri.parse(address));
        audioPlayer.prepare();
    }


    /**
     * 生成带加密时间戳的资源地址
     */
    private String buildEncryptedUrl(String srcAddress) {
        // 取秒级时间戳
        long time = Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(0, 10));
        LogUtil.errorWithTag("", "" + time);
        String plainText = "" + srcAddress + "" + String.valueOf(time);
        LogUtil.errorWithTag("", "" + plainText);
        String s1 = "";
        try {
            String encrypted = AESUtil.encrypt(plainText, "");
            LogUtil.errorWithTag("", "==== " + encrypted);

            s1 = URLEncoder.encode(encrypted, "UTF-8");
            LogUtil.errorWithTag("", "==== " + s1);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String finalAddress = Api.RESOURCE_BASE_URL + "/index/resource/?s=" + s1;
        LogUtil.errorWithTag("地址带加密时间戳::", finalAddress + "");
        return finalAddress;
    }


    /**
     * 修正滚动的临界值
     */
    private void clampOffset() {
        // Lower limits first, then upper: when a maximum is negative the offset is pinned to the
        // minimum on that axis. Example: with maxScrollX 5528, an offset of 5600 after a drag is
        // cut back to 5528.
        if (scrollOffsetX < minScrollX)
            scrollOffsetX = minScrollX;
        if (scrollOffsetY < minScrollY)
            scrollOffsetY = minScrollY;
        if (maxScrollX < 0)
            scrollOffsetX = minScrollX;
        else if (scrollOffsetX > maxScrollX)
            scrollOffsetX = maxScrollX;
        if (maxScrollY < 0)
            scrollOffsetY = minScrollY;
        else if (scrollOffsetY > maxScrollY)
            scrollOffsetY = maxScrollY;
    }


    /**
     * 弹出拼音的对话框
     * @param row row
     * @param column column
     */
    private void showCharDialog(int row, int column) {
        // The dialog gets the cell string and its entry in pinyinMap, which is null when the map
        // has no such key.
        PinyinCharDialog pinyinCharDialog = new PinyinCharDialog(
                context,pinyinTable[row][column],pinyinMap.get(pinyinTable[row][column]));

        pinyinCharDialog.setOnCloseClickListener(new PinyinCharDialog.OnCloseClickListener() {
            @Override
            public void onClose() {
                // Clears only the selected highlight, reusing its position so the same cell is
                // redrawn in normal text.
                setSelectedHighlight(highlightX, highlightY, false);
            }
        });
        setDialogParam(pinyinCharDialog);
        pinyinCharDialog.show();
    }

    /**
     * 配置对话框的参数
     */
    private void setDialogParam(PinyinCharDialog pinyinCharDialog) {
        Window window = pinyinCharDialog.getWindow();
        // The window is checked for null before its layout parameters are edited.
        if (window!=null){
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Centred horizontally at a fixed x410 by y340 size; setAttributes applies the edited
            // parameters.
            window.setGravity(Gravity.CENTER_HORIZONTAL);
            layoutParams.width = CommonUtil.getDimensionPixelSize(R.dimen.x410);
            layoutParams.height = CommonUtil.getDimensionPixelSize(R.dimen.y340);

            window.setAttributes(layoutParams);
        }
    }

    /*
   * 触摸屏幕瞬间回调
   */
    @Override
    public boolean onDown(MotionEvent e) {
        // 当手指按下时，若表格为滚动状态，强制停止他
        if (!scroller.isFinished()) {
            // Stopping a fling mid-way leaves the view at the Scroller's last position, so the
            // offsets are read back from the view before a new drag adds to them.
            scroller.forceFinished(true);
            scrollOffsetX = getScrollX();// 保存滚动X
            scrollOffsetY = getScrollY();// 保存滚动Y
        }
        // Returning true makes onTouch report the press as consumed, so the rest of the gesture
        // reaches the detector.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /*
   * 点击屏幕后立即抬起，是一个点击事件时回调
   */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Raw screen coordinates are passed on; cellIndexAt and onCellClicked allow for the status
        // bar and the y96 band themselves.
        onCellClicked((int) e.getRawX(), (int) e.getRawY());
        return true;
    }

    /*
   * 触摸屏幕并拖动时回调
   */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // distanceX and distanceY are the previous minus the current finger position, so adding
        // them moves the content with the finger; the compound assignment truncates the float to
        // int.
        scrollOffsetX += distanceX;
        scrollOffsetY += distanceY;
        updateVisibleBounds();
        // Clamped before scrollTo so a drag cannot move the view past the limits.
        clampOffset();
        scrollTo(scrollOffsetX, scrollOffsetY);
        return true;
    }

    /**
     * 更新最小可视区域
     */
    private void updateVisibleBounds() {
        // The window is padded by one cell to the left, above and to the right of the screen area.
        visibleLeft = scrollOffsetX - CELL_WIDTH;
        visibleTop = scrollOffsetY - CELL_HEIGHT;
        visibleRight = scrollOffsetX + ScreenUtils.Companion.getScreenWidth() + CELL_WIDTH;
        visibleBottom = scrollOffsetY + ScreenUtils.Companion.getScreenHeight();
    }

    /*
   * 长按屏幕时回调
   */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    /*
   * 快速滑动时回调
   */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        startFling((int) velocityX, (int) velocityY);
        return true;
    }

    /*
   * 触摸事件交给GestureDetector处理
   */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);// gestureDetector获取event事件的所有信息并回调
    }

    /**
     * 滚动后惯性滑动
     */
    public void startFling(int velocityX, int velocityY) {
        // Velocities are negated because a finger moving right must scroll toward smaller X; the
        // Scroller keeps the end position within the computeBounds limits, and invalidate leads to
        // computeScroll on the next frame.
        scroller.fling(getScrollX(), getScrollY(), -velocityX, -velocityY, minScrollX, maxScrollX,
                minScrollY, maxScrollY);
        invalidate();// 触发onDraw
    }

    /*
   * 根据滚动器的最新位置滚动视图
   */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // True while the fling runs; each step scrolls, copies the position into the offsets so
        // the headers follow, and invalidates to request the next frame until the Scroller
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            scrollOffsetX = getScrollX();// 保存最新滚动X
            scrollOffsetY = getScrollY();// 保存最新滚动Y
            invalidate();// 触发onDraw
        }
    }


    /**
     * Plain highlight for the audio modes; it shares highlightX/Y with the selected highlight, so
     * setting either one moves both.
     */
    private void setHighlight(int x, int y, boolean visibility) {
        this.highlightX = x;
        this.highlightY = y;
        highlightVisible = visibility;
        invalidate();
    }

    /**
     * Selected highlight for finals mode, shown while the dialog is open.
     */
    private void setSelectedHighlight(int x, int y, boolean visibility) {
        this.highlightX = x;
        this.highlightY = y;
        selectedHighlightVisible = visibility;
        invalidate();
    }

    @Override
    public void onStarted(AudioPlayer player, int state) {

    }

    @Override
    public void onPaused(AudioPlayer player, int state) {

    }

    @Override
    public void onPreparing(AudioPlayer player, int state) {

    }

    @Override
    public void onPrepared2(AudioPlayer player, int state) {
        // Completes the prepare-then-start sequence begun in playFinal or playInitial.
        player.start();
    }

    @Override
    public void onBuffering(int percent, int state) {

    }

    @Override
    public void onError2(AudioPlayer player, Exception e, int state) {
        // Removes the plain highlight at its current position; selectedHighlightVisible is left as
        // it is.
        setHighlight(highlightX, highlightY, false);
    }

    @Override
    public void onProgress(AudioPlayer player, int position, int bufferingProgress, int duration) {

    }

    @Override
    public void onCompleted(AudioPlayer player, int state) {

        // Playback finished, so the tapped cell goes back to normal text.
        setHighlight(highlightX, highlightY, false);
    }

    /**
     * 释放音频播放器
     */
    public void release(){
        // A second call does nothing, because the field is nulled after the player is released.
        if (audioPlayer!=null){
            audioPlayer.release();
            audioPlayer=null;
        }
    }
}
