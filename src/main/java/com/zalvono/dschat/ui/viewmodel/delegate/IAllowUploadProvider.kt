/*
 * Declares whether uploading is allowed, both as an immediate check and as an observable
 * StateFlow.
 */
package com.zalvono.dschat.ui.viewmodel.delegate

import kotlinx.coroutines.flow.StateFlow

interface IAllowUploadProvider {
    fun isAllowUpload(): Boolean
    val isAllowUploadStateFlow: StateFlow<Boolean>
}
