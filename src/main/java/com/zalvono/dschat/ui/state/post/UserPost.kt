/*
 * Groups a post author's id, names and optional avatar version.
 */
package com.zalvono.dschat.ui.state.post

data class UserPost(
    val userId: Int,
    val avatarVersion: Long?,
    val username: String,
    val nickname: String,
)
