/*
 * Returns a new state flow holding null, typed as read-only StateFlow.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal suspend fun createNullStateFlow(): StateFlow<Any?> = MutableStateFlow(null)
