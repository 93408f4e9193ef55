package com.meldelin.util;

import android.graphics.Typeface;

import com.meldelin.global.App;

/**
 * 拼音与汉字共用的字体，从 assets 读取一次
 */
public class FontUtil {

    public static final FontUtil instance = new FontUtil();

    private static final String FONT_PATH = "fonts/TTXiHeiJ.ttf";

    private Typeface typeface;

    private FontUtil() {
    }

    /**
     * Falls back to the default typeface if the font cannot be read.
     */
    public synchronized Typeface getTypeface() {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(App.getAppContext().getAssets(), FONT_PATH);
            } catch (Exception e) {
                e.printStackTrace();
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
