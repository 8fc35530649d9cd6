@file:JvmName("IChannelTypeKt")

package com.zalvono.dschat.data.model

fun IChannelType.isSynobot() = type == IChannelType.TYPE_SYNOBOT

/**
 * Indicates whether the channel is exactly public or not.
 * In cases where you want to include public and private channels, please use `isPublicOrPrivate()` instead.
 */
fun IChannelType.isPublic() = type == IChannelType.TYPE_PUBLIC

/**
 * Be cautious as it indicates whether the channel is exactly private or not.
 * In cases where you want to include public and private channels, please use `isPublicOrPrivate()` instead.
 */
fun IChannelType.isPrivate() = type == IChannelType.TYPE_PRIVATE

fun IChannelType.isPublicOrPrivate() = this.isPublic() || this.isPrivate()

fun IChannelType.isChatbot() = type == IChannelType.TYPE_CHATBOT

fun IChannelType.isAnonymous() = type == IChannelType.TYPE_ANONYMOUS

fun IChannelType.isGroup() = type == IChannelType.TYPE_GROUP

/**
 * Anonymous and group count as human conversations.
 */
fun IChannelType.isHumanConversation() = isAnonymous() || isGroup()

/**
 * Synobot and chatbot count as bot conversations.
 */
fun IChannelType.isBotConversation() = isSynobot() || isChatbot()

/**
 * Covers the four non-channel types, so isConversation and isPublicOrPrivate are never both true
 * for one type.
 */
fun IChannelType.isConversation() = isHumanConversation() || isBotConversation()
