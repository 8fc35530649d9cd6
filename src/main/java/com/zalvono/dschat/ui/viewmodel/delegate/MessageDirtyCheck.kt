/*
 * Dirty check over a text message that compares an observable current message against an origin
 * message.
 */
package com.zalvono.dschat.ui.viewmodel.delegate

import kotlinx.coroutines.flow.StateFlow

interface MessageDirtyCheck : IDirtyCheck {
    val messageStateFlow: StateFlow<String>
    var originMessage: String
    fun setMessage(message: String)
}
