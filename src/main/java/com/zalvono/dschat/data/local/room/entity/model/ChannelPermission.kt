/*
 * Holds a channel's send-message rule and three allow flags, built from two permission value
 * objects by the companion factory. When constructed directly, each flag defaults to allowed.
 */
package com.zalvono.dschat.data.local.room.entity.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zalvono.dschat.data.vo.chat.PermissionChannelVo
import com.zalvono.dschat.data.vo.chat.PermissionMemberChannelVo
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ChannelPermission(
        val sendMessage: SendMessagePermission? = null,
        val isAllowForward: Boolean = true,
        val isAllowMentionAll: Boolean = true,
        val isAllowMentionHere: Boolean = true
) : Parcelable {
    companion object {
        /**
         * A missing send option falls back to "all", and a null send flag counts as false. Each
         * other flag is true only when its option is exactly "allow", so null or any other value
         * gives false.
         */
        fun fromPermissionVo(permVo: PermissionChannelVo, memberPermVo: PermissionMemberChannelVo) = ChannelPermission(
                sendMessage = SendMessagePermission(permVo.sendMessageOption ?: "all", mapOf(
                        "all" to (permVo.isAllowSendMessage == true),
                        "specific" to (memberPermVo.isAllowSendMessage == true)
                )),
                isAllowForward = permVo.forwardMessageOption == "allow",
                isAllowMentionAll = permVo.mentionAllOption == "allow",
                isAllowMentionHere = permVo.mentionHereOption == "allow"
        )
    }
}
