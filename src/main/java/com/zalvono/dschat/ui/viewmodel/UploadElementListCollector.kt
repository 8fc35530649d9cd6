/*
 * Publishes each emitted upload element list to the view model's state flow, then recomputes the
 * overall upload state from that same list.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.ui.state.upload.UploadElement
import kotlinx.coroutines.flow.FlowCollector

private class UploadElementListCollector(private val viewModel: FileUploadViewModel) : FlowCollector<List<UploadElement>> {
    override suspend fun emit(value: List<UploadElement>) {
        viewModel._uploadElementListStateFlow.value = value
        viewModel.updateTotalUploadState(value)
    }
}
