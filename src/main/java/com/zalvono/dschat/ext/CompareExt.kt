package com.zalvono.dschat.ext

import com.zalvono.dschat.util.comparator.CompareBuilder

fun <T> buildCompare(left: T, right: T, block: CompareBuilder<T>.() -> Unit): Int {
    return CompareBuilder(left, right).apply(block).build()
}
