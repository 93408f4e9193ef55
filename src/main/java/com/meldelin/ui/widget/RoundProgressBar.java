/*
 * A circular play button whose background drawable reflects the audio kind and the play/pause
 * state, with a ring arc drawn over it clockwise from the top in proportion to progress/max.
 * Construction reads the styled attributes, then builds the stroke paint from the ring width and
 * colour, then sets the starting background. Attributes must therefore load before the paint is
 * made. setProgress may be called from any thread and schedules a redraw. togglePlay and
 * setPlayState keep the paused flag and the background in step, choosing drawables by type.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldelin.R;
import com.meldelin.util.CommonUtil;

public class RoundProgressBar extends View {
    public static final int TYPE_AUDIO = 1;         // 正常音频
    public static final int TYPE_SLOW_AUDIO = 2;    // 慢速音频
    public static final int TYPE_USER_AUDIO = 3;    // 学习者发音
    public static final int TYPE_EXAMPLE_AUDIO = 4; // 播放例句的音频

    public static final int STATE_PAUSED = 0;    // 暂停播放状态
    public static final int STATE_PLAYING = 1;  // 正在播放状态

    private float ringWidth;    // 圆环的宽度
    private int ringColor; // 圆环的颜色
    /**
     * Set in loadAttributes so that the outer edge of the stroke sits at the size attribute,
     * measured from the centre.
     */
    private float radius;   // 圆环的半径

    private Paint paint;

    /**
     * Starts false, matching the play drawables that applyBackground sets at construction.
     */
    private boolean paused = false;
    private int progress;
    private int max;
    private int type = TYPE_AUDIO;

    /**
     * Reused by every onDraw so that drawing allocates no new rectangle.
     */
    private RectF arcRect = new RectF();

    public RoundProgressBar(Context context){
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before initPaint, which reads ringWidth and ringColor.
        loadAttributes(context, attrs);

        initPaint();
        applyBackground();
    }

    public void loadAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RoundProgressBar, 0, 0);
        // Attributes are read by their position in the styleable, 0 through 5. Index 0 is the
        // outer size and defaults to 80 pixels.
        float defAudioSize = typedArray.getDimension(0, 80);
        // In the layout editor, ringWidth, ringColor and progress keep their zero field defaults,
        // so no arc is drawn there.
        if(!isInEditMode()) {
            ringWidth = typedArray.getDimension(1, CommonUtil.getDimensionPixelSize(R.dimen.x3));
            ringColor = typedArray.getColor(2, CommonUtil.getColor(R.color.colorTopicYellow));
            progress = typedArray.getInteger(3, 0);
        }

        // The default type 1 is TYPE_AUDIO, and the default max is 1000.
        type = typedArray.getInteger(4, 1);
        max = typedArray.getInteger(5, 1000);
        typedArray.recycle();
        // A stroke is centred on its path, so subtracting half the width keeps the ring inside the
        // size. For example, size 80 and width 6 give radius 77, with the outer edge at 80.
        radius = defAudioSize - ringWidth/2;
    }

    private void initPaint(){
        //初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);   // 去除锯齿
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
    }


    private void applyBackground(){
        // A type outside the four constants leaves the view without one of these backgrounds.
        switch (type){
            case TYPE_AUDIO:
                setBackgroundResource(R.drawable.sl_audio_white_start);
                break;
            case TYPE_SLOW_AUDIO:
                setBackgroundResource(R.drawable.sl_slow_audio_white_start);
                break;
            case TYPE_USER_AUDIO:
                setBackgroundResource(R.drawable.sl_user_audio_play);
                break;
            case TYPE_EXAMPLE_AUDIO:
                setBackgroundResource(R.drawable.sl_example_audio_play);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Center
        int cX = this.getWidth() / 2;   // 获取圆心的x坐标
        int cY = this.getHeight() / 2;  // 获取圆心的y坐标

        // 画进度条
        if(progress > 0){
            arcRect.left = cX - radius;
            arcRect.top = cY - radius;
            // This equals cX + radius, so the box is a square of side 2*radius centred in the
            // view.
            arcRect.right = cX - radius + radius * 2;
            arcRect.bottom = cY - radius + radius * 2;
            // The sweep starts at -90 degrees (the top) and runs clockwise. For example, progress
            // 250 of max 1000 sweeps 90 degrees.
            canvas.drawArc(arcRect, -90.0f, 360.0f  * ((float)progress / (float)max), false, paint);

        }
    }

    /**
     * 获取进度
     */
    public int getProgress() {
        return progress;
    }


    public int getMax() {
        return max;
    }


    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress 进度
     */
    public synchronized void setProgress(int progress) {
        // Passing the current value returns without scheduling a redraw.
        if (progress != this.progress) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 切换播放/暂停样式
     */
    public void togglePlay(){
        // The flag flips first, so the branches below pick the drawable for the new state. Slow
        // audio shares the normal pause drawable. For a type outside the four constants, only the
        // flag flips.
        paused = !paused;
        switch (type){
            case TYPE_AUDIO:
                if(!isPaused()){
                    setBackgroundResource(R.drawable.sl_audio_white_start);
                }else{
                    setBackgroundResource(R.drawable.sl_audio_white_pause);
                }
                break;
            case TYPE_SLOW_AUDIO:
                if(!isPaused()){
                    setBackgroundResource(R.drawable.sl_slow_audio_white_start);
                }else{
                    setBackgroundResource(R.drawable.sl_audio_white_pause);
                }
                break;
            case TYPE_USER_AUDIO:
                if(!isPaused()){
                    setBackgroundResource(R.drawable.sl_user_audio_play);
                }else{
                    setBackgroundResource(R.drawable.sl_user_audio_pause);
                }
                break;
            case TYPE_EXAMPLE_AUDIO:
                if(!isPaused()){
                    setBackgroundResource(R.drawable.sl_example_audio_play);
                }else{
                    setBackgroundResource(R.drawable.sl_exmple_audio_pause);
                }
                break;
        }
    }

    /**
     * 手动设置播放状态样式
     * @param state STATE_PLAYING 或 STATE_PAUSED
     */
    public void setPlayState(int state){
        // Values other than the two state constants change neither the flag nor the background.
        // The playing drawables match the ones applyBackground sets at construction.
        if(state == STATE_PLAYING){
            paused = false;
            switch (type){
                case TYPE_AUDIO:
                    setBackgroundResource(R.drawable.sl_audio_white_start);
                    break;
                case TYPE_SLOW_AUDIO:
                    setBackgroundResource(R.drawable.sl_slow_audio_white_start);
                    break;
                case TYPE_USER_AUDIO:
                    setBackgroundResource(R.drawable.sl_user_audio_play);
                    break;
                case TYPE_EXAMPLE_AUDIO:
                    setBackgroundResource(R.drawable.sl_example_audio_play);
                    break;
            }
        }else if(state == STATE_PAUSED){
            paused = true;
            switch (type){
                case TYPE_AUDIO:
                    setBackgroundResource(R.drawable.sl_audio_white_pause);
                    break;
                case TYPE_SLOW_AUDIO:
                    setBackgroundResource(R.drawable.sl_audio_white_pause);
                    break;
                case TYPE_USER_AUDIO:
                    setBackgroundResource(R.drawable.sl_user_audio_pause);
                    break;
                case TYPE_EXAMPLE_AUDIO:
                    setBackgroundResource(R.drawable.sl_exmple_audio_pause);
                    break;
            }
        }
    }
}
