/*
 * Holds the key rule: 1 to 120 lowercase letters, digits, underscores or hyphens.
 */
@file:JvmName("DiskLruCacheKt")

package com.zalvono.kmplib.chatplus.lrudiskcache

internal val LEGAL_KEY_PATTERN = Regex("[a-z0-9_-]{1,120}")
