package com.zalvono.dschat.data.event

/**
 * Holds no value; it only signals that the setting changed.
 */
sealed interface PreferenceEvent {
    // The sendByEnter setting changed
    data object SendByEnter : PreferenceEvent
}
