/*
 * Adapts a function to a LiveData Observer whose equality and hash follow the wrapped function, so
 * wrappers around one function instance compare equal.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)
    override fun getFunctionDelegate(): Function<*> = function
    override fun equals(other: Any?): Boolean = when {
        // Any Observer that is also a FunctionAdapter with an equal delegate counts as equal.
        other is Observer<*> && other is FunctionAdapter -> getFunctionDelegate() == other.getFunctionDelegate()
        else -> false
    }
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
