/*
 * Supplies a state flow whose Nothing? type keeps its value at null.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal suspend fun createNullStateFlow(): StateFlow<Nothing?> = MutableStateFlow(null)
