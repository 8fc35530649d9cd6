package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

//Resets the typing flag while the scope is still active.
 internal suspend fun ChannelPresenter.clearTyping(
scope: CoroutineScope) {
    // If the scope is no longer active, the typing flag keeps its current value.
    if (scope.isActive) _isTyping = false
}
