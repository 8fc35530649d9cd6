/*
 * Checks role for owner or member; null or any other value gives false.
 */
@file:JvmName("IRoleKt")

package com.zalvono.dschat.data.model

fun IRole.isOwner() = role == "owner"

fun IRole.isMember() = role == "member"
