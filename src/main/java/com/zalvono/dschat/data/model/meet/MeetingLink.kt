/*
 * Converts a service link response into a model holding the link and a hub flag, or null when the
 * response is incomplete.
 */
package com.zalvono.dschat.data.model.meet

import com.zalvono.dschat.data.vo.chat.MeetingServiceLinkVo

data class MeetingLink(
    val link: String,
    val isHub: Boolean,
) {
    companion object {
        fun newInstanceOrNull(vo: MeetingServiceLinkVo): MeetingLink? {
            // A null data block or a null link returns null, but an empty link string still
            // produces a model.
            val data = vo.data ?: return null
            val link = data.link ?: return null
            return MeetingLink(
                link = link,
                // A missing hub flag counts as a hub link
                isHub = data.isHub != false,
            )
        }
    }
}
