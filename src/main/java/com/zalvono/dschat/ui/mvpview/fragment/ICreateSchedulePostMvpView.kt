/*
 * View contract for a schedule-post dialog: it learns whether sending is allowed, that pending
 * files were cleared for a given dialog Action, and which hashtags to show.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment

interface ICreateSchedulePostMvpView : IBaseFragmentMvpView {
    fun onIsAllowSendMessageRetrieved(isAllowSendMessage: Boolean)
    fun onPendingFileMapCleared(clearedAction: CreateSchedulePostDialogFragment.Action)
    fun showHashtags(hashtags: List<String>)
}
