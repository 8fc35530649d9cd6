/*
 * Sums up a whole upload batch as idle, running, succeeded, or failed, possibly partially.
 */
package com.zalvono.dschat.ui.state.upload

sealed interface TotalUploadState {
    data object None : TotalUploadState

    data object Success : TotalUploadState

    data class Error(val isPartialSuccess: Boolean) : TotalUploadState

    data object Uploading : TotalUploadState
}
