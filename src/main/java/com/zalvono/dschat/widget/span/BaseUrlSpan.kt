/*
 * Base for link spans drawn in a fixed resource colour, with underlining chosen per subclass.
 */
package com.zalvono.dschat.widget.span

import android.text.TextPaint
import android.text.style.URLSpan
import androidx.annotation.ColorRes
import com.zalvono.dschat.App
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getColorByRes

abstract class BaseUrlSpan(val text: String, val isUnderline: Boolean,
                           @ColorRes private val textColorRes: Int = R.color.ac_155_info_500)
    : URLSpan(text), IUniqueSpan {

    override fun updateDrawState(ds: TextPaint) {
        // Called first so the colour and underline set below replace what URLSpan sets.
        super.updateDrawState(ds)
        ds.color = App.context.getColorByRes(textColorRes)
        ds.isUnderlineText = isUnderline
    }

}
