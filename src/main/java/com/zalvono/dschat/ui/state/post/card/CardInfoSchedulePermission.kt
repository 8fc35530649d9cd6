/*
 * Decides whether a scheduled post may be sent, returning Allow or the first reason it is blocked.
 * newInstance checks, in order, whether a channel exists, whether the user may post in it, whether
 * attached files are permitted, and finally whether any general mentions in the message are
 * allowed. Mention checks go through handleMentionPermission, which asks GeneralMentionValidator
 * which policy applies to this channel. Under NoLimit the All and Here spans are checked against
 * role permissions. Under Limit only the channel's member count decides.
 */
package com.zalvono.dschat.ui.state.post.card

import android.text.Spannable
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.state.admin.GeneralMentionValidator
import com.zalvono.dschat.widget.span.GeneralMentionSpan

/**
 * Allow is the only passing result; the other three name the single reason a post was rejected.
 */
sealed interface CardInfoSchedulePermission {
    data object Allow : CardInfoSchedulePermission
    data object NoSendPermission : CardInfoSchedulePermission
    data object NoUploadFilePermission : CardInfoSchedulePermission
    data object NoGeneralMentionPermission : CardInfoSchedulePermission

    companion object {
        fun newInstance(
            channel: ChatChannelEntity?,
            permission: ChannelPermission?,
            channelPostPermissionHelper: ChannelPostPermissionHelper,
            parsedMessage: Spannable,
            mentionBlockMemberLimit: Int,
            mentionBlockChannelWhitelist: Set<Long>,
            isAllowUpload: Boolean,
            fileList: List<PostFile>,
        ): CardInfoSchedulePermission {
            // A missing channel is reported as no send permission rather than a separate state.
            if (channel == null) {
                return NoSendPermission
            }
            val isPostableGeneral = channelPostPermissionHelper.isAllowSendMessage(
                role = channel,
                permission = permission,
            )
            // Spans are collected over the whole message, from 0 to its length, so every general
            // mention anywhere in the text is considered.
            val generalMentionSpanList = parsedMessage.getSpans(
                0,
                parsedMessage.length,
                GeneralMentionSpan::class.java
            )
            val isAllowPost = isPostableGeneral

            // Order matters because only the first failure is reported. A user without send
            // permission who also attached files gets NoSendPermission. The upload check fails
            // only when files are present, and the mention checks run only when at least one
            // general mention span exists.
            return when {
                !isAllowPost -> NoSendPermission
                !isAllowUpload && fileList.isNotEmpty() -> NoUploadFilePermission
                generalMentionSpanList.isEmpty() -> Allow
                else -> handleMentionPermission(
                    channel = channel,
                    permission = permission,
                    channelPostPermissionHelper = channelPostPermissionHelper,
                    mentionBlockMemberLimit = mentionBlockMemberLimit,
                    mentionBlockChannelWhitelist = mentionBlockChannelWhitelist,
                    generalMentionSpanList = generalMentionSpanList,
                )
            }
        }

        private fun handleMentionPermission(
            channel: ChatChannelEntity,
            permission: ChannelPermission?,
            channelPostPermissionHelper: ChannelPostPermissionHelper,
            mentionBlockMemberLimit: Int,
            mentionBlockChannelWhitelist: Set<Long>,
            generalMentionSpanList: Array<GeneralMentionSpan>,
        ): CardInfoSchedulePermission {
            // The validator is built from the channel id, the member limit and the whitelist; its
            // type alone chooses which of the two checks below runs.
            val whitelistValidator = GeneralMentionValidator.newInstance(
                channelId = channel.channelId,
                mentionBlockMemberLimit = mentionBlockMemberLimit,
                mentionBlockChannelWhitelist = mentionBlockChannelWhitelist,
            )
            return when (whitelistValidator) {
                GeneralMentionValidator.NoLimit -> handleMentionPermissionAdminNoLimit(
                    channel = channel,
                    permission = permission,
                    channelPostPermissionHelper = channelPostPermissionHelper,
                    generalMentionSpanList = generalMentionSpanList,
                )

                is GeneralMentionValidator.Limit -> handleMentionPermissionAdminLimit(
                    channel = channel,
                    whitelistValidator = whitelistValidator,
                )
            }
        }

        private fun handleMentionPermissionAdminNoLimit(
            channel: ChatChannelEntity,
            permission: ChannelPermission?,
            channelPostPermissionHelper: ChannelPostPermissionHelper,
            generalMentionSpanList: Array<GeneralMentionSpan>,
        ): CardInfoSchedulePermission {
            // Each permission is checked only against spans of its own kind. For example, if All
            // is denied but Here is allowed, a message holding only Here spans still returns
            // Allow.
            val isAllowMentionAllGeneral = channelPostPermissionHelper.isAllowMentionAll(channel, permission)
            val isAllowMentionHereGeneral = channelPostPermissionHelper.isAllowMentionHere(channel, permission)
            if (!isAllowMentionAllGeneral && generalMentionSpanList.any { spanInfo ->
                    spanInfo is GeneralMentionSpan.All
                }
            ) {
                return NoGeneralMentionPermission
            }
            if (!isAllowMentionHereGeneral && generalMentionSpanList.any { spanInfo ->
                    spanInfo is GeneralMentionSpan.Here
                }
            ) {
                return NoGeneralMentionPermission
            }
            return Allow
        }

        private fun handleMentionPermissionAdminLimit(
            channel: ChatChannelEntity,
            whitelistValidator: GeneralMentionValidator.Limit,
        ): CardInfoSchedulePermission {
            // A null member count is treated as 0 before validation. Any result other than true
            // blocks the mention, and the role-based All and Here permissions are not consulted on
            // this path.
            return when (whitelistValidator.validate(channel.totalMemberCount.orZero())) {
                true -> Allow
                else -> NoGeneralMentionPermission
            }
        }
    }
}
