package com.zalvono.dschat.ext

/**
 * Initialization is not locked, so there is a race between threads.
 */
fun <T> casLazy(eval: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.PUBLICATION, eval)

/**
 * There is a lock synchronized for all threads to reach correct variable.
 */
fun <T> lockLazy(eval: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, eval)

/**
 * No locks or CAS are used; only for a Lazy variable read by a single thread.
 */
fun <T> unsafeLazy(eval: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, eval)
