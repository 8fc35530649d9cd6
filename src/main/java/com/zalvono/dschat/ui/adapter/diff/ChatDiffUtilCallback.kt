/*
 * Adds exception safety to FlexibleAdapter's diff callback for chat items. Each comparison
 * delegates to the library's base implementation, and any throwable is logged and answered with
 * false.
 */
package com.zalvono.dschat.ui.adapter.diff

import com.zalvono.dschat.data.model.item.IItemFlexible
import com.zalvono.dschat.util.LoggerUtil
import eu.davidea.flexibleadapter.FlexibleAdapter

/**
 * Chat item diff callback with safe exception handling for Flexible Adapter.
 */
class ChatDiffUtilCallback : FlexibleAdapter.DiffUtilCallback<IItemFlexible<*>>() {

    /**
     * A false here makes DiffUtil count the pair as different items, removing the old one and
     * inserting the new one.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return try {
            super.areItemsTheSame(oldItemPosition, newItemPosition)
        } catch (tr: Throwable) {
            LoggerUtil.e("$TAG::areItemsTheSame() failed: ", tr)
            false
        }
    }

    /**
     * A false here marks the item as changed, so it is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return try {
            super.areContentsTheSame(oldItemPosition, newItemPosition)
        } catch (tr: Throwable) {
            LoggerUtil.e("$TAG::areContentsTheSame() failed: ", tr)
            false
        }
    }

    companion object {
        private val TAG = ChatDiffUtilCallback::class.simpleName.orEmpty()
    }
}
