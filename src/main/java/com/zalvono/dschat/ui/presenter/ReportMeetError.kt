/*
 * Logs a failed meet operation, then passes the exception to any attached view through
 * executeIfActive.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log

internal fun MeetPresenter.reportMeetError(exception: Throwable) {
    Log.e(MeetPresenter.TAG, "Meet operation failed: ", exception)
    executeIfActive {
        mMvpView?.onError(exception)
    }
}
