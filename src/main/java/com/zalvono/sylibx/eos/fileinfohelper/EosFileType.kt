/*
 * Categories of files; valueOf(Int) maps an ordinal back, and unknown values become OTHER.
 */
package com.zalvono.sylibx.eos.fileinfohelper

enum class EosFileType {
    OTHER, DOCUMENT, AUDIO, IMAGE, VIDEO, CODE;

    companion object {
        fun valueOf(value: Int): EosFileType {
            return entries.firstOrNull { it.ordinal == value } ?: OTHER
        }
    }
}
