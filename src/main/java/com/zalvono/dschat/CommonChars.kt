/*
 * Shared zero-width Unicode characters and a space-padded vertical-bar separator string.
 */
package com.zalvono.dschat

object CommonChars {
    const val ZERO_WIDTH_SPACE = "\u200B"
    const val ZERO_WIDTH_JOINER = "\u200D"

    const val LABEL_SEPARATOR = " | "
}
