/*
 * A TextView that sets the FontUtil typeface once while it is constructed; the shorter
 * constructors delegate to the three-argument one, so every creation path gets it.
 */
package com.meldelin.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.meldelin.util.FontUtil

open class PinyinTextView : TextView {

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    typeface = FontUtil.instance.getTypeface()
  }
}
