/*
 * Two view states: all threads of a channel, or one thread given by channel and thread id.
 */
package com.zalvono.dschat.data.event

/**
 * 在頻道中瀏覽的狀態
 */
sealed interface ChannelViewEvent {

    data class AllThreads(val channelId: Int) : ChannelViewEvent

    data class SingleThread(val channelId: Int, val threadId: Long) : ChannelViewEvent
}
