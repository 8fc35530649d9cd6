/*
 * Deprecated contract exposing a nullable channel id and a nullable system-post-disabled flag.
 */
package com.zalvono.dschat.data.vo.chat.delegate

@Deprecated("Use ChannelCommonDataVo with deserializer instead")
interface IChannelCommonDataVo {
	val channelId: Int?
	val isDisabledSystemPost: Boolean?
}
