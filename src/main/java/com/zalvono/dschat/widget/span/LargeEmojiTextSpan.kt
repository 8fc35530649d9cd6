package com.zalvono.dschat.widget.span

import android.content.Context
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * A message made of emoji only, drawn at a large size that follows the user's font scale.
 */
class LargeEmojiTextSpan(context: Context) : AbsoluteSizeSpan(
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, SIZE_SP, context.resources.displayMetrics).roundToInt()
) {
    companion object {
        private const val SIZE_SP = 32f
    }
}
