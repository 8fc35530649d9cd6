package com.zalvono.dschat.util.helper

/**
 * A matched piece of text and its range in the source.
 */
data class TextMatch(
    val start: Int,
    val end: Int,
    val value: String,
)
