/*
 * Adds an accessor returning an Activity to the user entry contract.
 */
package com.zalvono.dschat.loader.glide

import android.app.Activity

interface ActivityUserAvatarLoadable : UserAvatarLoadable {
    fun getActivity(): Activity
}
