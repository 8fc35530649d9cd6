/*
 * Holds one user as a removable chip: a data class whose showName satisfies RemovableChip, built
 * from a stored ChatUserEntity by the companion factory, which resolves names, status and defaults
 * in one pass.
 */
package com.zalvono.dschat.ui.state.conversation.add

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.widget.chip.RemovableChip

data class InputUser(
        val userId: Int,
        val dsmUid: Long,
        override val showName: CharSequence,
        val preferredName: String,
        val searchName: String,
        val isOnline: Boolean,
        val email: String,
        val isActivated: Boolean,
        val avatarVersion: Long
) : RemovableChip {

    companion object {

        fun newInstance(
                user: ChatUserEntity,
                preferFormat: PreferUsernameFormat,
                userStatusHelper: UserStatusHelper,
                licenseMap: Map<Long, ILicenseType>
        ): InputUser = user.run {
            // Inside run the entity is the receiver, so bare names read from user; a missing
            // dsmUid or avatarVersion becomes zero through orZero, a null profile gives an empty
            // email, and isActivated is decided by the status helper against licenseMap.
            InputUser(
                    userId = userId,
                    dsmUid = dsmUid.orZero(),
                    showName = displayName,
                    preferredName = getPreferredName(preferFormat),
                    searchName = concatName,
                    isOnline = isOnline,
                    email = profile?.email ?: "",
                    isActivated = userStatusHelper.isUserActivatedHuman(this, licenseMap),
                    avatarVersion = avatarVersion.orZero()
            )
        }
    }
}
