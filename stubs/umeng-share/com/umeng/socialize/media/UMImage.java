// Stand-in for UMeng share (com.umeng.socialize), written for this project; not the vendor's code.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A share thumbnail, from a bitmap or an image URL.
 */
public class UMImage {
    private Bitmap bitmap;
    private String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
