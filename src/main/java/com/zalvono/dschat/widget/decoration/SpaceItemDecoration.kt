/*
 * Turns a GapSize into a pixel count once, when the object is built. getItemOffsets then adds that
 * space after each item along the chosen axis. It can also add the space before the first item and
 * after the last one.
 */
package com.zalvono.dschat.widget.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.util.PixelUtil
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.math.roundToInt

/**
 * RecyclerView.ItemDecoration implementation that applies an even amount of space along the edges
 * between items
 */
class SpaceItemDecoration @JvmOverloads constructor(
    context: Context?,
    @Orientation private val _orientation: Int,
    gapSize: GapSize,
    private val _isHeadIncluded: Boolean = false,
    private val _isTailIncluded: Boolean = false
) : RecyclerView.ItemDecoration() {
    /**
     * Set only in init. It holds 0 when the context is null.
     */
    private val _spacePixels: Int

    /**
     * Gives the gap either as a dp value, converted with the display density, or as a dimension
     * resource read in pixels.
     */
    sealed interface GapSize {
        data class Dp(val dp: Int) : GapSize
        data class Resource(@DimenRes val dimensionResId: Int) : GapSize
    }

    /**
     * Annotation for distinguishing between various orientation types. Supported types
     *
     * @value [HORIZONTAL_LIST], [VERTICAL_LIST]
     */
    @Target(
        AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class Orientation

    override fun getItemOffsets(
        outRect: Rect,
        view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // Gives no offsets until an adapter is attached.
        val adapter = parent.adapter ?: return
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // This is compared with the adapter's item count, not with the number of attached
        // children.
        val isLastPosition = childAdapterPosition == adapter.itemCount - 1

        // For example, with 5 items, 16 px and no tail space, positions 0 to 3 get 16 and position
        // 4 gets 0. With head space on, position 0 also gets a leading 16.
        val gapSize = if (isLastPosition && !_isTailIncluded) {
            0
        } else {
            _spacePixels
        }

        // Any orientation value other than the two constants leaves outRect unchanged, so no space
        // is added.
        when (_orientation) {
            HORIZONTAL_LIST -> {
                if (_isHeadIncluded && childAdapterPosition == 0) {
                    outRect.left = _spacePixels
                }
                outRect.right = gapSize
            }

            VERTICAL_LIST -> {
                if (_isHeadIncluded && childAdapterPosition == 0) {
                    outRect.top = _spacePixels
                }
                outRect.bottom = gapSize
            }

            else -> {}
        }
    }

    companion object {
        /**
         * These are the RecyclerView orientation values, so the same int the LayoutManager uses
         * can be passed in.
         */
        const val HORIZONTAL_LIST = RecyclerView.HORIZONTAL
        const val VERTICAL_LIST = RecyclerView.VERTICAL
    }

    init {
        // A null context makes each branch yield null before orZero is applied.
        _spacePixels = when (gapSize) {
            is GapSize.Dp -> context?.let { PixelUtil.convertDpToPixel(gapSize.dp.toFloat(), it).roundToInt() }.orZero()
            is GapSize.Resource -> context?.resources?.getDimensionPixelSize(gapSize.dimensionResId).orZero()
        }
    }
}
