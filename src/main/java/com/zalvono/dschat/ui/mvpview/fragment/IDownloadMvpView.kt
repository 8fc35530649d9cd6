/*
 * View contract for a download: showProgress reports the amount read against the total, and
 * onDownloadCompleted hands over the resulting File.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import java.io.File

interface IDownloadMvpView : IBaseFragmentMvpView, IMvpViewError {
    fun showProgress(read: Long, total: Long)
    fun onDownloadCompleted(file: File)
}
