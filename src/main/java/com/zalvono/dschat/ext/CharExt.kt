package com.zalvono.dschat.ext

/**
 * Gives "" for an empty sequence.
 */
fun CharSequence.firstOrEmpty(): String = firstOrNull().orEmpty()

fun CharSequence.getInitialism(): String = toString().getInitialism()

fun CharSequence.getFirstGrapheme(): String = toString().getFirstGrapheme()

/**
 * Gives "" for null.
 */
fun CharSequence?.orEmpty(): String = this?.toString() ?: ""

fun Char?.orEmpty(): String = this?.toString() ?: ""
