/*
 * Quote span whose stripe colour, stripe width and gap come from app resources at construction; it
 * is also marked as a block span.
 */
package com.zalvono.dschat.widget.span

import android.content.Context
import android.text.style.QuoteSpan
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getColorByRes

class BlockQuoteSpan(context: Context)
    : QuoteSpan(
        context.getColorByRes(R.color.ac_203_surface_container_low),
        context.resources.getDimensionPixelSize(R.dimen.block_quote_width),
        context.resources.getDimensionPixelSize(R.dimen.block_quote_gap_width)
    ), IBlockSpan
