package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity

/** Unpacks the combined triples and hands their parts to the provider in its parameter order. */
internal suspend fun invokeCardInfoListProvider(
    block: suspend (
        reminderInfoList: List<*>,
        userMap: Map<Int, @JvmSuppressWildcards ChatUserEntity>,
        channelMap: Map<Int, @JvmSuppressWildcards ChatChannelEntity>,
        customChannelName: Map<Long, String>,
        floorNotifyInfoList: List<*>,
        offlineNotification: Pair<*, *>,
        isOfflineMode: Boolean,
        isLogin: Boolean,
        defaultRetentionParams: Map<Long, ChatUserLicenseEntity>,
        channelLicenses: Map<*, *>,
    ) -> Any?,
    cardInfoMaps: Triple<Map<Int, ChatUserEntity>, Map<Int, ChatChannelEntity>, Map<Long, String>>,
    cardInfoLists: Triple<List<*>, List<*>, Pair<*, *>>,
    cardInfoFlags: Triple<Boolean, Boolean, Map<Long, ChatUserLicenseEntity>>,
    channelLicenses: Map<*, *>,
) = block(
    cardInfoLists.first,
    cardInfoMaps.first,
    cardInfoMaps.second,
    cardInfoMaps.third,
    cardInfoLists.second,
    cardInfoLists.third,
    cardInfoFlags.first,
    cardInfoFlags.second,
    cardInfoFlags.third,
    channelLicenses
)
