/*
 * Stateless singleton callback, separate from SelectItemToScrollNoOpFirst, that does nothing.
 */
package com.zalvono.dschat.ui.fragment.dialog

internal object SelectItemToScrollNoOpSecond : () -> Unit {
    override fun invoke() = Unit
}
