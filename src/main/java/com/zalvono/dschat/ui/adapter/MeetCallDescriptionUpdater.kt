/*
 * Writes the time since the meet's connect time, formatted as a time string, into the meeting
 * description. As a no-argument function, repeated calls refresh it.
 */
package com.zalvono.dschat.ui.adapter

import com.zalvono.dschat.data.model.PostMeet
import com.zalvono.dschat.databinding.ItemChunkMeetBinding
import com.zalvono.dschat.ext.toTimeString
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class MeetCallDescriptionUpdater(
    private val binding: ItemChunkMeetBinding,
    private val postMeet: PostMeet,
) : () -> Unit {
    override fun invoke() {
        binding.meetingDescription.text =
            (System.currentTimeMillis() - postMeet.connectTime).toDuration(DurationUnit.MILLISECONDS).toTimeString()
    }
}
