/*
 * Builds a horizontal row of an EditText followed by an ImageView, styling the text field from the
 * ClearEditText XML attributes in the constructor. The hint gets its own pixel size through a
 * span, separate from the typed text size. Colors and sizes fall back to resource values when
 * attributes are absent.
 */
package com.meldelin.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.meldelin.R
import com.meldelin.util.extension.getColor2
import com.meldelin.util.extension.getDimensionPixelSize2

class ClearEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    private val editText: EditText
    private val clearButton: ImageView

    init {
        orientation = HORIZONTAL
        editText = EditText(context)
        clearButton = ImageView(context)

        val array = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText)
        // The hint attribute is required: without it the non-null assertion throws during
        // inflation.
        val hint = array.getString(R.styleable.ClearEditText_hint)!!
        val hintColor = array.getColor(R.styleable.ClearEditText_hint_color, getColor2(R.color.font_gray))
        val hintSize = array.getDimensionPixelSize(R.styleable.ClearEditText_hint_size,
                getDimensionPixelSize2(R.dimen.x24))

        val textColor = array.getColor(R.styleable.ClearEditText_text_color, getColor2(R.color.font_black))
        val textSize = array.getDimensionPixelSize(R.styleable.ClearEditText_text_size,
                getDimensionPixelSize2(R.dimen.x28))
        array.recycle()

        // An AbsoluteSizeSpan over the whole hint draws the hint at hintSize while typed text uses
        // textSize; false means the size is in pixels, not dips.
        val spannableHint = SpannableString(hint)
        val stringSpan = AbsoluteSizeSpan(hintSize, false)
        spannableHint.setSpan(stringSpan, 0, hint.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        editText.hint = SpannedString(spannableHint)

        editText.typeface = Typeface.SANS_SERIF
        editText.setHintTextColor(hintColor)
        editText.setTextColor(textColor)
        // TypedArray.getDimensionPixelSize yields pixels, so the size is set in raw pixels to
        // avoid scaling it a second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        addView(editText)
        addView(clearButton)
    }


}
