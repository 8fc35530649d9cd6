/*
 * Supplies view-model creation extras, preferring the given producer's result whenever it is
 * non-null.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityViewModelExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val thisFragment: Fragment
) : () -> CreationExtras {
    /**
     * A null producer or a null result falls back to the activity's defaults; requireActivity
     * throws when detached.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: thisFragment.requireActivity().defaultViewModelCreationExtras
}
