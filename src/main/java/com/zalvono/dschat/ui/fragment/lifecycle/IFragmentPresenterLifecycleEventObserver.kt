/*
 * Contract for per-class event listeners and for emits that skip repeats of the current event.
 */
package com.zalvono.dschat.ui.fragment.lifecycle

import kotlin.reflect.KClass

interface IFragmentPresenterLifecycleEventObserver {

    fun addOnEventChangedListener(
        clazz: KClass<out Any>,
        listener: (FragmentPresenterLifecycleEvent) -> Unit
    )

    fun emitEventIfNotEquals(update: FragmentPresenterLifecycleEvent)
}
