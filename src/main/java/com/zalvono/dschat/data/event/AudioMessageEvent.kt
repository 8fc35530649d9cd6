/*
 * Audio message events; the only case is a pause signal with no data.
 */
package com.zalvono.dschat.data.event

sealed interface AudioMessageEvent {
    data object Pause : AudioMessageEvent
}
