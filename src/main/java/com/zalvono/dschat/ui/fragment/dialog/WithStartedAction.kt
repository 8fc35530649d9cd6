package com.zalvono.dschat.ui.fragment.dialog

/**
 * Wraps another zero-argument function and calls it each time it is invoked.
 */
private class WithStartedAction(
    private val onAfterScroll: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onAfterScroll.invoke()
    }
}
