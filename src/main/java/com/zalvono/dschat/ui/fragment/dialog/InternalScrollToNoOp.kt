/*
 * Singleton function object whose invoke calls an empty private method, doing nothing.
 */
package com.zalvono.dschat.ui.fragment.dialog

private object InternalScrollToNoOp : () -> Unit {

    override fun invoke() {
        performNoOp()
    }

    private fun performNoOp() {
        // NO-OP
    }
}
