/*
 * Action that runs the wrapped callback each time it is invoked.
 */
package com.zalvono.dschat.ui.presenter

class DispatchOkAction(private val onOk: () -> Unit) : () -> Unit {
    override fun invoke() {
        onOk.invoke()
    }
}
