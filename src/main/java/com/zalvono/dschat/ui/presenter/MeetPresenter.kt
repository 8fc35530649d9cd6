/*
 * Runs the meeting actions of a chat fragment: creating a meeting link for a channel, fetching a
 * join link, copying a room URL to the clipboard and ending a room. Each public method launches a
 * coroutine in the fragment's lifecycle scope and hands it to cancelAndSet under a job name of its
 * own. Create and join first run an optional connection-limit check, then await a deferred from
 * MeetEntry and add a kick flag to the link when asked. The result goes to the view only while the
 * fragment is at least STARTED, and every failure is passed to reportMeetError on the main
 * dispatcher.
 */
package com.zalvono.dschat.ui.presenter

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.entry.MeetEntry
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.exception.MeetReachMeetingLimitException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.meet.MeetingLink
import com.zalvono.dschat.ext.copyToClipboard
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.IMeetMvpView
import com.zalvono.dschat.ui.presenter.fragment.BaseFragmentPresenter
import com.zalvono.dschat.util.comparator.AlphanumericComparator
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

@FragmentScope
class MeetPresenter @Inject constructor(
    private val _fragmentLifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _meetEntry: MeetEntry,
    private val _preferencesHelper: PreferencesHelper,
    private val _userEntry: UserEntry,
    private val _alphanumericComparator: AlphanumericComparator,
    private val _channelNameHelper: ChannelNameHelper,
    private val _userStatusHelper: UserStatusHelper,
) : BaseFragmentPresenter<IMeetMvpView>() {

    /**
     * Check asks the server about the connection limit before going on. Skip and KickOthers do not
     * ask, and KickOthers also adds kickOthersOnConnectionLimit=true to the returned link.
     */
    enum class ConnectionLimitMode {
        Check, Skip, KickOthers
    }

    /**
     * The steps run in a fixed order: find the channel, fill its member list, check the limit,
     * build the parameters, then request the link. Any step that stops early has already reported
     * its own error.
     */
    fun createMeetingLink(
        channelId: Int,
        isOneOnOneCall: Boolean,
        connectionLimitMode: ConnectionLimitMode
    ) {
        cancelAndSet(
            jobName = JOB_CREATE_MEETING_LINK,
            job = _fragmentLifecycle.scope.launch {
                val currentChannel = _accountManager.channelEntry.queryChannel(channelId) ?: run {
                    handleError(IllegalStateException("Channel not found: $channelId"))
                    return@launch
                }
                // Members must be loaded before the parameters are built, because the one-on-one
                // branch reads channel.userList to find the other user.
                loadMemberIntoChannel(currentChannel)
                if (!validateConnectionLimitIfNeeded(connectionLimitMode)) return@launch
                // Null means the parameter step has already reported a missing webhook or a
                // missing other user.
                val meetingParam = validateAndPrepareMeetingParam(currentChannel, isOneOnOneCall) ?: return@launch
                val meetingLinkDefer = createMeetingLinkDefer(meetingParam)
                try {
                    val meetingLink = meetingLinkDefer.oneshotAwait()
                    val wrapMeetingLinkIfNeeded = wrapMeetingLinkIfNeeded(meetingLink, connectionLimitMode)
                    // If the fragment is below STARTED when the link arrives, the link is dropped,
                    // not kept for later.
                    executeIfActive { mMvpView?.onGetMeetingLink(wrapMeetingLinkIfNeeded) }
                } catch (ex: Exception) {
                    handleError(ex)
                }
            }
        )
    }

    private suspend fun loadMemberIntoChannel(channel: ChatChannelEntity) {
        withContext(Dispatchers.IO) {
            // If the flow finishes without emitting, the channel's member list is left untouched.
            val allUser = _userEntry.flowOnUserList().firstOrNull() ?: return@withContext
            channel.loadMemberUserList(allUser.associateBy { it.userId })
        }
    }

    /**
     * Picks the MeetEntry request by parameter type. Only the one-on-one request passes the other
     * user's dsmUid.
     */
    private fun createMeetingLinkDefer(meetingParam: MeetingParam) = when (meetingParam) {
        is MeetingParam.MeetingCall -> _meetEntry.getOneOnOneCreateMeetingLink(
            meetingName = meetingParam.meetingName,
            webhookId = meetingParam.webhookId,
            channelId = meetingParam.channelId,
            otherUserDsmUid = meetingParam.otherDsmUid
        )

        is MeetingParam.MeetingRoom -> _meetEntry.getNormalTypeCreateMeetingLink(
            meetingName = meetingParam.meetingName,
            webhookId = meetingParam.webhookId,
            channelId = meetingParam.channelId
        )
    }

    /**
     * Under KickOthers, a link with no query gains ?kickOthersOnConnectionLimit=true, and a link
     * with a query keeps its parameters and gains &kickOthersOnConnectionLimit=true. A link that
     * does not parse as an http or https URL is returned unchanged, as is any link under Check or
     * Skip.
     */
    internal fun wrapMeetingLinkIfNeeded(meetingLink: MeetingLink, mode: ConnectionLimitMode): MeetingLink {
        val meetingLinkUrl = meetingLink.link.toHttpUrlOrNull()
        return if ((meetingLinkUrl != null) && (mode == ConnectionLimitMode.KickOthers)) {
            meetingLink.copy(
                link = meetingLinkUrl.newBuilder()
                    .addQueryParameter("kickOthersOnConnectionLimit", "true")
                    .build()
                    .toString()
            )
        } else meetingLink
    }

    /**
     * Follows the same flow as createMeetingLink, but with no channel lookup and no parameter
     * step, since the meeting already exists.
     */
    fun getJoinMeetingLink(meetingId: String, connectionLimitMode: ConnectionLimitMode) {
        cancelAndSet(
            jobName = JOB_GET_JOIN_MEETING_LINK,
            job = _fragmentLifecycle.scope.launch {
                if (!validateConnectionLimitIfNeeded(connectionLimitMode)) return@launch
                try {
                    val joinLinkDefer = _meetEntry.getJoinMeetingLink(meetingId)
                    val joinLink = joinLinkDefer.oneshotAwait()
                    val wrapMeetingLinkIfNeeded = wrapMeetingLinkIfNeeded(joinLink, connectionLimitMode)
                    executeIfActive { mMvpView?.onGetMeetingLink(wrapMeetingLinkIfNeeded) }
                } catch (ex: Exception) {
                    handleError(ex)
                }
            }
        )
    }

    /**
     * No connection-limit check runs here. getOrThrow turns a failed Result into an exception for
     * the catch below, and the copy happens only if the fragment is still at least STARTED.
     */
    fun copyMeetingRoomUrl(meetingId: String, context: Context) {
        cancelAndSet(
            JOB_FETCH_MEETING_LINK,
            _fragmentLifecycle.scope.launch {
                try {
                    val url = _meetEntry.fetchMeetingRoomLink(meetingId).getOrThrow()
                    executeIfActive { context.copyToClipboard(url.toString()) }
                } catch (ex: Exception) {
                    handleError(ex)
                }
            }
        )
    }

    /**
     * On success nothing is sent to the view; only failures surface, through handleError.
     */
    fun endMeetingRoom(meetingId: String) {
        cancelAndSet(
            jobName = JOB_END_MEETING_ROOM,
            job = _fragmentLifecycle.scope.launch {
                try {
                    val endMeetingRoomDefer = _meetEntry.endMeetingRoom(meetingId)
                    endMeetingRoomDefer.oneshotAwait()
                } catch (ex: CancellationException) {
                    throw ex
                } catch (ex: Throwable) {
                    handleError(ex)
                }
            }
        )
    }

    /**
     * Holds the inputs of the two link requests; MeetingCall adds the other participant's dsmUid.
     */
    private sealed interface MeetingParam {
        data class MeetingCall(
            val meetingName: String,
            val webhookId: String,
            val channelId: Int,
            val otherDsmUid: Long,
        ) : MeetingParam

        data class MeetingRoom(
            val meetingName: String,
            val webhookId: String,
            val channelId: Int,
        ) : MeetingParam
    }

    /**
     * Returns the parameters, or null after reporting why. It runs on IO because it queries the
     * user store.
     */
    private suspend fun validateAndPrepareMeetingParam(currentChannel: ChatChannelEntity, isOneOnOneCall: Boolean) =
        withContext(Dispatchers.IO) {
            val meetBotUser = _userEntry.queryMeetBotUser()
            // A meet bot user whose webhookId is blank counts as missing.
            if (meetBotUser == null || meetBotUser.webhookId.isBlank()) {
                handleError(IllegalStateException("Webhook ID not found for current user"))
                return@withContext null
            }
            // Meeting Room
            if (!isOneOnOneCall) {
                val meetingName = getMeetingName(currentChannel)
                return@withContext MeetingParam.MeetingRoom(
                    meetingName = meetingName,
                    webhookId = meetBotUser.webhookId,
                    channelId = currentChannel.channelId
                )
            }

            // Meeting Call - 1:1
            val otherDsmUid = if (currentChannel.isAnonymous) {
                // Only an anonymous channel yields another user here. For any other channel,
                // otherDsmUid stays null and the check below reports it.
                _userStatusHelper.getFirstOtherUser(currentChannel.userList, _preferencesHelper.myUserId)?.dsmUid
            } else null

            if (otherDsmUid == null) {
                handleError(IllegalStateException("otherDsmUid not found for current channel"))
                return@withContext null
            }

            val meetingName = getMeetingName(currentChannel)
            return@withContext MeetingParam.MeetingCall(
                meetingName = meetingName,
                webhookId = meetBotUser.webhookId,
                channelId = currentChannel.channelId,
                otherDsmUid = otherDsmUid
            )
        }

    /**
     * For an anonymous channel, a channel name "Zoe" and my name "Ann" sort to "Ann, Zoe", using
     * joinToString's default ", " separator. If my user is not found, only the channel name
     * remains.
     */
    private suspend fun getMeetingName(channel: ChatChannelEntity) = withContext(Dispatchers.IO) {
        val myUserId = _preferencesHelper.myUserId
        val format = _preferencesHelper.preferUsernameFormat
        val channelName = _channelNameHelper.displayNameInAllCases(channel, myUserId, format).toString()
        if (channel.isAnonymous.not()) return@withContext channelName

        // For anonymous channels, combine the channel name with my own name in sorted order.
        val myUserName = _userEntry.queryUser(myUserId)?.getPreferredName(format)
        listOfNotNull(channelName, myUserName)
            .sortedWith(_alphanumericComparator)
            .joinToString()
    }

    /**
     * Switches to Main so reportMeetError runs on the UI thread even when called from IO code such
     * as validateAndPrepareMeetingParam.
     */
    private suspend fun handleError(exception: Throwable) {
        withContext(Dispatchers.Main) {
            reportMeetError(exception)
        }
    }

    /**
     * Guards every call on the view or the context so that nothing runs once the fragment has
     * dropped below STARTED.
     */
    internal fun executeIfActive(block: () -> Unit) {
        if (_fragmentLifecycle.isLifecycleAtLeast(Lifecycle.State.STARTED)) block.invoke()
    }

    /**
     * Returns true to continue. Only Check mode calls the server. Success(true) falls through to
     * true. Success(false) reports MeetReachMeetingLimitException and returns false. A failure
     * reports its own exception and returns false.
     */
    private suspend fun validateConnectionLimitIfNeeded(mode: ConnectionLimitMode): Boolean {
        if (mode != ConnectionLimitMode.Check) return true

        val result = _meetEntry.sendCheckConnectionLimit()
        return when {
            result.isSuccess && !result.getOrThrow() -> {
                handleError(MeetReachMeetingLimitException())
                false
            }

            result.exceptionOrNull() != null -> {
                handleError(checkNotNull(result.exceptionOrNull()))
                false
            }

            else -> true
        }
    }

    companion object {
        /**
         * Falls back to an empty string when the class has no simple name.
         */
        internal val TAG = MeetPresenter::class.simpleName.orEmpty()
        /**
         * Each action passes its own key to cancelAndSet.
         */
        private const val JOB_CREATE_MEETING_LINK = "create_meeting_link"
        private const val JOB_GET_JOIN_MEETING_LINK = "get_join_meeting_link"
        private const val JOB_FETCH_MEETING_LINK = "fetch_meeting_link"
        private const val JOB_END_MEETING_ROOM = "end_meeting_room"
    }
}
