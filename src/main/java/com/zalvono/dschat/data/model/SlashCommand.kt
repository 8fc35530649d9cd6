/*
 * Wraps a slash command for autocomplete; toString prefixes a slash unless the command is empty.
 */
package com.zalvono.dschat.data.model

data class SlashCommand(val commend: String, val userId: Int) : Autocomplete {

    override fun toString(): String {
        return if (commend.isEmpty()) {
            ""
        } else {
            "/$commend"
        }
    }
}
