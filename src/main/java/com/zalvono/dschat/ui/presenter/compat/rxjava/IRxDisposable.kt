/*
 * Declares named slots for Rx subscriptions: look one up, dispose and remove it, replace it, or
 * dispose all.
 */
package com.zalvono.dschat.ui.presenter.compat.rxjava

import io.reactivex.disposables.Disposable

interface IRxDisposable {
    fun getDisposable(dpName: String): Disposable?
    fun cancelDisposable(dpName: String): Disposable?
    fun cancelAndSetDisposable(dpName: String, disposable: Disposable): Disposable?
    fun cancelAllDisposable()
}
