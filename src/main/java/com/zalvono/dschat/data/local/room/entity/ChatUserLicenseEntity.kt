/*
 * Pairs a user id with an optional license type for the chat_user_license table.
 */
package com.zalvono.dschat.data.local.room.entity

import com.zalvono.dschat.data.model.ILicenseType

class ChatUserLicenseEntity(
    val userId: Long,
    override val licenseType: Int? = null
) : ILicenseType {
    companion object {
        const val TABLE_NAME = "chat_user_license"
    }
}
