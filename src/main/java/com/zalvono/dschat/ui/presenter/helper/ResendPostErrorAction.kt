/*
 * Logs a resendPost() failure with its throwable, then reports the same throwable to the attached
 * view, if any.
 */
package com.zalvono.dschat.ui.presenter.helper

import android.util.Log

class ResendPostErrorAction(
    private val e: Throwable,
    private val helper: CommonPresenterHelper
) : () -> Unit {
    override fun invoke() {
        Log.e(CommonPresenterHelper.TAG, "resendPost() failed: ", e)
        helper.mMvpView?.onError(e)
    }
}
