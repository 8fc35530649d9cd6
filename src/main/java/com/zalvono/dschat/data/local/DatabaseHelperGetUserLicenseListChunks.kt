package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity

/**
 * All pages are kept in one list, so memory grows with the number of licenses after offsetId.
 */
suspend fun DatabaseHelper.getUserLicenseListChunks(
    offsetId: Long?
): List<ChatUserLicenseEntity> {
    return buildList {
        var lastUserId = offsetId
        var result = _chatDatabase.userLicenseDao().getPartialUserLicenseListAfter(lastUserId)

        // Page through the licenses after the last seen user id until an empty page comes back
        while (result.isNotEmpty()) {
            addAll(result)
            lastUserId = result.last().userId
            result = _chatDatabase.userLicenseDao().getPartialUserLicenseListAfter(lastUserId)
        }
    }
}
