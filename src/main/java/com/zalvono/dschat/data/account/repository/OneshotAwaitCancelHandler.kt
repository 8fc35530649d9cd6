/*
 * Cancellation callback for an Rx-backed await that disposes the held subscription, whatever the
 * cause, including null.
 */
package com.zalvono.dschat.data.account.repository

import io.reactivex.disposables.Disposable

internal class OneshotAwaitCancelHandler(
    private val disposable: Disposable,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        disposable.dispose()
    }
}
