// Stand-in for the maker's in-app update library: the value, or IllegalStateException when null.
package com.zalvono.sylibx.inappupdate.common.ext

fun <T> T?.require(): T = this ?: throw IllegalStateException("Required value was null.")
