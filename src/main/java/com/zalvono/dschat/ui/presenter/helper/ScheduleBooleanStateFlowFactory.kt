/*
 * Each call creates a new, independent state flow whose value starts as false.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class ScheduleBooleanStateFlowFactory {
    suspend operator fun invoke(): StateFlow<Boolean> = MutableStateFlow(false)
}
