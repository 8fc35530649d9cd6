/*
 * Immutable display data for another user's profile, where hasTalkedToDisabled may be null.
 */
package com.zalvono.dschat.ui.state.user

data class UserProfile(
    val dsmUid: Long,
    val displayName: String,
    val avatarVersion: Long,
    val hasTalkedToDisabled: Boolean?,
    val isOnline: Boolean,
    val email: String,
    val description: String,
)
