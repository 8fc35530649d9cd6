/*
 * Text view that shows the time left in a media clip as mm:ss; callers push progress through
 * update, and construction may apply a text appearance taken from the timeTextAppearance
 * attribute.
 */
package com.zalvono.dschat.widget.time

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.getResourceIdOrThrow
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.minute
import com.zalvono.dschat.ext.second
import com.zalvono.dschat.ext.setTextColorByRes
import java.util.Locale
import kotlin.math.ceil

class ChatMediaTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ChatMediaTimeView, defStyleAttr, 0).use {
            // getResourceIdOrThrow throws when the attribute is missing, so a failed result skips
            // both the appearance and the color override.
            val textAppearance = runCatching { it.getResourceIdOrThrow(R.styleable.ChatMediaTimeView_timeTextAppearance) }
            if (textAppearance.isSuccess) {
                setTextAppearance(textAppearance.getOrThrow())
                // Runs after setTextAppearance so this color replaces any color the appearance
                // set.
                setTextColorByRes(R.color.colorSecondary)
            }
        }
    }

    fun update(totalDurationInMillSec: Int, currentPositionInMillSec: Int) {
        // Remaining time rounds up: total 5000 and position 3200 give 1800 ms, 1.8 s, shown as 2
        // seconds.
        val rest = ceil((totalDurationInMillSec - currentPositionInMillSec).toFloat() / MILLISECOND_PER_SECOND).toInt()
        text = String.format(Locale.getDefault(), "%02d:%02d", rest.minute, rest.second)
    }

    companion object {
        private const val MILLISECOND_PER_SECOND = 1000
    }
}
