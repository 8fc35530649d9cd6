package com.zalvono.dschat.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A CreationExtras provider that fetches the extras from an optional first provider, and, if no
 * extras are found, uses the ComponentActivity's default extras as a fallback.
 */
class DefaultCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        // The default extras are used only when no producer was supplied; a supplied producer's
        // result is always returned as is.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
