/*
 * Hooks that a view receives once a chat API request has gone out, covering user state, channels,
 * notifications, teams, posts, votes, groups and schedules. Every hook has an empty default body,
 * so an implementer overrides only the actions it reacts to and ignores the rest. The interface
 * also inherits IBaseMvpView and IMvpViewError, so implementers take on those contracts as well.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import kotlin.time.Duration

/**
 * Callbacks invoked after chat API requests are sent.
 */
interface IChatApiView : IBaseMvpView, IMvpViewError {
    fun onUserSetSent() {}
    fun onSelfAwaySent() {}
    fun onSelfActiveSent() {}
    /**
     * Channel hooks take the channel id as an Int, while post hooks below take a Long post id, so
     * the two cannot be swapped without a compile error.
     */
    fun onChannelJoinSent(channelId: Int) {}
    fun onChannelLeaveSent(channelId: Int) {}
    fun onChannelMuteSent(channelId: Int) {}
    fun onChannelUnMuteSent(channelId: Int) {}
    fun onChannelStarSent(channelId: Int) {}
    fun onChannelUnStarSent(channelId: Int) {}
    fun onChannelCloseSent(channelId: Int) {}
    fun onChannelChatbotUnsubscribeSent(channelId: Int) {}
    /**
     * The pause length arrives as a kotlin.time.Duration rather than a raw number of units.
     */
    fun onNotificationPauseSent(duration: Duration) {}
    fun onNotificationResumeSent() {}
    fun onTeamShowSent() {}
    fun onTeamHideSent() {}
    fun onChannelShowSent() {}
    fun onChannelHideSent() {}
    fun onVoteCloseSent(postId: Long) {}
    fun onVoteDeleteSent(postId: Long) {}
    fun onPostStarSent(postId: Long) {}
    fun onPostUnstarSent(postId: Long) {}
    fun onPostSetSent() {}
    fun onPostPinSent(postId: Long) {}
    fun onPostUnpinSent(postId: Long) {}
    /**
     * The enabled flag and both bounds come back together, and start and end are Durations, not
     * clock instants.
     */
    fun onSetScheduleSnoozeSent(isEnabled: Boolean, start: Duration, end: Duration) {}
    fun onPostHashtagDeleteSent(postId: Long) {}
    fun onPostDeleteReminderSent(postId: Long) {}
    /**
     * One call carries every target channel id of the forward, not one call per channel.
     */
    fun onForwardPostSent(channelIdList: List<Int>) {}
    fun onChatbotInitSent(channelId: Int) {}
    fun onGroupCreateSent(channelId: Int) {}
    fun onConferenceSlashCommandCreateSent(channelId: Int, message: String) {}
    fun onConversationLeaveSent(channelId: Int) {}
    fun onAnonymousCreateSent(channelId: Int) {}
    /**
     * This hook is keyed by cronjobId, not by a post id.
     */
    fun onDeleteSchedulePostSent(cronjobId: Int) {}
    fun onGroupNameSetSent(channelId: Int) {}
    fun onGroupMemberInviteSent(userIdList: List<Int>) {}
    /**
     * Both the channel id and the full list of member ids are passed back in one call.
     */
    fun onGroupMemberListKickSent(channelId: Int, memberIdList: List<Int>) {}
}
