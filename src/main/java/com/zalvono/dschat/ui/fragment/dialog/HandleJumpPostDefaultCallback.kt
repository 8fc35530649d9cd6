/*
 * Zero-argument function object whose invoke has no effect and returns Unit.
 */
package com.zalvono.dschat.ui.fragment.dialog

private class HandleJumpPostDefaultCallback: () -> Unit {

    override fun invoke() {
        // NO-OP
    }
}
