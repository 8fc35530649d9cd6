/*
 * Upload status: succeeded, uploading with an integer progress, or failed with an optional cause.
 */
package com.zalvono.dschat.ui.state.upload

sealed interface UploadState {

    data object Success : UploadState

    data class Uploading(
        val progress: Int
    ) : UploadState

    data class Error(
        val cause: Throwable?
    ) : UploadState
}
