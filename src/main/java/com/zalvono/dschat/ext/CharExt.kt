/*
 * Converts characters and char sequences to strings, giving an empty string instead of null.
 */
package com.zalvono.dschat.ext

fun CharSequence.firstOrEmpty(): String = firstOrNull().orEmpty()

fun CharSequence.getInitialism(): String = toString().initialism

fun CharSequence.getFirstGrapheme(): String = toString().firstGrapheme

fun CharSequence?.orEmpty(): String = this?.toString() ?: ""

fun Char?.orEmpty(): String = this?.toString() ?: ""
