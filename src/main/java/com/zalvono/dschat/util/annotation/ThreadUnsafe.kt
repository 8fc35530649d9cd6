/*
 * Marks functions and classes, with an optional message; SOURCE retention means the mark cannot be
 * read at runtime.
 */
package com.zalvono.dschat.util.annotation

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.FUNCTION

@Retention(SOURCE)
@Target(FUNCTION, CLASS)
annotation class ThreadUnsafe(
    val message: String = ""
)
