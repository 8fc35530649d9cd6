/*
 * Supplies ViewModel creation extras for ViewModels scoped to the fragment's host activity.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProvider(
        private val extrasProducer: (() -> CreationExtras?)?,
        private val thisActivityViewModels: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer, or a producer that returns null, falls back to the activity's defaults.
        // requireActivity throws if the fragment is not attached.
        return extrasProducer?.invoke()
                ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
    }
}
