/*
 * Adapts a function taking a nullable value into a LiveData Observer that passes each changed
 * value straight to it. Equality and hash code follow the wrapped function, so two wrappers around
 * the same function count as one observer wherever observers are compared with equals.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import androidx.lifecycle.Observer

private class ChannelFragmentObserver<T>(
    private val function: (T?) -> Unit
): Observer<T?> {

    override fun equals(other: Any?): Boolean {
        return (other as? ChannelFragmentObserver<*>)?.function == this.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: T?) {
        function(value)
    }
}
