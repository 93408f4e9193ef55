/*
 * Defines three shared Universal Image Loader display configurations as interface constants, which
 * are public, static and final. Each one is built once, when the interface is first used. All
 * three skip the memory cache, keep downloaded images on disk, decode to RGB_565 and scale to the
 * exact target size. They differ only in placeholder drawable and displayer.
 */
package com.meldelin.global;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.meldelin.R;

public interface ImageLoaderOptions {
    /**
     * Fades each loaded image in over 600 milliseconds. It shows ic_default while loading, for an
     * empty URI and on failure.
     */
    DisplayImageOptions fadeInOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default)
            .showImageForEmptyUri(R.drawable.ic_default)
            .showImageOnFail(R.drawable.ic_default)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(600))
            .build();
    /**
     * Draws loaded images with a 200 pixel corner radius and uses the same ic_default placeholder
     * in all three cases.
     */
    DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default)
            .showImageForEmptyUri(R.drawable.ic_default)
            .showImageOnFail(R.drawable.ic_default)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(200))
            .build();
    /**
     * Uses a smaller 6 pixel corner radius, with bg_default_image_option as the placeholder for
     * loading, empty URI and failure.
     */
    DisplayImageOptions roundedBgOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_default_image_option)
            .showImageForEmptyUri(R.drawable.bg_default_image_option)
            .showImageOnFail(R.drawable.bg_default_image_option)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(6))
            .build();
}
