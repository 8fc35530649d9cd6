/*
 * Adds a Fragment that implementers must supply to the user entry contract.
 */
package com.zalvono.dschat.loader.glide

import androidx.fragment.app.Fragment

interface FragmentUserAvatarLoadable : UserAvatarLoadable {
    val fragment: Fragment
}
