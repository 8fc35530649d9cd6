/*
 * Holds the last presenter event and notifies every registered listener only when an emitted event
 * differs from it.
 */
package com.zalvono.dschat.ui.fragment.lifecycle

import kotlin.reflect.KClass

class FragmentPresenterLifecycleEventObserverProvider :
    IFragmentPresenterLifecycleEventObserver {

    private val _presenterLifecycleEventChangedListenerMap =
        mutableMapOf<KClass<out Any>, ((FragmentPresenterLifecycleEvent) -> Unit)>()

    private var _presenterLifecycleEvent: FragmentPresenterLifecycleEvent =
        FragmentPresenterLifecycleEvent.ANY

    override fun addOnEventChangedListener(
        clazz: KClass<out Any>,
        listener: (FragmentPresenterLifecycleEvent) -> Unit
    ) {
        // Keyed by class, so registering again for the same class replaces the earlier listener.
        _presenterLifecycleEventChangedListenerMap[clazz] = listener
    }

    override fun emitEventIfNotEquals(update: FragmentPresenterLifecycleEvent) {
        // Emitting ON_VIEW_CREATED twice notifies once; the first emission always differs from the
        // initial ANY.
        if (_presenterLifecycleEvent != update) {
            _presenterLifecycleEvent = update
            _presenterLifecycleEventChangedListenerMap.values.forEach {
                it(update)
            }
        }
    }
}
