/*
 * Adds an accessor returning an Activity to the team entry contract.
 */
package com.zalvono.dschat.loader.glide

import android.app.Activity

interface ActivityTeamAvatarLoadable : TeamAvatarLoadable {
    fun getActivity(): Activity
}
