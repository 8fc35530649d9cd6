/*
 * Extends the post contract with a nullable thread id, so implementers expose both ids.
 */
package com.zalvono.dschat.data.vo.chat.delegate

interface IThreadCommonDataVo : IPostCommonDataVo {
	val threadId: Long?
}
