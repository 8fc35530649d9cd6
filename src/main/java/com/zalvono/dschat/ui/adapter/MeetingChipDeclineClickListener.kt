/*
 * Click listener that passes the meet's ID to the decline callback on each click.
 */
package com.zalvono.dschat.ui.adapter

import android.view.View
import com.zalvono.dschat.data.model.PostMeet

class MeetingChipDeclineClickListener(
    private val onPhoneCallDeclineClicked: (String) -> Unit,
    private val postMeet: PostMeet,
) : View.OnClickListener {
    override fun onClick(view: View) {
        onPhoneCallDeclineClicked(postMeet.meetingId)
    }
}
