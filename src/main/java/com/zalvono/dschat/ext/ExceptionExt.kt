/*
 * Wraps the exception in an Observable that emits it as an error to each subscriber.
 */
package com.zalvono.dschat.ext

import io.reactivex.Observable

fun <T> Exception.toObservable(): Observable<T> = Observable.error(this)
