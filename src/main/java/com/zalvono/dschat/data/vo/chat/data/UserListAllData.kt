/*
 * Bundles chat user rows, user license rows and an optional own profile into one value.
 */
package com.zalvono.dschat.data.vo.chat.data

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.vo.chat.ProfileVo

data class UserListAllData(
    val userList: List<ChatUserEntity>,
    val userLicenseList: List<ChatUserLicenseEntity>,
    val selfProfileVo: ProfileVo?
)
