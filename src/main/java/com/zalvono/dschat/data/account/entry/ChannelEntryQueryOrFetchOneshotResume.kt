/*
 * Success callback that picks the first ChannelVo whose channelId matches and resumes the
 * suspended caller with its entity form, or with null when the list lacks it.
 */
package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.vo.chat.ChannelVo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ChannelEntryQueryOrFetchOneshotResume(
    private val cont: CancellableContinuation<ChatChannelEntity?>,
    private val channelId: Int
) : (List<ChannelVo>) -> Unit {
    override fun invoke(list: List<ChannelVo>) {
        val vo = list.firstOrNull { it.channelId == channelId }
        // A continuation resumes only once, so a second call on the same instance throws
        // IllegalStateException.
        cont.resume(vo?.toChatChannelEntity())
    }
}
