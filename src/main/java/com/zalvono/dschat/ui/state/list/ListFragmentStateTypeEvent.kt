/*
 * Closed set of list events whose only case is ViewHiddenTab.
 */
package com.zalvono.dschat.ui.state.list

sealed interface ListFragmentStateTypeEvent {
    data object ViewHiddenTab : ListFragmentStateTypeEvent
}
