package com.zalvono.dschat.ext

import java.util.concurrent.locks.StampedLock

/**
 * Accesses data under optimistic read lock to improve concurrent performance and re-try under pessimistic lock if failed
 * because of exclusive write is occurring.
 */
inline fun <T> StampedLock.optimisticRead(action: () -> T): T {
    var stamp = tryOptimisticRead()
    // Runs without a lock and may see half-written state; the result is dropped if a write
    // intervened.
    var read: T? = action()
    if (!validate(stamp)) {
        read = null
    }

    // A null result also retries under the read lock, so action may run twice and must have no
    // side effects.
    if (read == null) {
        stamp = readLock()
        return try {
            action()
        } finally {
            unlockRead(stamp)
        }
    }
    return read
}

/**
 * Accesses data under pessimistic read lock.
 */
inline fun <T> StampedLock.read(action: () -> T): T {
    val stamp = readLock()

    return try {
        action()
    } finally {
        unlockRead(stamp)
    }
}

/**
 * Changes data or whatever that needs to be thread-safe.
 */
inline fun <T> StampedLock.write(action: () -> T): T {
    // StampedLock is not reentrant: calling read or write inside action deadlocks.
    val stamp = writeLock()

    return try {
        action()
    } finally {
        unlockWrite(stamp)
    }
}
