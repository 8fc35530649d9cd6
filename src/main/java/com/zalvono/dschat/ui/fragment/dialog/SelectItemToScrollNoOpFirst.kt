/*
 * Singleton callback with no state; invoking it does nothing and returns Unit.
 */
package com.zalvono.dschat.ui.fragment.dialog

internal object SelectItemToScrollNoOpFirst : () -> Unit {
    override fun invoke() = Unit
}
