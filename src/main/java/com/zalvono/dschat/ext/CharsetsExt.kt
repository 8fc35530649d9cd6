/*
 * URL-encodes a string, using the Charset overload on API 33 and newer and the charset-name
 * overload on older releases.
 */
package com.zalvono.dschat.ext

import android.os.Build

import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

fun String.urlEncoded(charset: Charset = StandardCharsets.UTF_8): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        URLEncoder.encode(this, charset)
    } else {
        URLEncoder.encode(this, charset.name())
    }
}
