/*
 * Wraps the incoming text in a SpannableString and sets every parenthesised section in the
 * FontUtil typeface before passing it to TextView as SPANNABLE. Each ')' closes a span that starts
 * at the most recent '(' (or at index 0 if none came before); the span covers the '(' but not the
 * ')'. Null text goes to TextView unchanged.
 */
package com.meldelin.ui.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import com.meldelin.util.FontUtil

class MultiTextView : TextView {

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    // no-op
  }

  override fun setText(text: CharSequence?, type: BufferType?) {
    text?.let {
      val spannedText = SpannableString(it)

      var start = 0
      it.forEachIndexed { index, c ->
        if (c == '(') {
          start = index
        }
        if (c == ')') {
          // 括号内的内容 use the FontUtil typeface
          spannedText.setSpan(
            CustomTypefaceSpan(FontUtil.instance.getTypeface()),
            start,
            index,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
        }
      }

      super.setText(spannedText, BufferType.SPANNABLE)
    } ?: super.setText(text, type)
  }
}
