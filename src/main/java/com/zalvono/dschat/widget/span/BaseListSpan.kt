package com.zalvono.dschat.widget.span

import android.text.Spanned
import android.text.style.LeadingMarginSpan

abstract class BaseListSpan : LeadingMarginSpan.LeadingMarginSpan2, IBlockSpan {

    /**
     * True only on the line where this span starts, so a wrapped item draws its marker once.
     */
    protected fun isFirstLineSpan(isFirstLine: Boolean, text: CharSequence, lineStart: Int): Boolean {
        // handling multiline case: layouts are for list levels, and text contains list blocks.
        return (isFirstLine // Select only the first line for a list item
                && text is Spanned
                && lineStart == text.getSpanStart(this))
    }

    /**
     * Only the first line of each paragraph counts as the first line.
     */
    override fun getLeadingMarginLineCount(): Int {
        return 1
    }
}
