/*
 * Before each call, it compares the elapsed-realtime clock with the time the last call returned a
 * response of any status. If at least 5 s have passed, it empties the shared connection pool
 * before proceeding. Two atomics hold the shared state: the last success time and the last
 * eviction time, which throttles evictions to one per threshold. Nothing is evicted before the
 * first response arrives.
 */
package com.zalvono.dschat.data.remote.interceptor

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Evicts all pooled connections if no successful request has completed within
 * [STALE_THRESHOLD_MS].
 */
class StaleConnectionInterceptor(
    private val _connectionPool: ConnectionPool,
) : Interceptor {

    /**
     * Zero marks "never set" for both values. elapsedRealtime counts from boot.
     */
    private val _lastSuccessAtMs = AtomicLong(NO_CALL_YET)
    private val _lastEvictAtMs = AtomicLong(NO_CALL_YET)

    override fun intercept(chain: Interceptor.Chain): Response {
        evictIfStale()

        val response = chain.proceed(chain.request())

        // This is set whenever proceed returns, whatever the HTTP status. A call that throws
        // leaves the old time.
        _lastSuccessAtMs.set(SystemClock.elapsedRealtime())

        return response
    }

    private fun evictIfStale() {
        val now = SystemClock.elapsedRealtime()
        val lastSuccess = _lastSuccessAtMs.get()

        if (lastSuccess == NO_CALL_YET) {
            return
        }
        // For example, with lastSuccess at 10_000, a call at 14_999 returns here, while a call at
        // 15_000 goes on to evict.
        if (now - lastSuccess < STALE_THRESHOLD_MS) {
            return
        }

        val lastEvict = _lastEvictAtMs.get()
        val throttled = lastEvict != NO_CALL_YET && now - lastEvict < STALE_THRESHOLD_MS
        if (throttled) {
            return
        }

        // Best-effort throttle: atomically claim the evict slot so concurrent
        // callers can't trigger back-to-back evictions.
        if (_lastEvictAtMs.compareAndSet(lastEvict, now)) {
            // Only the caller that wins the compare-and-set evicts. The others see a changed
            // lastEvict and skip.
            _connectionPool.evictAll()
        }
    }

    companion object {
        private const val STALE_THRESHOLD_MS = 5_000L
        private const val NO_CALL_YET = 0L
    }
}
