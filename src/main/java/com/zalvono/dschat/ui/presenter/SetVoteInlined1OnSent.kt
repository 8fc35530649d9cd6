/*
 * Deferred action that replays a stored Boolean result into the onSent callback.
 */
package com.zalvono.dschat.ui.presenter

private class SetVoteInlined1OnSent(
    private val onSent: (Boolean) -> Unit,
    private val result: Boolean
) : () -> Unit {

    override fun invoke() {
        onSent(result)
    }
}
