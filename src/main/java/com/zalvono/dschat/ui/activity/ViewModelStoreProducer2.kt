/*
 * Supplies the activity's ViewModelStore, looked up on each invoke instead of at construction.
 */
package com.zalvono.dschat.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer2(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
