/*
 * Wraps a value together with whether it was written inside double quotes, so that toString prints
 * it back in the same form.
 */
package com.zalvono.dschat.data.js

data class JavascriptObject(
    val value: Any,
    val isDoubleQuoteFormat: Boolean,
) {
    override fun toString(): String {
        return "\"$value\"".takeIf { isDoubleQuoteFormat } ?: value.toString()
    }


    companion object {
        fun from(str: String): JavascriptObject {
            // Quotes are stripped only when present at both ends: "\"a\"" gives a with the flag
            // set, while "\"a" is kept as is.
            val trimmedSTR = str.removeSurrounding("\"")

            return JavascriptObject(
                value = trimmedSTR,
                isDoubleQuoteFormat = str != trimmedSTR
            )
        }
    }
}
