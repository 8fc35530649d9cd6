/*
 * Wraps a lambda as a LiveData Observer. Equality and hash follow the wrapped function, so two
 * adapters around the same lambda compare equal and hash alike.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) { function.invoke(value) }

    override fun equals(other: Any?): Boolean = if (other !is Observer<*>) false else
        other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
