/*
 * Pairs a mention's description text with the mentioned user's id.
 */
package com.zalvono.dschat.data.model

data class Mention(
    val description: String,
    val userId: Int
)
