/*
 * Keeps the current message and its origin copy, each optionally backed by a SavedStateHandle so
 * both survive process recreation, and reports dirty when they differ. Both values are trimmed on
 * write, so edits that only add or remove surrounding whitespace count as unchanged.
 */
package com.zalvono.dschat.ui.viewmodel.delegate

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MessageDirtyCheckDelegate(
    private val _savedStateHandle: SavedStateHandle? = null
) : MessageDirtyCheck {

    private var _originMessage = _savedStateHandle
        ?.get<String>(KEY_ORIGIN_MESSAGE)
        ?: ""

    private val _messageStateFlow = _savedStateHandle
        ?.getMutableStateFlow(KEY_MESSAGE, "")
        ?: MutableStateFlow("")

    override val messageStateFlow: StateFlow<String> = _messageStateFlow.asStateFlow()

    override var originMessage: String
        get() = _originMessage
        set(message) {
            // Trimming here matches setMessage, so isDirty compares like with like; for example,
            // origin " hi" and message "hi " are both stored as "hi", and isDirty returns false.
            message.trim().also { trimmedMessage ->
                _originMessage = trimmedMessage
                _savedStateHandle?.set(KEY_ORIGIN_MESSAGE, trimmedMessage)
            }
        }

    override fun isDirty(): Boolean = _originMessage != _messageStateFlow.value

    override fun setMessage(message: String) {
        _messageStateFlow.value = message.trim()
    }

    companion object {
        private const val KEY_MESSAGE = "dirty_check_message"
        private const val KEY_ORIGIN_MESSAGE = "dirty_check_origin_message"
    }
}
