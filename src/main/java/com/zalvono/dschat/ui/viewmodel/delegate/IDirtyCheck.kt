package com.zalvono.dschat.ui.viewmodel.delegate

/**
 * Shared contract whose implementations here compare current state against a stored original.
 */
interface IDirtyCheck {
    fun isDirty(): Boolean
}
