/*
 * Contract exposing a nullable post id, which the thread contract builds on.
 */
package com.zalvono.dschat.data.vo.chat.delegate

interface IPostCommonDataVo {
	val postId: Long?
}
