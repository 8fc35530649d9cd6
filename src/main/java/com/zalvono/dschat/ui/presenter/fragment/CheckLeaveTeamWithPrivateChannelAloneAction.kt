/*
 * When invoked, passes the stored flag to the presenter's view, and does nothing while no view is
 * attached.
 */
package com.zalvono.dschat.ui.presenter.fragment

internal class CheckLeaveTeamWithPrivateChannelAloneAction(
    private val presenter: TeamListPresenter,
    private val hasPrivateChannelAlone: Boolean
) : () -> Unit {
    override fun invoke() {
        presenter.mMvpView?.onLeaveTeamWithPrivateChannelAloneRetrieved(hasPrivateChannelAlone)
    }
}
