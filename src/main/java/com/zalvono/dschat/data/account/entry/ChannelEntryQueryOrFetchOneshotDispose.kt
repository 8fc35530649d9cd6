package com.zalvono.dschat.data.account.entry

import io.reactivex.disposables.Disposable

// Disposes the subscription when the awaiting coroutine is cancelled.
class ChannelEntryQueryOrFetchOneshotDispose(
    private val disposable: Disposable
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // The argument is ignored; disposal runs whatever cause is passed.
        disposable.dispose()
    }
}
