/*
 * Converts a ZonedDateTime to epoch milliseconds.
 */
package com.zalvono.dschat.ext

import java.time.ZonedDateTime

val ZonedDateTime.epochMillis: Long
    get() = toInstant().toEpochMilli()

/**
 * The JVM name is changed because the property getter already compiles to getEpochMillis.
 */
@JvmName("epochMillisOf")
fun ZonedDateTime.getEpochMillis(): Long = epochMillis
