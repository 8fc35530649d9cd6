/*
 * Tests a team's type string against the public and private constants.
 */
@file:JvmName("ITeamTypeKt")

package com.zalvono.dschat.data.model

fun ITeamType.isPublic() = type == ITeamType.TYPE_PUBLIC

fun ITeamType.isPrivate() = type == ITeamType.TYPE_PRIVATE
