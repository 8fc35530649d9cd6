/*
 * Runs the stored success callback when invoked, passing it nothing.
 */
package com.zalvono.dschat.ui.presenter

internal class ChatApiPresenterDeleteReactionOnSent(
    private val result: Boolean,
    private val onSent: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSent()
    }
}
