/*
 * Callback that does nothing when invoked, for places that need a () -> Unit.
 */
package com.zalvono.dschat.ui.fragment.dialog

internal class ScheduleScrollToNoOp : () -> Unit {
    override fun invoke() = Unit
}
