/*
 * Each call returns a fresh Boolean state flow starting at false, typed read-only.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal suspend fun createReminderStateFlow(): StateFlow<Boolean> = MutableStateFlow(false)
