/*
 * Adds a Context marked with the ApplicationContext qualifier to the team entry contract.
 */
package com.zalvono.dschat.loader.glide

import android.content.Context
import com.zalvono.dschat.injection.qualifier.ApplicationContext

interface ContextTeamAvatarLoadable : TeamAvatarLoadable {
    @ApplicationContext
    val context: Context
}
