package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meldelin.R;
import com.meldelin.util.CommonUtil;

/**
 * Draws a yellow stroked circle centred in the view with a radius of 40% of its shorter side; e.g.
 * 200x100 gives a radius of 40.
 */
public class FrameView extends View{

    /**
     * Stroke width in pixels, not in dp.
     */
    private int strokeWidth = 2;
    private Paint paint = new Paint();

    public FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
    }

    public FrameView(Context context) {
        this(context,null);
    }

    public FrameView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colour, width and style are set on every draw, so the shared paint needs no other setup.
        paint.setColor(CommonUtil.getColor(R.color.colorTopicYellow));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        if(getWidth() > getHeight()){
            canvas.drawCircle(getWidth()/2,getHeight()/2,getHeight()*0.4F,paint);
        }else {
            canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()*0.4F,paint);
        }

    }
}
