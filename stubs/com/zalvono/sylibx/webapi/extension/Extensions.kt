// Stand-in for the maker's web API helper library (sylibx.webapi): small extensions.
package com.zalvono.sylibx.webapi.extension

import okhttp3.Cookie

/** The value, or IllegalStateException when it is null. */
fun <T> T?.require(lazyMessage: () -> Any = { "Required value was null." }): T =
    this ?: throw IllegalStateException(lazyMessage().toString())

/** The same cookie with another domain (host-only kept as is). */
fun Cookie.copy(domain: String = this.domain): Cookie = Cookie.Builder().also { b ->
    b.name(name).value(value).path(path)
    if (hostOnly) b.hostOnlyDomain(domain) else b.domain(domain)
    if (persistent) b.expiresAt(expiresAt)
    if (secure) b.secure()
    if (httpOnly) b.httpOnly()
}.build()
