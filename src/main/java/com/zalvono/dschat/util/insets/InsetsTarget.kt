/*
 * Selects whether insets go to padding, margins, or both.
 */
package com.zalvono.dschat.util.insets

enum class InsetsTarget {
    PADDING,
    MARGIN,
    BOTH,
}
