package com.zalvono.dschat.data.local

import android.net.Uri

sealed interface DownloadExportResult {
    /** [notified] tells that a notification already reported the download. */
    data class Success(val uri: Uri, val notified: Boolean) : DownloadExportResult

    data object Failure : DownloadExportResult
}
