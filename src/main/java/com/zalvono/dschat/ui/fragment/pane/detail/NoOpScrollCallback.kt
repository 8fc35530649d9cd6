/*
 * A scroll callback that does nothing when invoked.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

class NoOpScrollCallback : () -> Unit {
    override fun invoke() {}
}
