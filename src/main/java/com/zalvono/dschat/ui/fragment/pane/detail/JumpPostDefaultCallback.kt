/*
 * Supplies a no-argument callback whose invocation has no effect.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

class JumpPostDefaultCallback : Function0<Unit> {
    override fun invoke() {
        // do nothing
    }
}
