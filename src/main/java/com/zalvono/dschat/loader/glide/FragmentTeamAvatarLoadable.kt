/*
 * Adds a Fragment that implementers must supply to the team entry contract.
 */
package com.zalvono.dschat.loader.glide

import androidx.fragment.app.Fragment

interface FragmentTeamAvatarLoadable : TeamAvatarLoadable {
    val fragment: Fragment
}
