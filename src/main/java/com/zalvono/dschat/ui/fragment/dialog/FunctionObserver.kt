/*
 * Adapts a plain function into a LiveData Observer that calls the function with each new value.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.lifecycle.Observer

internal class FunctionObserver<T : Any?>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = function(value)

    // Observers wrapping the same function are considered equal
    override fun equals(other: Any?): Boolean =
            other is FunctionObserver<*> && function == other.function

    /**
     * Kept consistent with equals, so wrappers of one function hash alike.
     */
    override fun hashCode(): Int = function.hashCode()
}
