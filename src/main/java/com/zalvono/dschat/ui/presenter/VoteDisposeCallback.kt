package com.zalvono.dschat.ui.presenter

class VoteDisposeCallback(private val disposable: io.reactivex.disposables.Disposable) :
        (Throwable) -> Unit {
    /**
     * p1 is ignored; any error only disposes the subscription.
     */
    override fun invoke(p1: Throwable) {
        disposable.dispose()
    }
}
