/*
 * Fragment view contract that receives a retrieved meeting link or an error.
 */
package com.zalvono.dschat.ui.mvpview

import com.zalvono.dschat.data.model.meet.MeetingLink
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.mvpview.fragment.IBaseFragmentMvpView

interface IMeetMvpView : IBaseFragmentMvpView, IMvpViewError {

    fun onGetMeetingLink(meetingLink: MeetingLink)
}
