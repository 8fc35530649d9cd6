/*
 * Bundles a lifecycle owner with a provider of its view's owner, exposing each one's lifecycle and
 * coroutine scope and gating blocks on the current state. The view owner comes from the provider
 * on every access and is never cached, so each call sees whatever owner the provider returns at
 * that moment.
 */
package com.zalvono.dschat.ui.fragment.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast

data class FragmentLifecycle(
    val owner: LifecycleOwner,
    private val _viewLifecycleOwnerProvider: () -> LifecycleOwner
) {
    val lifecycle: Lifecycle
        get() = owner.lifecycle

    val scope: LifecycleCoroutineScope
        get() = owner.lifecycleScope

    val viewOwner: LifecycleOwner
        get() = _viewLifecycleOwnerProvider.invoke()

    val viewLifecycle: Lifecycle
        get() = viewOwner.lifecycle

    val viewScope: LifecycleCoroutineScope
        get() = viewOwner.lifecycleScope

    /**
     * Skips the block, rather than deferring it, when the view lifecycle is below the state.
     */
    fun doAtLeastViewLifecycle(state: Lifecycle.State, block: () -> Unit) {
        if (isViewLifecycleAtLeast(state)) {
            block()
        }
    }

    fun doAtLeastLifecycle(state: Lifecycle.State, block: () -> Unit) {
        if (isLifecycleAtLeast(state)) {
            block()
        }
    }

    /**
     * isAtLeast compares state order, so asking for STARTED also passes while RESUMED.
     */
    fun isLifecycleAtLeast(state: Lifecycle.State) =
        lifecycle.currentState.isAtLeast(state)

    fun isViewLifecycleAtLeast(state: Lifecycle.State) =
        viewLifecycle.currentState.isAtLeast(state)

    // Suspends until the owner's lifecycle reaches the given state, then runs the block.
    suspend fun awaitAtLeastLifecycle(state: Lifecycle.State, block: () -> Unit) {
        val lifecycle = owner.lifecycle
        lifecycle.withStateAtLeast(state) { block() }
    }

}
