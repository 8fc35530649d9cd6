package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

/**
 * Disposes the RxJava subscription when the awaiting coroutine is cancelled.
 */
internal class SetHashtagDispose(
    private val disposable: Disposable
) : (Throwable) -> Unit {
    /**
     * p1 is the cancellation cause and is ignored; disposing stops further emissions.
     */
    override fun invoke(p1: Throwable) {
        disposable.dispose()
    }
}
