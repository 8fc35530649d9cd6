/*
 * Callback that, when invoked, reports the captured user as an invited member to the presenter's
 * current view.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.ui.mvpview.fragment.IMemberMvpView
import com.zalvono.dschat.ui.state.user.MemberInfo

private class QueryInvitedMemberCallback(
    private val presenter: MemberPresenter,
    private val user: ChatUserEntity
) : () -> Unit {
    override fun invoke() {
        // The view is read at invocation time, not at construction.
        val view: IMemberMvpView? = presenter.mMvpView
        // Nothing is sent when the view is null.
        view?.onInvitedMemberRetrieved(MemberInfo.User.newInstance(user, null))
    }
}
