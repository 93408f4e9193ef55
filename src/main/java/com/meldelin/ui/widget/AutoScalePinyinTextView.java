/*
 * TextView variant that shrinks its font so a single line of text fits the view's width, never
 * going below a minimum read from the minTextSize attribute. Whenever the text or the width
 * changes, fitTextToWidth binary-searches sizes between that minimum and currentTextSize. It
 * measures with a scratch Paint copied from the view's own, so probing leaves the view untouched,
 * and then applies the chosen size in pixels.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.meldelin.R;

/**
 * 可以自动缩小字号的TextView
 * 实验性质，暂时不用
 */
@Deprecated
public class AutoScalePinyinTextView extends PinyinTextView
{
	/**
	 * Upper bound of the size search, starting at the text size from the constructor; a probe that
	 * is too wide lowers it, and it is never raised again.
	 */
	private float currentTextSize;
	private float minTextSize;
	private Paint paint = new Paint();
	
	public AutoScalePinyinTextView(Context context)
	{
		this(context, null);
	}
	
	public AutoScalePinyinTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public AutoScalePinyinTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScalePinyinTextView, defStyleAttr, 0);
		// getDimension returns pixels, so the fallback 10 is 10 px, not 10 sp.
		minTextSize = a.getDimension(R.styleable.AutoScalePinyinTextView_minTextSize, 10);
		a.recycle();
		currentTextSize = getTextSize();
	}
	
	public void setMinTextSize(float minTextSize)
	{
		this.minTextSize = minTextSize;
	}
	
	/**
	 * 根据文字长度修改字号大小，使之不超出控件宽度
	 */
	private void fitTextToWidth(String text, int width)
	{
		if (width <= 0 || text == null || text.length() == 0)
		{
			return;
		}
		// Only the area inside the horizontal padding is available to the text.
		int targetWidth = width - getPaddingLeft() - getPaddingRight();
		paint.set(getPaint());
		float lowerBound = minTextSize;
		//二分法确定字号大小
		while (currentTextSize - lowerBound > 0.5f)
		{
			// Example: upper 40, lower 10 gives probe 25; if the text at 25 is at least
			// targetWidth wide the upper becomes 25, otherwise the lower does, and the loop stops
			// once the gap is 0.5 or less.
			float size = (currentTextSize + lowerBound) / 2;
			paint.setTextSize(size);
			if (paint.measureText(text) >= targetWidth)
			{
				currentTextSize = size;
			} else
			{
				lowerBound = size;
			}
		}
		// lowerBound ends as the largest probed size that measured narrower than targetWidth, or
		// minTextSize if no probe did.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerBound);
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		fitTextToWidth(text.toString(), getWidth());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Only a width change can alter the fit, so changes in height alone skip the search.
		if (w != oldw)
		{
			fitTextToWidth(getText().toString(), w);
		}
	}
	
}
