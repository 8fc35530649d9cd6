/*
 * Adds the mailto prefix unless present, ignoring letter case.
 */
@file:JvmName("ChatEmailLinkSpanKt")

package com.zalvono.dschat.widget.span

internal fun String.withMailtoScheme() =
    if (startsWith("mailto:", true)) this
    else "mailto:$this"
