/*
 * Int helpers for splitting a count of seconds and for display counts.
 */
package com.zalvono.dschat.ext

/**
 * For 125 seconds, minute gives 2 and second gives 5.
 */
val Int.minute: Int
    get() = this / SECS_IN_MIN

val Int.second: Int
    get() = this.rem(SECS_IN_MIN)

fun Int?.orZero(): Int = this ?: 0

fun Int.toGroupMemberCountString(): String {
    // Any count above 99 shows as 99+.
    return if (this > 99) {
        "99+"
    } else {
        this.toString()
    }
}

private const val SECS_IN_MIN = 60
