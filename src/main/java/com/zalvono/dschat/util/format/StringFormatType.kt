/*
 * Maps a format conversion character to a value type; any character other than s, d, f or b yields
 * OTHER.
 */
package com.zalvono.dschat.util.format

enum class StringFormatType {
    STRING, INT, FLOAT, BOOLEAN, OTHER;

    companion object {
        fun fromChar(ch: Char) = when(ch) {
            's' -> STRING
            'd' -> INT
            'f' -> FLOAT
            'b' -> BOOLEAN
            else -> OTHER
        }
    }
}
