/*
 * Adds nullable get and put wrappers around Bundle that tell an absent key apart from a stored
 * default such as 0 or false.
 */
package com.zalvono.dschat.ext

import android.os.Bundle

fun Bundle.getIntOrNull(key: String): Int? {
    // containsKey is checked first because getInt returns 0 for a missing key. A key holding
    // another type still passes the check and yields 0.
    return if (containsKey(key)) this.getInt(key) else null
}

fun Bundle.getLongOrNull(key: String): Long? {
    return if (containsKey(key)) this.getLong(key) else null
}

fun Bundle.getFloatOrNull(key: String): Float? {
    return if (containsKey(key)) this.getFloat(key) else null
}

fun Bundle.getDoubleOrNull(key: String): Double? {
    return if (containsKey(key)) this.getDouble(key) else null
}

fun Bundle.getBooleanOrNull(key: String): Boolean? {
    return if (containsKey(key)) this.getBoolean(key) else null
}

/**
 * A null value is skipped, so any existing entry under the key stays. These return Unit after a
 * write and null after a skip.
 */
fun Bundle.putNotNullString(key: String, value: String?) = value?.let { putString(key, value) }
fun Bundle.putNotNullInt(key: String, value: Int?) = value?.let { putInt(key, value) }
fun Bundle.putNotNullLong(key: String, value: Long?) = value?.let { putLong(key, value) }
fun Bundle.putNotNullFloat(key: String, value: Float?) = value?.let { putFloat(key, value) }
fun Bundle.putNotNullDouble(key: String, value: Double?) = value?.let { putDouble(key, value) }
fun Bundle.putNotNullBoolean(key: String, value: Boolean?) = value?.let { putBoolean(key, value) }
fun Bundle.putNotNullCharSequence(key: String, value: CharSequence?) = value?.let { putCharSequence(key, value) }
