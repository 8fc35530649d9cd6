/*
 * Keeps one Rx Disposable per name in a concurrent map, so callers can replace or cancel a
 * subscription by name.
 */
package com.zalvono.dschat.ui.presenter.compat.rxjava

import io.reactivex.disposables.Disposable

import java.util.concurrent.ConcurrentHashMap

class RxDisposableProvider : IRxDisposable {
    private val _disposableMap: ConcurrentHashMap<String, Disposable> = ConcurrentHashMap<String, Disposable>()

    override fun getDisposable(dpName: String): Disposable? {
        return _disposableMap.get(dpName)
    }

    override fun cancelDisposable(dpName: String): Disposable? {
        // The entry is removed before disposing, so concurrent callers cannot both get it; an
        // absent name returns null.
        _disposableMap.remove(dpName)?.also {
            val disposable: Disposable = it
            disposable.dispose()
            return disposable
        }
        return null
    }

    override fun cancelAndSetDisposable(dpName: String, disposable: Disposable): Disposable? {
        // compute runs atomically per key, disposing any previous Disposable before storing and
        // returning the new one.
        return _disposableMap.compute(dpName) { _, oldValue ->
            oldValue?.dispose()
            disposable
        }
    }

    override fun cancelAllDisposable() {
        for (key in _disposableMap.keys) {
            cancelDisposable(key)
        }
    }
}
