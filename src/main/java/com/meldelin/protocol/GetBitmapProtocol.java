/*
 * Loads an image at a fixed target size with Universal Image Loader and sets it as a view's
 * background.
 */
package com.meldelin.protocol;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.ImageUtil;

/**
 * 背景图片协议
 */

public class GetBitmapProtocol {

    private static final String TAG = "GetBitmapProtocol";

    public void loadBackground(String url, final View targetView) {
        /* 按目标尺寸转换图片地址 */
        final int width = CommonUtil.getDimensionPixelSize(R.dimen.x360);
        final int height = CommonUtil.getDimensionPixelSize(R.dimen.y616);
        url = ImageUtil.convertImageUrl(url, width, height);
        // loadImage works asynchronously and keeps no reference to the view, so the listener must
        // set the background itself.
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {  //加载图片的监听
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            // If loading fails or is cancelled, the view keeps whatever background it already had.
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                //加载背景图片成功时调用
                BitmapDrawable drawable;
                // Using the application's resources gives the drawable the screen density, so the
                // bitmap is scaled correctly as a background.
                drawable = new BitmapDrawable(App.Companion.getAppContext().getResources(), bitmap);
                targetView.setBackgroundDrawable(drawable);

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }
}
