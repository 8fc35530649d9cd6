/*
 * Names the two team visibility types, public and private.
 */
package com.zalvono.dschat.data.model

interface ITeamType {
    val type: String

    companion object {
        const val TYPE_PUBLIC = "public"
        const val TYPE_PRIVATE = "private"
    }
}
