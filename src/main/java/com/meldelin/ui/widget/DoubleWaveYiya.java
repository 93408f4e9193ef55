/*
 * Animated view that fills its lower part with two copies of one sine wave scrolling sideways at
 * different speeds, both drawn with a single paint. onSizeChanged precomputes one full sine period
 * across the width into waveHeights. onDraw draws each column as a vertical line from the wave
 * surface down to the bottom, reading the table at a shifted index for each copy, and then
 * advances both offsets. While animating, each draw starts a thread that sleeps 10 ms and calls
 * postInvalidate, which leads to the next draw.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.meldelin.R;
import com.meldelin.ui.widget.chisheng.UnitUtil;

/**
 * 双波纹
 */
public class DoubleWaveYiya extends View
{
	
	/**
	 * Clearing this stops the animation after one more draw, because that draw schedules no
	 * further refresh.
	 */
	private boolean animating = true;//是否正在播放动画
	/**
	 * A*sin(wx+b)+k
	 */
	private int amplitude;//振幅
	private float radianStep;//弧度步进
	private int waveColor = 0x881e90ff;//波纹颜色
	private DrawFilter drawFilter;//抗锯齿
	private Paint paint;//画笔
	private int speedXDp = 7;//x轴方向波纹移动速度,单位dp
	private int speedYDp = 5;//y轴方向波纹移动速度,单位dp
	/**
	 * speedX advances the first wave's offset and speedY the second's; both are horizontal shifts
	 * in pixels per frame.
	 */
	private int speedX;//x轴方向波纹移动速度,单位px
	private int speedY;//y轴方向波纹移动速度,单位px
	private int width, height;//view宽高
	private int offsetX1;//波纹1的偏移量
	private int offsetX2;//波纹2的偏移量
	private int waveHeight = 0;
	
	private float[] waveHeights;
	
	/**
	 * 从 XML 中创建 View 时会被调用
	 */
	public DoubleWaveYiya(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public DoubleWaveYiya(Context context)
	{
		this(context, null);
	}
	
	public DoubleWaveYiya(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Default amplitude of 30 dp in pixels, which the amplitudeYiya attribute can replace.
		amplitude = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				30, getResources().getDisplayMetrics());//30dp
		// 从自定义属性中读取初始化属性
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
				                                                                 R.styleable.DoubleWaveViewYiya, defStyleAttr,
				                                                                 0);
		// Only attributes present in the XML are visited, so an unset one keeps its default
		// value.
		int indexCount = typedArray.getIndexCount();
		for (int i = 0; i < indexCount; i++)
		{
			int index = typedArray.getIndex(i);
			float defaultValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					                                              30, getResources().getDisplayMetrics());//30dp
			
			switch (index)
			{
				case R.styleable.DoubleWaveViewYiya_amplitudeYiya:
					amplitude = typedArray.getDimensionPixelSize(index,
							(int) defaultValue);
					break;
				
				case R.styleable.DoubleWaveViewYiya_speedXYiya:
					speedXDp = typedArray.getInteger(index, 7);
					break;
				
				case R.styleable.DoubleWaveViewYiya_speedYYiya:
					speedYDp = typedArray.getInteger(index, 5);
					break;
				
				case R.styleable.DoubleWaveViewYiya_waveColorYiya:
					waveColor = typedArray.getColor(index, 0x881e90ff);
					break;
				
				case R.styleable.DoubleWaveViewYiya_waveHeightYiya:
					defaultValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics());//100dp
					waveHeight = typedArray.getDimensionPixelSize(index,
							(int) defaultValue);
					break;
			}
		}
		typedArray.recycle();
		
		// The dp speeds from the attributes are turned into pixels once, here; later density
		// changes are not picked up.
		speedX = UnitUtil.INSTANCE.dpToPx(context, speedXDp);
		speedY = UnitUtil.INSTANCE.dpToPx(context, speedYDp);
		
		// 初始化画笔
		paint = new Paint();
		//设置画笔
		paint.setAntiAlias(true);// 去除锯齿
		paint.setStyle(Paint.Style.FILL);// 填充
		paint.setColor(waveColor);
		//设置画布过滤，去除锯齿
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		
	}
	
	/**
	 * Runs on a fresh thread each time; the sleep spaces frames about 10 ms apart plus drawing
	 * time, and postInvalidate is used because it may be called off the UI thread.
	 */
	private Runnable refreshTask = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				Thread.sleep(10);//control fps
				postInvalidate();
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.setDrawFilter(drawFilter);//抗锯齿
		
		// i and k index the table from its start for columns whose shifted index runs past the
		// end.
		int i = 0, k = 0;
		// width is 0 until onSizeChanged runs, so this loop is skipped while waveHeights is still
		// null.
		for (int alength = 0; alength < width; alength++)
		{
			// Example: width 100 and offsetX1 30; columns 0 to 69 read entries 30 to 99, and
			// columns 70 to 99 fall to the else branch reading entries 0 to 29, so the wave wraps
			// seamlessly.
			if (alength + offsetX1 < width)
			{
				canvas.drawLine(alength, height -
								                 waveHeights[alength + offsetX1] - waveHeight,
				                alength, height, paint);
			} else//波峰偏移弥补回来
			{
				canvas.drawLine(alength,
				                height - waveHeights[i] - waveHeight,
				                alength, height,
				                paint);
				i++;
			}
			if (alength + offsetX2 < width)
			{
				canvas.drawLine(alength, height -
								                 waveHeights[alength + offsetX2] - waveHeight,
				                alength, height,
				                paint);
				
			} else//波峰偏移弥补回来
			{
				canvas.drawLine(alength,
				                height - waveHeights[k] - waveHeight,
				                alength,
				                height, paint);
				k++;
			}
		}
		// Example: speedX of 7 dp at density 3 moves the first wave 21 px per frame.
		offsetX1 += speedX;
		offsetX2 += speedY;
		// Resetting keeps offsetX1 below width; offsetX2 may equal width for one frame, and then
		// every column of the second wave reads from index 0, the same as offset 0.
		if (offsetX1 >= width)
		{
			offsetX1 = 0;
		}
		if (offsetX2 > width)
		{
			offsetX2 = 0;
		}
		if (animating)//定时重绘
		{
			new Thread(refreshTask).start();
		}
	}
	
	/**
	 * 设置波动
	 */
	public void setAnim(Boolean isRun)
	{
		// Only a real change redraws; switching on restarts the chain because the next onDraw
		// schedules a refresh again.
		if (animating != isRun)
		{
			animating = isRun;
			postInvalidate();
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		waveHeights = new float[width];
		// One full sine period spans the width; with width 360 the peak amplitude + waterLevel
		// falls at column 90.
		radianStep = (float) (2 * Math.PI / width);
		for (int i = 0; i < width; i++)
		{
			waveHeights[i] = (float) (amplitude * Math.sin(radianStep * i) +
					                          waterLevel);
		}
	}
	
	/**
	 * Static, so it is shared by all instances, and it is only read when onSizeChanged rebuilds
	 * the table.
	 */
	private static int waterLevel = 0;//基线
	
	/**
	 * 设置水位高度
	 */
	public void setWaveHeight(int waveHeight)
	{
		// Changes the level of this instance, then triggers one redraw.
		this.waveHeight = waveHeight;
		// The refresh runs after about 10 ms, so the new level shows even when the animation is
		// stopped.
		new Thread(refreshTask).start();
	}
}
