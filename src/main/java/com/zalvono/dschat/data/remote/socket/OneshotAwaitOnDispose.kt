/*
 * Disposes a held subscription when called, ignoring the cause, so it can serve as a coroutine
 * cancellation handler.
 */
package com.zalvono.dschat.data.remote.socket

import io.reactivex.disposables.Disposable

class OneshotAwaitOnDispose(
    private val disposable: Disposable
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        disposable.dispose()
    }
}
