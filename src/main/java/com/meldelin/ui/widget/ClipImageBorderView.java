/*
 * Overlay for image cropping that darkens everything outside a centred square and outlines the
 * square. The square's side is the view width minus horizontalPadding on both sides, and the
 * square is centred vertically. Both values are recomputed on every draw, so padding set through
 * setHorizontalPadding shows at the next draw.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View
{
	/**
	 * 水平方向与View的边距
	 */
	private int horizontalPadding;
	/**
	 * 垂直方向与View的边距
	 */
	private int verticalPadding;
	/**
	 * 绘制的矩形的宽度
	 */
	private int clipSize;
	/**
	 * 边框的颜色，默认为白色
	 */
	private int borderColor = Color.parseColor("#FFFFFF");
	/**
	 * 边框的宽度 单位dp
	 */
	private int borderWidth = 1;
	
	private Paint paint;
	
	public ClipImageBorderView(Context context)
	{
		this(context, null);
	}
	
	public ClipImageBorderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public ClipImageBorderView(Context context, AttributeSet attrs,
	                           int defStyle)
	{
		super(context, attrs, defStyle);
		// Turns the 1 dp default into pixels; at density 3 that is 3 px, and the int cast drops
		// any fraction.
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				                                             borderWidth, getResources().getDisplayMetrics());
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Example: width 1080 and padding 40 give clipSize 1000; with height 1920, verticalPadding
		// is (1920 - 1000) / 2 = 460.
		super.onDraw(canvas);
		//计算矩形区域的宽度
		clipSize = getWidth() - 2 * horizontalPadding;
		//计算距离屏幕垂直边界 的边距
		verticalPadding = (getHeight() - clipSize) / 2;
		//绘制矩形区域边框外围的阴影
		paint.setColor(Color.parseColor("#aa000000"));
		// The left and right strips cover the full height, while the top and bottom strips span
		// only the gap between them, so no corner gets the translucent shade painted twice.
		paint.setStyle(Paint.Style.FILL);
		//左边
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		//右边
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(),
		                getHeight(), paint);
		//上边
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding,
		                verticalPadding, paint);
		//下边
		canvas.drawRect(horizontalPadding, getHeight() - verticalPadding,
		                getWidth() - horizontalPadding, getHeight(), paint);
		
		//绘制矩形区域的边框
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is centred on the square's edge, so half the border width falls inside the
		// clear area.
		canvas.drawRect(horizontalPadding, verticalPadding,
		                getWidth() - horizontalPadding, getHeight()
				                                                - verticalPadding, paint);
	}
	
	/**
	 * Nothing is invalidated here; the new value is used by the next onDraw.
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		this.horizontalPadding = mHorizontalPadding;
	}
	
}
