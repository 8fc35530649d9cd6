/*
 * Each call creates a new, independent state flow whose value starts as null.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class EmptyBookmarkStateFlowFactory {
    suspend operator fun invoke(): StateFlow<Any?> = MutableStateFlow(null)
}
