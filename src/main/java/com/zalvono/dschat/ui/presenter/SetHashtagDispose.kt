package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

/**
 * Disposes the RxJava subscription when the awaiting coroutine is cancelled.
 */
internal class SetHashtagDispose(
    private val disposable: Disposable
) : (Throwable) -> Unit {
    /**
     * cause is the cancellation cause and is ignored; disposing stops further emissions.
     */
    override fun invoke(cause: Throwable) {
        disposable.dispose()
    }
}
