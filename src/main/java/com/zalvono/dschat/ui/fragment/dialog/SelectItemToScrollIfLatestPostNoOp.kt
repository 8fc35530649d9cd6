/*
 * Class-based callback; each instance does nothing and returns Unit when invoked.
 */
package com.zalvono.dschat.ui.fragment.dialog

internal class SelectItemToScrollIfLatestPostNoOp : () -> Unit {
    override fun invoke() = Unit
}
