package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

/** Disposes [disposable] when the coroutine is cancelled. */
private class SetReactionDisposeCallback(private val disposable: Disposable) : (Throwable) -> Unit {
    /**
     * The cancellation cause is unused; disposing only stops the subscription.
     */
    override fun invoke(e: Throwable) {
        disposable.dispose()
    }
}
