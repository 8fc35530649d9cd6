/*
 * Returns param when the receiver is true, otherwise null, so false.then(5) is null.
 */
package com.zalvono.dschat.ext

fun <T> Boolean.then(param: T): T? {
    return if (this) {
        param
    } else {
        null
    }
}
