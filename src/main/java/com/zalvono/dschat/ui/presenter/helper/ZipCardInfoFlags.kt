/*
 * Bundles the offline flag, login flag and retention-license map into one Triple, in the order
 * invokeCardInfoListProvider reads them.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity

internal suspend fun zipCardInfoFlags(
    isOfflineMode: Boolean,
    isLogin: Boolean,
    defaultRetentionParams: Map<Long, ChatUserLicenseEntity>,
) = Triple(isOfflineMode, isLogin, defaultRetentionParams)
