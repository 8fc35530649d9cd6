/*
 * Adds null-aware reads and writes for WorkManager Data. The getters return null when a key is
 * missing or holds another type, so a default of 0 or false is never mistaken for a stored value.
 * The builder helpers skip null values and leave the key absent, which the getters then report as
 * null.
 */
package com.zalvono.dschat.ext

import androidx.work.Data
import androidx.work.hasKeyWithValueOfType

/**
 * The type check runs first, so a Long stored under this key returns null instead of a converted
 * value.
 */
fun Data.getIntOrNull(key: String): Int? =
    if (hasKeyWithValueOfType<Int>(key)) getInt(key, 0) else null

fun Data.getLongOrNull(key: String): Long? =
    if (hasKeyWithValueOfType<Long>(key)) getLong(key, 0L) else null

fun Data.getFloatOrNull(key: String): Float? =
    if (hasKeyWithValueOfType<Float>(key)) getFloat(key, 0f) else null

fun Data.getDoubleOrNull(key: String): Double? =
    if (hasKeyWithValueOfType<Double>(key)) getDouble(key, 0.0) else null

fun Data.getBooleanOrNull(key: String): Boolean? =
    if (hasKeyWithValueOfType<Boolean>(key)) getBoolean(key, false) else null

/**
 * A null value leaves any earlier value under the same key untouched.
 */
fun Data.Builder.putNotNullInt(key: String, value: Int?): Data.Builder = apply {
    value?.let { putInt(key, it) }
}

fun Data.Builder.putNotNullLong(key: String, value: Long?): Data.Builder = apply {
    value?.let { putLong(key, it) }
}

fun Data.Builder.putNotNullFloat(key: String, value: Float?): Data.Builder = apply {
    value?.let { putFloat(key, it) }
}

fun Data.Builder.putNotNullDouble(key: String, value: Double?): Data.Builder = apply {
    value?.let { putDouble(key, it) }
}

fun Data.Builder.putNotNullBoolean(key: String, value: Boolean?): Data.Builder = apply {
    value?.let { putBoolean(key, it) }
}
