/*
 * Singleton no-argument function whose invoke has an empty body, doing nothing.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

private object SelectItemToScrollCallback2: () -> Unit {

    override fun invoke() {
    }
}
