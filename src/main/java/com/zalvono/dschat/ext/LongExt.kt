/*
 * Treats a null Long as zero, in the same way as the Int version.
 */
package com.zalvono.dschat.ext

fun Long?.orZero() = this ?: 0L
