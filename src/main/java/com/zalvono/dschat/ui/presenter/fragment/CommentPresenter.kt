package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.event.PreferenceEvent
import com.zalvono.dschat.data.event.SocketConnectEvent
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.ICommentMvpView
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

class CommentPresenter {

    /**
     * Must be assigned before any event arrives, because launchAwaitStarted reads it straight away
     * and throws otherwise.
     */
    private lateinit var _lifecycle: FragmentLifecycle
    /**
     * While this is null, every event becomes a no-op.
     */
    private var mMvpView: ICommentMvpView? = null
    private val _isFetchingParentAndCommentList = AtomicBoolean(false)

    fun onPreferenceEvent(event: PreferenceEvent) = launchAwaitStarted {
        when (event) {
            PreferenceEvent.SendByEnter -> mMvpView?.setMessageViewProperty()
        }
    }

    fun onSocketConnectEvent(event: SocketConnectEvent) = launchAwaitStarted {
        when (event) {
            SocketConnectEvent.NewConnId -> {
                // The reconnect notice is skipped while the parent and comment list fetch flag is
                // set.
                if (!_isFetchingParentAndCommentList.get()) {
                    mMvpView?.onReconnected()
                }
            }
        }
    }

    // Runs the block once the owner's lifecycle has reached at least STARTED
    private inline fun launchAwaitStarted(crossinline block: () -> Unit) = _lifecycle.owner.lifecycleScope.launch {
        val lifecycle = _lifecycle
        val state = Lifecycle.State.STARTED
        // Suspends until STARTED. If the owner is destroyed first, the coroutine ends and the
        // block never runs.
        lifecycle.owner.withStateAtLeast(state) {
            block()
        }
    }
}
