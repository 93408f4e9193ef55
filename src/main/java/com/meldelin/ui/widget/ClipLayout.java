/*
 * Crop container that stacks a FrameView over a ZoomImageView, both filling the layout. It
 * forwards the input bitmap to the zoom view and returns the zoom view's cropped bitmap.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 用于裁剪头像的图片区域
 */
public class ClipLayout extends RelativeLayout
{
	
	private ZoomImageView zoomImageView;
	private FrameView frameView;
	
	public ClipLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		zoomImageView = new ZoomImageView(context);
		frameView = new FrameView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				                                                      ViewGroup.LayoutParams.MATCH_PARENT);
		
		// The child added second draws on top, so the frame stays above the image.
		this.addView(zoomImageView, lp);
		this.addView(frameView, lp);
	}
	
	public void setBitmap(Bitmap bitmap)
	{
		zoomImageView.setImageBitmap(bitmap);
	}
	
	public Bitmap getClipBitmap()
	{
		return zoomImageView.getClipBitmap();
	}
	
}
