/*
 * Presenter lifecycle events; ANY serves as the observer's initial state.
 */
package com.zalvono.dschat.ui.fragment.lifecycle

enum class FragmentPresenterLifecycleEvent {
    ANY,
    ON_VIEW_CREATED,
    ON_DESTROY_VIEW,
}
