/*
 * Base for popup menus: a subclass passes in its inflated binding, and the root view goes into a
 * focusable PopupWindow sized by initPopupMenuMeasurement. show may measure the anchor, then asks
 * getDropDownInfo for offsets and gravity and drops the window from the anchor. Subclasses
 * override either hook to change size or placement.
 */
package com.zalvono.dschat.widget.popupmenu

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.children
import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.ext.unsafeLazy

abstract class ChatPopupMenu<Binding : ViewBinding>(protected val mBinding: Binding) {

    private var _isMeasured: Boolean = false

    protected val mPopupWindow by unsafeLazy {
        val (width, height) = initPopupMenuMeasurement()
        PopupWindow(mBinding.root, width, height, true).apply {
            elevation = mBinding.root.elevation
        }
    }

    val isMeasured: Boolean get() = _isMeasured

    @JvmOverloads
    fun show(anchor: View, isIgnoredMeasured: Boolean = false) {
        if (isIgnoredMeasured) {
            _isMeasured = false
        } else {
            _isMeasured = true
            // A measure spec of 0 is UNSPECIFIED, so this gives the anchor's natural size; with
            // isIgnoredMeasured the sizes from its last layout pass are used.
            anchor.measure(0, 0)
        }

        val (xOff, yOff, gravity) = getDropDownInfo(measuredAnchor = anchor)
        mPopupWindow.showAsDropDown(anchor, xOff, yOff, gravity)
    }

    fun dismiss() {
        mPopupWindow.dismiss()
    }

    // Width is the widest TextView child; non-TextView children count as 0.
    @Suppress("ktlint:standard:max-line-length")
    protected open fun initPopupMenuMeasurement(): Pair<Int, Int> {
        // If children measure 120 and 180 px wide, the width is 180; a root that is not a
        // ViewGroup falls back to WRAP_CONTENT.
        val width = (mBinding.root as? ViewGroup)?.children?.maxOf {
            if (it is TextView) {
                it.measure(0, 0)
                it.measuredWidth
            } else {
                0
            }
        } ?: ViewGroup.LayoutParams.WRAP_CONTENT

        return width to ViewGroup.LayoutParams.WRAP_CONTENT
    }

    @Suppress("ktlint:standard:max-line-length")
    protected data class DropDownInfo(
        val xOff: Int,
        val yOff: Int,
        val gravity: Int,
    )

    /**
     * A negative anchor height lifts the popup so its top meets the anchor's top, covering the
     * anchor, with end edges aligned.
     */
    protected open fun getDropDownInfo(measuredAnchor: View): DropDownInfo = DropDownInfo(
        xOff = 0,
        yOff = -measuredAnchor.measuredHeight,
        gravity = Gravity.END,
    )
}
