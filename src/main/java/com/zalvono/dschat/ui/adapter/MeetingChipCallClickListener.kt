/*
 * Click listener that passes the meet's ID and the fixed meeting-call flag to the chip callback on
 * each click.
 */
package com.zalvono.dschat.ui.adapter

import android.view.View
import com.zalvono.dschat.data.model.PostMeet

class MeetingChipCallClickListener(
    private val onMeetChipClicked: (String, Boolean) -> Unit,
    private val postMeet: PostMeet,
    private val isMeetingCall: Boolean,
) : View.OnClickListener {
    override fun onClick(view: View) {
        onMeetChipClicked(postMeet.meetingId, isMeetingCall)
    }
}
