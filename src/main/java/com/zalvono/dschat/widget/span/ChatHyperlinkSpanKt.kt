/*
 * Adds http to scheme-less links with numeric IP hosts, otherwise https.
 */
@file:JvmName("ChatHyperlinkSpanKt")

package com.zalvono.dschat.widget.span

import android.net.InetAddresses

internal fun String.withSchemeIfMissing(): String {
    if (contains("://"))
        return this

    // From a:8080/b?c the cuts leave host a.
    val host = substringBefore('/').substringBefore('?').substringBefore('#').substringBefore(':')
    val schemeValue = if (InetAddresses.isNumericAddress(host)) {
        "http"
    } else {
        "https"
    }

    return "$schemeValue://$this"
}
