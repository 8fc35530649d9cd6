/*
 * Packs the reminder list, floor-notify list and offline-notification pair into a Triple, in that
 * order.
 */
package com.zalvono.dschat.ui.presenter.helper

internal suspend fun zipCardInfoLists(
    reminder: List<*>,
    floorNotify: List<*>,
    offlineNotification: Pair<*, *>,
) = Triple(reminder, floorNotify, offlineNotification)
