// Stand-in for the sundarpinyintext library (com.torretra.sundarpinyintext), written for this
// project; not the library's code.
package com.torretra.sundarpinyintext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A TextView for Chinese with pinyin. Given character/pinyin pairs it shows the pinyin, smaller,
 * on a line above the characters; given pinyin alone it shows that. The font is loaded from the
 * named asset when the app has it, and otherwise the current one stays.
 */
public class PinyinText extends TextView {
    private static final float PINYIN_SIZE = 0.6f;

    public PinyinText(Context context) {
        super(context);
    }

    public PinyinText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinyinText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows each pair's pinyin (second) over its characters (first): the pinyin line, then the
     * character line, both centred.
     */
    public void setTextWithPinyin(List<Pair<String, String>> pairs, String fontAsset) {
        setFont(fontAsset);
        StringBuilder pinyin = new StringBuilder();
        StringBuilder hanzi = new StringBuilder();
        for (Pair<String, String> pair : pairs) {
            if (pinyin.length() > 0 && !TextUtils.isEmpty(pair.second)) {
                pinyin.append(' ');
            }
            pinyin.append(pair.second == null ? "" : pair.second);
            hanzi.append(pair.first == null ? "" : pair.first);
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (pinyin.length() > 0) {
            text.append(pinyin);
            text.setSpan(new RelativeSizeSpan(PINYIN_SIZE), 0, pinyin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append('\n');
        }
        text.append(hanzi);
        setGravity(Gravity.CENTER);
        setText(text);
    }

    /** Shows pinyin alone. */
    public void setPinyin(String pinyin, String fontAsset) {
        setFont(fontAsset);
        setText(pinyin);
    }

    private void setFont(String fontAsset) {
        if (TextUtils.isEmpty(fontAsset)) {
            return;
        }
        try {
            InputStream in = getContext().getAssets().open(fontAsset);
            in.close();
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontAsset));
        } catch (IOException | RuntimeException e) {
            // no such font here: keep the current one
        }
    }
}
