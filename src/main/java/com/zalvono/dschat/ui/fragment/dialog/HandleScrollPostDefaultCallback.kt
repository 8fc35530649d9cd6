/*
 * Zero-argument function object; calling it does nothing and returns Unit immediately.
 */
package com.zalvono.dschat.ui.fragment.dialog

private class HandleScrollPostDefaultCallback : () -> Unit {

    override fun invoke() {
        // NO-OP
    }
}
