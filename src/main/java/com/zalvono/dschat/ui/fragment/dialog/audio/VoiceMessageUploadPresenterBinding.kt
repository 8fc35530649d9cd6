/*
 * Gives the fragment access to its VoiceMessageUploadPresenter through a delegated property tied
 * to the fragment's presenter lifecycle events. Injection stores the presenter. ON_VIEW_CREATED
 * attaches it to mvpView. ON_DESTROY_VIEW detaches it and cancels its work, so upload results stop
 * reaching a destroyed view.
 */
package com.zalvono.dschat.ui.fragment.dialog.audio

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.VoiceMessageUploadPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class VoiceMessageUploadPresenterBinding(
    private val fragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, VoiceMessageUploadPresenter> {
    private var _presenter: VoiceMessageUploadPresenter? = null
    override fun getValue(thisRef: Fragment, property: KProperty<*>): VoiceMessageUploadPresenter {
        // An unset presenter makes every read throw IllegalArgumentException instead of returning
        // null.
        return _presenter ?: throw IllegalArgumentException(Unit.toString())
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: VoiceMessageUploadPresenter) {
        // Assignments are accepted in every lifecycle state except DESTROYED.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }

    init {
        with(fragment) {
            (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(VoiceMessageUploadPresenter::class) { event ->
                when (event) {
                    FragmentPresenterLifecycleEvent.ANY -> {}
                    FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                        _presenter?.attachView(mvpView)
                    }
                    FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                        // The presenter is detached first and then has its work cancelled. A null
                        // presenter, meaning one never injected, is skipped.
                        _presenter?.run {
                            detachView()
                            cancelAll()
                        }
                    }
                }
            }
        }
    }
}
