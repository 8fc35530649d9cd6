/*
 * Turns a meeting post event into user-facing text: event messages, a content title, a content
 * description and whether to show the phone-call UI. Each public method tests the event flags of a
 * PostMeet in a fixed order and picks the first match, so events that match no branch yield an
 * empty string. The user who triggered the event is looked up by uid through the user store,
 * compared with the signed-in user from preferences, and named in the preferred username format.
 * Start and end times are formatted through DateTimeUtil with the application context.
 */
package com.zalvono.dschat.ui.helper

import android.content.Context
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.PostMeet
import com.zalvono.dschat.ext.toTimeString
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.DateTimeUtil
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds

@UserScope
class MeetPostMessageHelper @Inject constructor(@param:ApplicationContext private val _appContext: Context, private val _userEntry: UserEntry, private val _preferencesHelper: PreferencesHelper) {

    /**
     * Flags are tested top to bottom, so a post with several flags set gets the message of the
     * earliest matching branch, and one with no known flag gets an empty string.
     */
    fun getMeetingEventMessage(postMeet: PostMeet): String {
        return if (postMeet.isCallStartEvent || postMeet.isCallConnectEvent) {
            // Read once into a local because each read of triggeredUser runs a new user lookup.
            val triggeredUser = postMeet.triggeredUser
            if (isSelf(triggeredUser)) {
                _appContext.getString(R.string.call_initiated_by_you)
            } else {
                val preferredName = preferName(triggeredUser)
                _appContext.getString(R.string.call_initiated, preferredName)
            }
        } else if (postMeet.isCallEndEvent) {
            // Both triggeredUserPreferName and endDateTimeString are computed on access, so each
            // call repeats the lookup and the formatting.
            _appContext.getString(R.string.call_ended,
                postMeet.triggeredUserPreferName,
                postMeet.endDateTimeString)
        } else if (postMeet.isCallCancelEvent) {
            getMeetCallCancelEventMessage(postMeet)
        } else if (postMeet.isSessionStartEvent) {
            _appContext.getString(R.string.message_session_start, postMeet.triggeredUserPreferName)
        } else if (postMeet.isSessionEndEvent) {
            _appContext.getString(R.string.message_session_end_with_name, postMeet.triggeredUserPreferName, postMeet.name)
        } else if (postMeet.isMeetingClosedEvent) {
            _appContext.getString(R.string.message_meeting_closed, postMeet.name, postMeet.triggeredUserPreferName)
        } else if (postMeet.isSummaryPublishedEvent) {
            _appContext.getString(R.string.meeting_summary_published, postMeet.name, postMeet.startDateTimeString, postMeet.triggeredUserPreferName)
        } else if (postMeet.isSummaryReadyEvent) {
            _appContext.getString(R.string.meeting_summary_ready, postMeet.name, postMeet.startDateTimeString)
        } else {
            ""
        }
    }

    /**
     * Call events are titled with the other party's name, session events with the meeting name,
     * and everything else gets an empty title.
     */
    fun getMeetingContentTitle(postMeet: PostMeet): String {
        return if (postMeet.isCallStartEvent || postMeet.isCallConnectEvent) {
            _appContext.getString(R.string.call_with_other, postMeet.triggeredUserPreferName)
        } else if (postMeet.isSessionStartEvent || postMeet.isSessionUpdateEvent) {
            postMeet.name
        } else {
            ""
        }
    }

    fun getMeetingContentDescription(postMeet: PostMeet): String {
        return if (postMeet.isCallStartEvent) {
            if (isSelf(postMeet.triggeredUser)) {
                _appContext.getString(R.string.call_calling)
            } else {
                ""
            }
        } else if (postMeet.isCallConnectEvent) {
            // Elapsed time since the call was connected
            val connectTime = postMeet.connectTime
            // Measured against the wall clock at call time, so a call connected 90000 ms ago gives
            // a 90000 ms duration; the text does not update unless this is called again.
            var duration = System.currentTimeMillis() - connectTime
            duration.milliseconds.toTimeString()
        } else if (postMeet.isSessionStartEvent || postMeet.isSessionUpdateEvent) {
            postMeet.description
        } else {
            ""
        }
    }

    /**
     * True only for a call start triggered by someone else, which is an incoming call; an unknown
     * triggering user also counts as someone else.
     */
    fun isShowPhoneCall(postMeet: PostMeet): Boolean {
        return postMeet.isCallStartEvent && !isSelf(postMeet.triggeredUser)
    }

    private fun getMeetCallCancelEventMessage(postMeet: PostMeet): String {
        val triggeredUser = postMeet.triggeredUser
        return if (isSelf(triggeredUser)) {
            _appContext.getString(R.string.call_cancelled_outgoing_simplified)
        } else {
            _appContext.getString(R.string.call_cancelled_incoming_simplified, preferName(triggeredUser))
        }
    }

    /**
     * Null when no user matches triggeredByUid, which the callers handle as someone else with an
     * empty name.
     */
    private val PostMeet.triggeredUser: ChatUserEntity?
        get() = _userEntry.queryUserByDsmUidBlocking(triggeredByUid)

    private val PostMeet.triggeredUserPreferName: String
        get() = preferName(triggeredUser)

    private val PostMeet.startDateTimeString: String
        get() = DateTimeUtil.getDateTime(_appContext, startTimeMs)

    private val PostMeet.endDateTimeString: String
        get() = DateTimeUtil.getDateTime(_appContext, endTimeMs)

    private fun isSelf(chatUser: ChatUserEntity?): Boolean {
        // A null user is never treated as self.
        return chatUser != null && chatUser.userId == _preferencesHelper.myUserId
    }

    private fun preferName(chatUser: ChatUserEntity?): String {
        // Falls back to an empty string, so messages for an unknown user show a blank name instead
        // of failing.
        return chatUser?.getPreferredName(_preferencesHelper.preferUsernameFormat) ?: ""
    }
}
