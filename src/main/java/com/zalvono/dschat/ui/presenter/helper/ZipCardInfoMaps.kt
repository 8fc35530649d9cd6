/*
 * Packs the user, channel and custom channel-name maps into a Triple, and
 * invokeCardInfoListProvider reads its first, second and third in this order.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity

internal suspend fun zipCardInfoMaps(
    user: Map<Int, ChatUserEntity>,
    channel: Map<Int, ChatChannelEntity>,
    customChannelName: Map<Long, String>,
) = Triple(user, channel, customChannelName)
