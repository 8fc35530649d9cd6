/*
 * Disposes the wrapped subscription each time it is invoked, ignoring whatever error is passed.
 */
package com.zalvono.dschat.ui.presenter

import io.reactivex.disposables.Disposable

class ReminderOriginPostDisposer(private val disposable: Disposable) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        disposable.dispose()
    }
}
