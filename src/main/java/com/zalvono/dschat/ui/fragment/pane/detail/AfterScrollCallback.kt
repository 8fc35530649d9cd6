/*
 * Wraps a lambda so invoking this object runs it.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

class AfterScrollCallback(private val onAfterScroll: () -> Unit) : () -> Unit {
    override fun invoke() = onAfterScroll()
}
