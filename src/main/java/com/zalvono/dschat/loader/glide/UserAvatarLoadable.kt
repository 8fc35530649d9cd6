/*
 * Exposes a user entry that implementers may leave null.
 */
package com.zalvono.dschat.loader.glide

import com.zalvono.dschat.data.account.entry.UserEntry

interface UserAvatarLoadable {
    val userEntry: UserEntry?
}
