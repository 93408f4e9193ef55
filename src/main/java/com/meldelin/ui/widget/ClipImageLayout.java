/*
 * Crop container that stacks a ZoomImageView under a ClipImageBorderView, both filling the layout,
 * so the shade and frame draw over the image. Image setters and getClipBitmap forward to the zoom
 * view. setHorizontalPadding passes one value to both children so they share the same padding.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 头像的剪裁布局
 */
public class ClipImageLayout extends RelativeLayout
{
	private ZoomImageView zoomImageView;
	private ClipImageBorderView borderView;
	/**
	 * 图片显示区域的左右边距
	 */
	private int horizontalPadding = 0;
	
	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		zoomImageView = new ZoomImageView(context);
		borderView = new ClipImageBorderView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				                                  LayoutParams.MATCH_PARENT);
		
		// Children added later draw on top, so this order keeps the border overlay above the
		// image.
		this.addView(zoomImageView, lp);
		this.addView(borderView, lp);
		
		// At construction both children get the field's initial value of 0 until
		// setHorizontalPadding is called.
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
		
	}
	
	public void setImageDrawable(Drawable drawable)
	{
		zoomImageView.setImageDrawable(drawable);
	}
	
	public void setImageBitmap(Bitmap bitmap)
	{
		zoomImageView.setImageBitmap(bitmap);
	}
	
	/**
	 * 对外公布设置边距的方法
	 *
	 * @param mHorizontalPadding 边距
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		this.horizontalPadding = mHorizontalPadding;
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}
	
	/**
	 * 裁切图片
	 */
	public Bitmap getClipBitmap()
	{
		return zoomImageView.getClipBitmap();
	}
	
}
