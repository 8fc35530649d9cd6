/*
 * Four levels from OFF to VERY_AGGRESSIVE, mapped to 0 through 3.
 */
package com.brametec.config

enum class Mode(val value: Int) {
    OFF(0),
    NORMAL(1),
    AGGRESSIVE(2),
    VERY_AGGRESSIVE(3)
}
