/*
 * Groups a server address, an account name and whether HTTPS is used.
 */
package com.zalvono.dschat.data.model

data class InputField(
    val address: String,
    val account: String,
    val isHttps: Boolean
)
