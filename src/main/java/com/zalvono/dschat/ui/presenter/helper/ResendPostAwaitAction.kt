/*
 * Passes the temporary post id to a view implementing IResendFileMvpView to resend its file; a
 * missing or other view is ignored.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.ui.mvpview.IResendFileMvpView

class ResendPostAwaitAction(
    private val helper: CommonPresenterHelper,
    private val tmpPostId: Long
) : () -> Unit {
    override fun invoke() {
        (helper.mMvpView as? IResendFileMvpView)?.onResendFile(tmpPostId)
    }
}
