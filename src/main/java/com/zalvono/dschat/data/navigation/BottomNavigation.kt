/*
 * Defines the four bottom tabs, each tied to a position index, a list destination id and a detail
 * destination id, with lookups that fall back to NOTIFICATION.
 */
package com.zalvono.dschat.data.navigation

import com.zalvono.dschat.R
import com.zalvono.dschat.util.LoggerUtil

enum class BottomNavigation(val index: Int, val listId: Int, val detailId: Int) {
    NOTIFICATION(0, R.id.list_notification, R.id.detail_notification),
    CONVERSATION(1, R.id.list_conversation, R.id.detail_empty),
    TEAM(2, R.id.list_team, R.id.detail_empty),
    COLLECTION(3, R.id.list_collection, R.id.detail_empty),
    ;

    companion object {

        private const val TAG = "BottomNavigation"

        /**
         * An unmatched index is logged as an IllegalArgumentException rather than thrown, so
         * fromIndex(7) returns NOTIFICATION.
         */
        fun fromIndex(index: Int): BottomNavigation {
            return entries.firstOrNull {
                it.index == index
            } ?: NOTIFICATION.also {
                LoggerUtil.e(TAG, IllegalArgumentException("fromIndex() failed with index: $index"))
            }
        }

        /**
         * Only list ids are searched, since three tabs share R.id.detail_empty; misses fall back
         * like fromIndex.
         */
        fun fromListId(listId: Int): BottomNavigation {
            return entries.firstOrNull {
                it.listId == listId
            } ?: NOTIFICATION.also {
                LoggerUtil.e(TAG, IllegalArgumentException("fromListId() failed with list destination id: $listId"))
            }
        }

    }
}
