package com.zalvono.dschat.ext

import com.zalvono.dschat.util.comparator.CompareBuilder
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

fun <T> buildCompare(left: T, right: T, block: CompareBuilder<T>.() -> Unit): Int {
    return CompareBuilder(left, right).apply(block).build()
}

/** [sortedWith] that stops with a CancellationException once the calling coroutine is cancelled. */
suspend fun <T> Iterable<T>.sortedWithSuspend(comparator: Comparator<in T>): List<T> {
    val context = currentCoroutineContext()
    return sortedWith { a, b ->
        context.ensureActive()
        comparator.compare(a, b)
    }
}
