package com.zalvono.dschat.ui.presenter

class VoteDisposeCallback(private val disposable: io.reactivex.disposables.Disposable) :
        (Throwable) -> Unit {
    /**
     * error is ignored; any error only disposes the subscription.
     */
    override fun invoke(error: Throwable) {
        disposable.dispose()
    }
}
