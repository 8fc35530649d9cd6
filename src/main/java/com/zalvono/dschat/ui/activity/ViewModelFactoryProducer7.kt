/*
 * Provides the activity's default ViewModelProvider factory, looked up at each invoke rather than
 * stored at construction.
 */
package com.zalvono.dschat.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer7(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
