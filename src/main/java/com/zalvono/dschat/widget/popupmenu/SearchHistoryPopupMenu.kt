/*
 * A popup menu with one delete entry for a search history item. Tapping it reports Action.Delete
 * to the callback given at construction and then dismisses the popup.
 */
package com.zalvono.dschat.widget.popupmenu

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.dschat.databinding.MenuSearchHistoryBinding
import com.zalvono.dschat.util.PixelUtil
import kotlin.math.roundToInt

class SearchHistoryPopupMenu(inflater: LayoutInflater, private val _callback: Callback)
    : ChatPopupMenu<MenuSearchHistoryBinding>(MenuSearchHistoryBinding.inflate(inflater)) {

    sealed class Action {
        data object Delete : Action()
    }

    fun interface Callback {
        fun onSearchHistoryMenuAction(action: Action)
    }

    companion object {
        private const val MENU_WIDTH_DP = 200F
    }

    init {
        setDelete(mBinding)
    }

    private fun setDelete(binding: MenuSearchHistoryBinding) {
        binding.delete.setOnClickListener {
            actionAndDismiss(_callback, Action.Delete)
        }
    }

    /**
     * The callback runs first and the menu is closed afterwards, so each tap delivers exactly one
     * action.
     */
    private fun actionAndDismiss(callback: Callback, action: Action) {
        callback.onSearchHistoryMenuAction(action)
        dismiss()
    }

    override fun initPopupMenuMeasurement(): Pair<Int, Int> {
        // The fixed width of 200 dp is converted to pixels for the display density and rounded.
        // For example, a density of 2.0 gives 400 px. The height follows the content.
        val width = PixelUtil.convertDpToPixel(MENU_WIDTH_DP, mBinding.root.context).roundToInt()
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        return width to height
    }

    override fun getDropDownInfo(measuredAnchor: View): DropDownInfo {
        // Zero offsets and start gravity are returned for every anchor, and the measured anchor is
        // never read.
        return DropDownInfo(0, 0, Gravity.START)
    }
}
