/*
 * Adapts a plain function to a lifecycle Observer that forwards each value unchanged; equality and
 * hash follow the wrapped function, so two adapters over one function match.
 */
package com.zalvono.dschat.ui.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that also exposes a function delegate qualifies, not just this class.
        val isAdapterType = other is Observer<*> && other is FunctionAdapter
        return isAdapterType && getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
    }

    override fun hashCode() = getFunctionDelegate().hashCode()
}
