package com.zalvono.dschat.ui.toolbar

/**
 * Sent by the toolbar's more menu once every channel of the list was marked as read.
 */
sealed interface MarkAllAsReadAction {
    data object Success : MarkAllAsReadAction
}
