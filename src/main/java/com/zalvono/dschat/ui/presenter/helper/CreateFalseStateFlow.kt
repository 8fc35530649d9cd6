/*
 * Returns a new state flow holding false, typed as read-only StateFlow.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal suspend fun createFalseStateFlow(): StateFlow<Boolean> = MutableStateFlow(false)
