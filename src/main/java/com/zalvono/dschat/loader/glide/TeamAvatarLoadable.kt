/*
 * Exposes a team entry that implementers may leave null.
 */
package com.zalvono.dschat.loader.glide

import com.zalvono.dschat.data.account.entry.TeamEntry

interface TeamAvatarLoadable {
    val teamEntry: TeamEntry?
}
