/*
 * Tests a tab's type string against the chat and team constants.
 */
@file:JvmName("IChannelTabTypeKt")

package com.zalvono.dschat.data.model

fun IChannelTabType.isTeamTab() = type == IChannelTabType.TYPE_TEAM

fun IChannelTabType.isChatTab() = type == IChannelTabType.TYPE_CHAT
