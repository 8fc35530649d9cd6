/*
 * Bundles an index, a StringFormatType and an IntRange for one format argument.
 */
package com.zalvono.dschat.ext

import com.zalvono.dschat.util.format.StringFormatType

import kotlin.ranges.IntRange

internal data class StringFormatArg(
    val index: Int,
    val type: StringFormatType,
    val range: IntRange,
)
