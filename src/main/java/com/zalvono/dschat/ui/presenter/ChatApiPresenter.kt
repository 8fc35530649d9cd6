/*
 * Turns chat actions from the UI (presence, notification pause, channel, team, group, chatbot,
 * post, reminder, bookmark and vote changes) into requests on AccountManager's entries, and sends
 * each outcome back to the attached view or to a callback from the caller. There are two paths.
 * Many methods subscribe an Rx chain on the io scheduler, observe it on the main thread, report to
 * an mMvpView callback or to onError, and register the Disposable under a DP_ key through
 * cancelAndSetDisposable. Methods that take a LifecycleOwner go through doInLifecycle instead,
 * which awaits the first result in the owner's lifecycleScope and passes it to onSent. The DP_
 * keys are the only state that calls of one action share, and some keys are shared by two methods.
 * Each view call goes through mMvpView?., so nothing is delivered while mMvpView is null.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.exception.ExceedMaxGroupMemberException
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.VoteChoice
import com.zalvono.dschat.data.model.VoteOptions
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.util.SlashUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ExecutorService
import javax.inject.Inject
import androidx.lifecycle.withStateAtLeast
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst

/**
 * AccountManager supplies the entries that build each request, and PermissionRepository supplies
 * the group size limit. The IRxDisposable members delegate to rxDisposableProvider, while
 * coroutine jobs are handed to cancelAndSet.
 */
class ChatApiPresenter @Inject constructor(
    private val _accountManager: AccountManager,
    private val _permissionRepository: PermissionRepository
)
    : BaseCoroutinePresenter<IChatApiView>()
    , IRxDisposable
{
    // Each DP_ key names the slot that one action's Disposable or Job is registered under. The
    // public keys can be used from other classes and the private ones only here. A key shared by
    // two methods, such as DP_SET_CHANNEL_IS_STAR or DP_SET_VOTE, puts both methods' requests in
    // the same slot.
    companion object {
        @JvmField
        val TAG: String = ChatApiPresenter::class.java.simpleName
        const val DP_ANONYMOUS_CREATE = "anonymous_create"
        const val DP_SET_SELF_IS_ACTIVE = "set_user_is_active"
        private const val DP_PAUSE_NOTIFICATION = "pause_notification"
        const val DP_SET_CHANNEL_IS_SHOW = "set_channel_is_show"
        const val DP_SET_CHANNEL_IS_STAR = "set_channel_is_star"
        const val DP_SET_CHANNEL_IS_MUTE = "set_channel_is_mute"
        const val DP_SET_CHANNEL_IS_JOIN = "set_channel_is_join"
        const val DP_SET_TEAM_IS_SHOW = "set_team_is_show"
        const val DP_SET_TEAM_IS_JOIN = "set_team_is_joined"
        const val DP_GROUP_CREATE = "group_create"
        const val DP_SET_GROUP_NAME = "set_group_name"
        const val DP_GROUP_INVITE_MEMBER = "group_invite_member"
        const val DP_SUBSCRIBE_CHATBOT = "subscribe_chatbot"
        const val DP_UNSUBSCRIBE_CHATBOT = "unsubscribe_chatbot"
        private const val DP_SET_SCHEDULE_SNOOZE = "set_schedule_snooze"
        const val DP_CREATE_SCHEDULE_POST = "create_schedule_post"
        private const val DP_EDIT_SCHEDULE_POST = "edit_schedule_post"
        private const val DP_DELETE_SCHEDULE_POST = "delete_schedule_post"
        private const val DP_SET_POST_IS_SUBSCRIBE = "set_post_is_subscribe"
        private const val DP_SET_POST_IS_PIN = "set_post_is_pin"
        private const val DP_SET_POST_REACTION = "set_post_reaction"
        const val DP_SET_POST_HASHTAG = "set_post_hashtag"
        private const val DP_DELETE_POST_REACTION = "delete_post_reaction"
        private const val DP_DELETE_HASHTAG = "delete_hashtag"
        private const val DP_VIEW_CHANNEL_ALL_THREADS = "view_channel_all_threads"
        private const val DP_VIEW_CHANNEL_SINGLE_THREAD = "view_channel_single_thread"
        const val DP_KICK_GROUP_MEMBER = "kick_group_member"
        const val DP_FORWARD_MESSAGE = "forward_message"
        private const val DP_SET_POST = "set_post"
        private const val DP_DELETE_REMINDER = "delete_reminder"
        const val DP_SET_REMINDER = "set_reminder"
        private const val DP_CHECK_SCHEDULE_POST_EXISTS = "check_schedule_post_exists"
        private const val DP_CHECK_REMINDER_POST_EXISTS = "check_reminder_post_exists"
        private const val DP_FETCH_REMINDER_POST = "fetch_reminder_post"
        private const val DP_ENTER_CHANNEL = "enter_channel"
        private const val DP_FETCH_CHANNEL = "fetch_channel"
        const val DP_LEAVE_CONVERSATION = "leave_conversation"
        private const val DP_CREATE_BOOKMARK = "create_bookmark"
        private const val DP_SET_BOOKMARK = "set_bookmark"
        private const val DP_DELETE_BOOKMARK = "delete_bookmark"
        private const val DP_APPLY_CHANNEL_TAB = "apply_channel_tab"
        private const val DP_APPLY_POST_BOOKMARK = "apply_post_bookmark"
        private const val DP_SHARE_POST = "share_post"
        private const val DP_CREATE_VOTE = "create_vote"
        private const val DP_SET_VOTE = "set_vote"
        private const val DP_CLOSE_VOTE = "close_vote"
        private const val DP_DELETE_VOTE = "delete_vote"
        private const val DP_CHECK_POST_EXISTS = "check_post_exists"
        private const val DP_CREATE_CONFERENCE_SLASH_COMMAND = "create_conference_slash_command"
        private const val DP_CLOSE_CHANNEL = "close_channel"
        const val DP_SET_USER = "set_user"
    }

    // Holds this presenter's Rx Disposables by DP_ key. The IRxDisposable overrides at the end of
    // the class all forward to it.
    private val rxDisposableProvider = RxDisposableProvider()

    fun activeSelf()
    {
        // Passing false clears the always-offline flag, so the user shows as active. awaySelf
        // passes true.
        internalSetSelfIsAlwaysOffline(false)
    }

    fun awaySelf()
    {
        internalSetSelfIsAlwaysOffline(true)
    }

    private fun internalSetSelfIsAlwaysOffline(isAlwaysOffline:Boolean)
    {
        // subscribeOn(Schedulers.io()) runs the request on an io thread wherever it sits in the
        // chain. observeOn moves both callbacks to the main thread, where the view may be touched.
        // The Rx methods below repeat this pattern.
        val disposable = _accountManager
            .userEntry
            .sendSetIsAlwaysOffline(isAlwaysOffline)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // The same flag that was sent picks the confirmation. true leads to
                    // onSelfAwaySent and false leads to onSelfActiveSent.
                    if (isAlwaysOffline) {
                        mMvpView?.onSelfAwaySent()
                    } else {
                        mMvpView?.onSelfActiveSent()
                    }
                },
                { e ->
                    Log.e(TAG, "internalSetSelfIsAlwaysOffline() failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        // activeSelf and awaySelf both register under DP_SET_SELF_IS_ACTIVE, so they share one
        // slot.
        cancelAndSetDisposable(DP_SET_SELF_IS_ACTIVE, disposable)
    }

    fun pauseNotification(duration: Duration) = internalSetNotification(duration)
    // Duration.ZERO serves as the resume signal, because internalSetNotification treats any
    // duration that is not positive as a resume.
    fun resumeNotification() = internalSetNotification(Duration.ZERO)

    private fun internalSetNotification(duration: Duration)
    {
        val disposable = _accountManager
            .userEntry
            .sendSetPreferenceSnooze(duration)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Only a strictly positive duration counts as a pause. For example, 30.minutes
                    // reports onNotificationPauseSent(30m). Duration.ZERO, and also a negative
                    // duration, end in onNotificationResumeSent.
                    if (duration > Duration.ZERO) {
                        mMvpView?.onNotificationPauseSent(duration)
                    } else {
                        mMvpView?.onNotificationResumeSent()
                    }
                },
                { e ->
                    Log.e(TAG, "resumeNotification() failed", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_PAUSE_NOTIFICATION, disposable)
    }

    fun showChannel(channelId: Int) = internalSetChannelIsShow(channelId, true)
    fun hideChannel(channelId: Int) = internalSetChannelIsShow(channelId, false)

    private fun internalSetChannelIsShow(channelId: Int, isShow: Boolean)
    {
        // Show and hide go through one request carrying a Boolean, and both register under
        // DP_SET_CHANNEL_IS_SHOW.
        val disposable = _accountManager
            .channelEntry
            .sendChannelIsShow(channelId, isShow)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (isShow) {
                        mMvpView?.onChannelShowSent()
                    } else {
                        mMvpView?.onChannelHideSent()
                    }
                },
                { e ->
                    Log.e(TAG, "internalSetChannelIsShow() failed", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_SET_CHANNEL_IS_SHOW, disposable)
    }

    // Channel

    // Stars the channel, then shows its team
    fun starChannelWithTeam(channelId: Int, teamId: Long)
    {
        // flatMap sends the team request only after the star request emits, so a failed star never
        // shows the team. A failure in either request reaches onError. Success is reported only as
        // onChannelStarSent, with no separate team callback.
        val disposable = _accountManager
            .channelEntry
            .sendChannelIsStar(channelId, true)
            .flatMap {
                _accountManager
                    .teamEntry
                    .sendTeamIsShow(teamId, true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onChannelStarSent(channelId)
                },
                { e ->
                    Log.e(TAG, "internalSetChannelIsStar() failed", e)
                    mMvpView?.onError(e)
                }
            )
        // Uses the same key as internalSetChannelIsStar, so this chain shares one slot with a
        // plain star or unstar.
        cancelAndSetDisposable(DP_SET_CHANNEL_IS_STAR, disposable)
    }

    fun starChannel(channelId: Int) = internalSetChannelIsStar(channelId, true)
    fun unstarChannel(channelId: Int) = internalSetChannelIsStar(channelId, false)

    private fun internalSetChannelIsStar(channelId: Int, isStar: Boolean)
    {
        val disposable = _accountManager
            .channelEntry
            .sendChannelIsStar(channelId, isStar)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (isStar) {
                        mMvpView?.onChannelStarSent(channelId)
                    } else {
                        mMvpView?.onChannelUnStarSent(channelId)
                    }
                },
                { e ->
                    Log.e(TAG, "internalSetChannelIsStar() failed", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_SET_CHANNEL_IS_STAR, disposable)
    }

    // @JvmOverloads generates a Java overload without notificationType, which then defaults to
    // null.
    @JvmOverloads
    fun muteChannel(channelId: Int, notificationType: String? = null) = internalSetChannelIsMute(channelId, true, notificationType)
    @JvmOverloads
    fun unMuteChannel(channelId: Int, notificationType: String? = null) = internalSetChannelIsMute(channelId, false, notificationType)

    private fun internalSetChannelIsMute(channelId: Int, isMute: Boolean, notificationType: String?)
    {
        // notificationType is passed for both of the last two parameters of
        // sendSetChannelPreference. With the default, both are null.
        val disposable = _accountManager
            .channelEntry
            .sendSetChannelPreference(channelId, isMute, notificationType, notificationType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (isMute) {
                        mMvpView?.onChannelMuteSent(channelId)
                    } else {
                        mMvpView?.onChannelUnMuteSent(channelId)
                    }
                },
                { e ->
                    Log.e(TAG, "internalSetChannelIsMute() failed", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_SET_CHANNEL_IS_MUTE, disposable)
    }

    fun joinChannel(channelId: Int) = internalSetChannelIsJoin(channelId, true)
    fun leaveChannel(channelId: Int) = internalSetChannelIsJoin(channelId, false)

    // Uses sendDisjoinGroup rather than the join toggle, and reports through
    // onConversationLeaveSent, which is separate from the onChannelLeaveSent that leaveChannel
    // reports.
    fun leaveConversation(channelId: Int) {
        val disposable = _accountManager
            .channelEntry
            .sendDisjoinGroup(channelId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onConversationLeaveSent(channelId)
                },
                { e ->
                    Log.e(TAG, "leaveConversation() failed", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_LEAVE_CONVERSATION, disposable)
    }

    // Sends sendCloseChannel for the channel and reports onChannelCloseSent with its id. Failures
    // are logged under ChannelPresenter.TAG rather than this class's TAG.
    fun closeChannel(channelId: Int) {
        val disposable = _accountManager
            .channelEntry
            .sendCloseChannel(channelId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onChannelCloseSent(channelId)
                },
                { e ->
                    Log.e(ChannelPresenter.TAG, "closeChannel() failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_CLOSE_CHANNEL, disposable)
    }

    private fun internalSetChannelIsJoin(channelId: Int, isJoin: Boolean)
    {
        // Join and leave share DP_SET_CHANNEL_IS_JOIN. The view learns which of the two succeeded
        // from the callback chosen by isJoin, not from the emitted value.
        val disposable = _accountManager
            .channelEntry
            .sendChannelNamedIsJoin(channelId, isJoin)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (isJoin) {
                        mMvpView?.onChannelJoinSent(channelId)
                    } else {
                        mMvpView?.onChannelLeaveSent(channelId)
                    }
                },
                { e ->
                    Log.e(TAG, "internalSetChannelIsJoin() failed", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_SET_CHANNEL_IS_JOIN, disposable)
    }

    // Team

    fun showTeam(teamId: Long) = internalSetTeamIsShow(teamId, true)
    // Team visibility follows the channel pattern, with a Long team id and its own key,
    // DP_SET_TEAM_IS_SHOW.
    fun hideTeam(teamId: Long) = internalSetTeamIsShow(teamId, false)

    private fun internalSetTeamIsShow(teamId: Long, isShow: Boolean)
    {
        val disposable = _accountManager
            .teamEntry
            .sendTeamIsShow(teamId, isShow)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (isShow) {
                        mMvpView?.onTeamShowSent()
                    } else {
                        mMvpView?.onTeamHideSent()
                    }
                },
                { e ->
                    Log.e(TAG, "internalSetTeamIsShow() failed", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_SET_TEAM_IS_SHOW, disposable)
    }

    // onSent defaults to a no-op, so a caller can join or leave without listening for completion.
    fun joinTeam(owner: LifecycleOwner, teamId: Long, onSent: () -> Unit = {})
        = internalSetTeamIsJoin(owner, teamId, true, onSent)
    fun leaveTeam(owner: LifecycleOwner, teamId: Long, onSent: () -> Unit = {})
        = internalSetTeamIsJoin(owner, teamId, false, onSent)

    private fun internalSetTeamIsJoin(owner: LifecycleOwner, teamId: Long, isJoin: Boolean, onSent: () -> Unit)
    {
        // The request's result is discarded: the wrapper lambda calls onSent() with no argument,
        // whatever the observable emits.
        val observable = _accountManager.teamEntry.sendTeamIsJoin(teamId, isJoin)
        owner.doInLifecycle(
            DP_SET_TEAM_IS_JOIN, observable, errorTag = "internalSetTeamIsJoin", onSent = { onSent() }
        )
    }

    // Chatbot Channel

    fun subscribeChatbot(chatbotId: Int)
    {
        // The value the request emits goes straight to onChatbotInitSent as the channel id.
        val disposable = _accountManager
            .channelEntry
            .sendInitChatbot(chatbotId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { channelId ->
                    mMvpView?.onChatbotInitSent(channelId)
                },
                { e ->
                    Log.e(TAG, "subscribeChatbot() failed", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_SUBSCRIBE_CHATBOT, disposable)
    }

    fun unsubscribeChatbotChannel(channelId: Int)
    {
        // fromCallable runs the blocking chatbot lookup when the chain is subscribed, on the io
        // thread set by subscribeOn, not on the caller's thread. A channel with no chatbot throws
        // NullPointerException, which skips the send and reaches onError.
        val disposable = Observable
            .fromCallable {
                _accountManager.compoundEntry.queryChatbotByChannelBlocking(channelId)
                    ?: throw NullPointerException("Chatbot id is null channel($channelId)")
            }
            .flatMap { entity ->
                _accountManager.channelEntry.sendUnsubscribeChatbot(entity.userId)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onChannelChatbotUnsubscribeSent(channelId)
                },
                { e ->
                    Log.e(TAG, "unsubscribeChatbotChannel() failed", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_UNSUBSCRIBE_CHATBOT, disposable)
    }

    // Group Channel

    fun inviteGroupMemberList(channelId: Int, userIdList: List<Int>, totalUserIdList: List<Int>)
    {
        // The limit is checked against the size of totalUserIdList, not against the invitees in
        // userIdList. For example, with 51 ids in totalUserIdList and a limit of 50, nothing is
        // sent and the view gets ExceedMaxGroupMemberException.Invite(50).
        internalCheckGroupMember(
            totalUserIdList.size,
            {
                val disposable = _accountManager
                    .channelEntry
                    .sendInviteGroupMemberList(channelId, userIdList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            mMvpView?.onGroupMemberInviteSent(userIdList)
                        },
                        { e ->
                            Log.e(TAG, "inviteGroupMemberList() failed", e)
                            mMvpView?.onError(e)
                        }
                    )
                // Registered inside onPass, so a refused invite never touches the
                // DP_GROUP_INVITE_MEMBER slot.
                cancelAndSetDisposable(DP_GROUP_INVITE_MEMBER, disposable)
            },
            { maxCount ->
                ExceedMaxGroupMemberException.Invite(maxCount)
            }
        )
    }

    fun createAnonymous(otherUserId: Int)
    {
        // The emitted value is taken as the new channel's id and passed to onAnonymousCreateSent.
        val disposable = _accountManager
            .channelEntry
            .sendInitAnonymous(otherUserId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { channelId ->
                    mMvpView?.onAnonymousCreateSent(channelId)
                },
                { e ->
                    Log.e(TAG, "createAnonymous() failed", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_ANONYMOUS_CREATE, disposable)
    }

    fun createGroup(userIdList: List<Int>)
    {
        // Here the whole userIdList counts toward the limit, and the failure branch builds the
        // Create variant of the exception.
        internalCheckGroupMember(
            userIdList.size,
            {
                val disposable = _accountManager
                    .channelEntry
                    .sendCreateGroup(userIdList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { channelId ->
                            mMvpView?.onGroupCreateSent(channelId)
                        },
                        { e ->
                            Log.e(TAG, "createGroup() failed", e)
                            mMvpView?.onError(e)
                        }
                    )
                cancelAndSetDisposable(DP_GROUP_CREATE, disposable)
            },
            { maxCount ->
                ExceedMaxGroupMemberException.Create(maxCount)
            }
        )

    }

    // Because the function is inline, onPass and onFailed are inlined into each caller, and onPass
    // can register a Disposable as if written there.
    private inline fun internalCheckGroupMember(
        totalMemberCount: Int,
        onPass: () -> Unit,
        onFailed: (maxCount: Int) -> ExceedMaxGroupMemberException
    ) {
        // The check fails only when the count is strictly greater. With a limit of 50, a count of
        // 50 passes and 51 fails. The limit is read from PermissionRepository twice on failure:
        // once for the test and once for the exception.
        if (totalMemberCount > get_maxGroupMemberCount()) {
            mMvpView?.onError(onFailed(get_maxGroupMemberCount()))
            // Returning here means no request is sent and onPass never runs.
            return
        }
        onPass()
    }

    fun setGroupName(channelId: Int, name: String)
    {
        val disposable = _accountManager
            .channelEntry
            .sendSetGroupName(channelId, name)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onGroupNameSetSent(channelId)
                },
                { e ->
                    Log.e(TAG, "setGroupName() failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_SET_GROUP_NAME, disposable)
    }

    // Forward
    fun forwardPost(postId: Long, channelIdList: List<Int>) {
        // One sendForwardPost call covers all target channels, and the same channelIdList is
        // passed back to onForwardPostSent.
        val disposable = _accountManager.postEntry.sendForwardPost(postId, channelIdList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onForwardPostSent(channelIdList)
                },
                { e ->
                    Log.e(TAG, "forwardPost() failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_FORWARD_MESSAGE, disposable)
    }

    // ScheduleSnooze

    fun createSchedulePost(
        owner: LifecycleOwner,
        channelId: Int,
        message: String,
        sendAt: Long,
        fileIdList: List<String>? = null,
        onSent: (cronjobId: Int) -> Unit
    ) {
        // orEmpty turns a null fileIdList into an empty list, so the entry always receives a
        // non-null list.
        val observable = _accountManager.postEntry.sendCreateSchedulePost(
            channelId, message, sendAt, fileIdList.orEmpty()
        )
        // onSent receives the value the create request emits, named cronjobId. editSchedulePost
        // and deleteSchedulePost take an id of the same name.
        owner.doInLifecycle(
            DP_CREATE_SCHEDULE_POST, observable, errorTag = "createSchedulePost", onSent = onSent
        )
    }

    fun editSchedulePost(
        owner: LifecycleOwner,
        cronjobId: Int,
        message: String,
        sendAt: Long,
        fileIdList: List<String>? = null,
        onSent: (isSuccess: Boolean) -> Unit = {}
    ) {
        // Editing also uses orEmpty for the file ids, and onSent receives the Boolean the request
        // emits.
        val observable = _accountManager.postEntry.sendSetSchedulePost(
            cronjobId, message, sendAt, fileIdList.orEmpty()
        )
        owner.doInLifecycle(
            DP_EDIT_SCHEDULE_POST, observable, onSent = onSent, errorTag = "editSchedulePost"
        )
    }

    fun deleteSchedulePost(cronjobId: Int)
    {
        val disposable = _accountManager
            .postEntry
            .sendDeleteSchedulePost(cronjobId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onDeleteSchedulePostSent(cronjobId)
                },
                { e ->
                    Log.e(TAG, "deleteSchedulePost() failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_DELETE_SCHEDULE_POST, disposable)
    }

    fun setScheduleSnooze(isEnable: Boolean, start: Duration, end: Duration)
    {
        // Durations are sent as whole seconds converted to Int. For example, a start of 90.minutes
        // becomes 5400, and 90.5 seconds becomes 90. Here subscribeOn and observeOn come in the
        // other order, which has the same effect.
        val disposable = _accountManager
            .userEntry
            .sendSetPreferenceScheduleSnooze(isEnable, start.inWholeSeconds.toInt(), end.inWholeSeconds.toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The view receives the original Duration values, not the second counts that
                    // were sent.
                    mMvpView?.onSetScheduleSnoozeSent(isEnable, start, end)
                },
                { e ->
                    Log.e(TAG, "setScheduleSnooze() failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_SET_SCHEDULE_SNOOZE, disposable)
    }

    // Reply

    fun subscribePost(owner: LifecycleOwner, postId: Long, onSent: () -> Unit = {}) {
        // The errorTag passed along names this method in the log line.
        internalSetPostIsSubscribe(owner, postId, true, onSent, "subscribePost")
    }

    fun unsubscribePost(owner: LifecycleOwner, postId: Long, onSent: () -> Unit = {}) {
        internalSetPostIsSubscribe(owner, postId, false, onSent, "unsubscribePost")
    }

    // onSent is crossinline because it is called from inside the lambda handed to doInLifecycle,
    // which runs later in a coroutine. A non-local return from it is therefore not allowed.
    private inline fun internalSetPostIsSubscribe(
        owner: LifecycleOwner,
        postId: Long,
        isSubscribe: Boolean,
        crossinline onSent: () -> Unit,
        errorTag: String
    ) {
        // Subscribe and unsubscribe share the key DP_SET_POST_IS_SUBSCRIBE.
        val observable = _accountManager.postEntry.sendSetPostIsSubscribe(postId, isSubscribe)
        owner.doInLifecycle(
            DP_SET_POST_IS_SUBSCRIBE, observable, errorTag = errorTag, onSent = { onSent() }
        )
    }

    // Reminder Pinned
    fun pinPost(postId: Long) = internalSetPostIsPin(postId, true)
    fun unpinPost(postId: Long) = internalSetPostIsPin(postId, false)

    private fun internalSetPostIsPin(postId: Long, isPin: Boolean)
    {
        // Pin and unpin share DP_SET_POST_IS_PIN. postId is echoed to whichever callback isPin
        // selects.
        val disposable = _accountManager
            .postEntry
            .sendSetPostIsPin(postId, isPin)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (isPin) {
                        mMvpView?.onPostPinSent(postId)
                    } else {
                        mMvpView?.onPostUnpinSent(postId)
                    }
                },
                { e ->
                    Log.e(TAG, "internalSetPostIsPin() failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_SET_POST_IS_PIN, disposable)
    }

    // Reaction

    fun setReaction(owner: LifecycleOwner, postId: Long, emojiName: String, onSent: () -> Unit = {})
    {
        // Setting and deleting a reaction use separate keys, DP_SET_POST_REACTION and
        // DP_DELETE_POST_REACTION.
        val observable = _accountManager.postEntry.sendSetPostReaction(postId, emojiName)
        owner.doInLifecycle(
            DP_SET_POST_REACTION, observable, errorTag = "setReaction", onSent = { onSent() }
        )
    }

    // Hashtag

    fun setHashtag(owner: LifecycleOwner, postId: Long, hashtag: String, onSent: () -> Unit)
    {
        // Unlike the methods around it, onSent has no default here, so every caller must pass one.
        val observable = _accountManager.postEntry.sendSetPostHashtag(postId, hashtag)
        owner.doInLifecycle(
            DP_SET_POST_HASHTAG, observable, errorTag = "setHashtag", onSent = { onSent() }
        )
    }

    fun deleteReaction(owner: LifecycleOwner, postId: Long, emojiName: String, onSent: () -> Unit = {})
    {
        val observable = _accountManager.postEntry.sendDeletePostReaction(postId, emojiName)
        owner.doInLifecycle(
            DP_DELETE_POST_REACTION, observable, errorTag = "deleteReaction", onSent = { onSent() }
        )
    }

    fun closeVote(postId: Long) {
        val disposable = _accountManager.postEntry.sendCloseVote(postId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onVoteCloseSent(postId)
                },
                { e ->
                    Log.e(TAG, "closeVote() failed:", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_CLOSE_VOTE, disposable)
    }

    fun deleteVote(postId: Long) {
        val disposable = _accountManager.postEntry.sendDeleteVote(postId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onVoteDeleteSent(postId)
                },
                { e ->
                    Log.e(TAG, "deleteVote() failed:", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_DELETE_VOTE, disposable)
    }

    fun createConferenceSlashCommand(channelId: Int, message: String, thread: ExecutorService? = null) {
        // defer postpones the blocking querySlashCommandListBlocking call until subscription, so
        // it runs on the scheduler chosen by subscribeOn rather than on the caller's thread. If
        // thread is given, that is its executor wrapped by Schedulers.from; otherwise it is io.
        val disposable = Observable.defer {
            Observable.fromIterable(_accountManager.userEntry.querySlashCommandListBlocking())
        }
            .filter { user ->
                user.slash?.let { it.cmd == SlashUtil.parseSlashCommandFromMessage(message) } == true
            }
            .flatMap {
                // A sendCreateSlashCommand goes out for each user whose slash cmd equals the
                // command parsed from message. A user with a null slash is dropped by the == true
                // test. Each emission calls onConferenceSlashCommandCreateSent, so two matches
                // give two callbacks, and no match completes with no callback and no error.
                _accountManager.userEntry.sendCreateSlashCommand(channelId, message, it.userId)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(thread?.let { Schedulers.from(it) } ?: Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onConferenceSlashCommandCreateSent(channelId, message)
                },
                { e ->
                    Log.e(TAG, "createConferenceSlashCommand() failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_CREATE_CONFERENCE_SLASH_COMMAND, disposable)
    }

    fun deletePostHashtag(postId: Long, hashtag: Hashtag)
    {
        val disposable = _accountManager
            .postEntry
            .sendDeletePostHashtag(postId, hashtag)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onPostHashtagDeleteSent(postId)
                },
                { e ->
                    Log.e(TAG, "deletePostHashtag() failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_DELETE_HASHTAG, disposable)
    }

    // User

    fun setUser(nickname: String, description: String, email: String, avatar: File?, isRemoveAvatar: Boolean)
    {
        // When isRemoveAvatar is true, avatar is ignored and the profile is sent with the avatar
        // removed. Otherwise avatar, which may be null, goes to sendSetProfile. Both branches get
        // the same scheduling and callbacks.
        val disposable = if (isRemoveAvatar) {
            _accountManager.userEntry.sendSetProFileAndRemoveAvatar(nickname, description, email)
        } else {
            _accountManager.userEntry.sendSetProfile(nickname, description, email, avatar)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onUserSetSent()
                },
                { e ->
                    Log.e(TAG, "setUser() failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_SET_USER, disposable)
    }

    // Thread

    fun viewChannelAllThreads(owner: LifecycleOwner, channelId: Int, onSent: (Long) -> Unit = {}) {
        // onSent receives the Long the request emits. The default state CREATED means the request
        // normally runs once per owner.
        val observable = _accountManager.channelEntry.sendViewChannelAllThreads(channelId)
        owner.doInLifecycle(
            DP_VIEW_CHANNEL_ALL_THREADS, observable, errorTag = "viewChannelAllThreads", onSent = onSent
        )
    }

    fun viewChannelSingleThread(
        owner: LifecycleOwner,
        channelId: Int,
        threadId: Long,
        lifecycleState: Lifecycle.State,
        onSent: (Long) -> Unit = {}
    ) {
        // Here the caller chooses lifecycleState. With STARTED, for example, the request is sent
        // again each time the owner returns to STARTED.
        val observable = _accountManager.channelEntry.sendViewChannelSingleThread(channelId, threadId)
        // Failures are only logged, not reported to the view
        owner.doInLifecycle(
            DP_VIEW_CHANNEL_SINGLE_THREAD, observable, errorTag = "viewChannelSingleThread", onSent = onSent,
            onError = {}, lifecycleState = lifecycleState
        )
    }

    // Group
    fun kickGroupMemberList(channelId: Int, memberIdList: List<Int>)
    {
        // defer builds the kick request only when the chain is subscribed, on the io thread, not
        // when kickGroupMemberList is called.
        val disposable = Observable
            .defer {
                _accountManager
                    .channelEntry
                    .sendKickGroupUserList(channelId, memberIdList)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onGroupMemberListKickSent(channelId, memberIdList)
                },
                { e ->
                    Log.e(TAG, "kickGroupMemberList failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_KICK_GROUP_MEMBER, disposable)
    }

    // Post

    fun setPost(postId: Long, message: String, fileIdList: List<String>)
    {
        val disposable = _accountManager
            .postEntry.sendSetPost(postId, message, fileIdList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onPostSetSent()
                },
                { e ->
                    Log.e(TAG, "setPost failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_SET_POST, disposable)
    }

    // Reminder

    fun deletePostReminder(postId: Long)
    {
        val disposable = _accountManager.postEntry.sendDeletePostReminder(postId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mMvpView?.onPostDeleteReminderSent(postId)
                },
                { e ->
                    Log.e(TAG, "deletePostReminder failed: ", e)
                    mMvpView?.onError(e)
                }
            )
        cancelAndSetDisposable(DP_DELETE_REMINDER, disposable)
    }

    fun setPostReminder(owner: LifecycleOwner, postId: Long, remindAt: Long, onSent: (isSuccess: Boolean) -> Unit = {})
    {
        // remindAt is passed on as given, and onSent receives the Boolean the request emits.
        val observable = _accountManager.postEntry.sendSetPostReminder(postId, remindAt)
        owner.doInLifecycle(
            DP_SET_REMINDER, observable, errorTag = "setPostReminder", onSent = onSent
        )
    }

    fun checkReminderPostExists(owner: LifecycleOwner, postId: Long, onSent: (isExists: Boolean) -> Unit = {})
    {
        // Asks for one entry with nextCount = 1 and maps the pair's second part to whether it is
        // non-empty. One returned reminder gives true, and an empty list gives false.
        val observable = _accountManager.postEntry.fetchPostReminderList(postId = postId, nextCount = 1).map { it.second.isNotEmpty() }
        owner.doInLifecycle(
            DP_CHECK_REMINDER_POST_EXISTS, observable, errorTag = "checkReminderPostExists", onSent = onSent
        )
    }

    fun checkSchedulePostExists(owner: LifecycleOwner, cronjobId: Int, onSent: (isExists: Boolean) -> Unit = {})
    {
        // Performs the same one-entry existence check for schedule posts, keyed by cronjobId.
        val observable = _accountManager.postEntry.fetchSchedulePostList(cronjobId = cronjobId, nextCount = 1).map { it.second.isNotEmpty() }
        owner.doInLifecycle(
            DP_CHECK_SCHEDULE_POST_EXISTS, observable, errorTag = "checkSchedulePostExists", onSent = onSent
        )
    }

    fun fetchReminderOriginPost(
        owner: LifecycleOwner,
        channelId: Int,
        postId: Long,
        threadId: Long?,
        onSent: (ChatPostEntity) -> Unit = {}
    ) {
        // threadId may be null and is passed on as is. onSent receives the ChatPostEntity the
        // fetch emits.
        val observable = _accountManager.postEntry.fetchReminderOriginPost(channelId, postId, threadId)
        owner.doInLifecycle(
            DP_FETCH_REMINDER_POST, observable, errorTag = "fetchReminderOriginPost", onSent = onSent
        )
    }

    // Channel

    fun enterChannel(owner: LifecycleOwner, channelId: Int, onSent: (isSuccess: Boolean) -> Unit = {}) {
        val observable = _accountManager.channelEntry.sendEnterChannel(channelId)
        owner.doInLifecycle(
            DP_ENTER_CHANNEL, observable, errorTag = "enterChannel", onSent = onSent
        )
    }

    fun fetchChannel(owner: LifecycleOwner, channelId: Int, onSent: (ChatChannelEntity) -> Unit = {}) {
        // onSent receives only the first ChatChannelEntity emitted. doInLifecycle uses awaitFirst,
        // so any later emissions are not delivered.
        val observable = _accountManager.channelEntry.fetchChannel(channelId)
        owner.doInLifecycle(
            DP_FETCH_CHANNEL, observable, errorTag = "fetchChannel", onSent = onSent
        )
    }

    // Bookmark

    fun createBookmark(owner: LifecycleOwner, name: String, colorName: String, onSent: (bookmarkId: Long) -> Unit = {}) {
        // onSent receives the new bookmark's id as emitted by sendCreateBookmark.
        val observable = _accountManager.bookmarkEntry.sendCreateBookmark(name, colorName)
        owner.doInLifecycle(
            DP_CREATE_BOOKMARK, observable, errorTag = "createBookmark", onSent = onSent
        )
    }

    fun setBookmark(owner: LifecycleOwner, bookmarkId: Long, name: String, colorName: String, onSent: (isSuccess: Boolean) -> Unit = {}) {
        val observable = _accountManager.bookmarkEntry.sendSetBookmark(bookmarkId, name, colorName)
        owner.doInLifecycle(
            DP_SET_BOOKMARK, observable, errorTag = "setBookmark", onSent = onSent
        )
    }

    fun deleteBookmark(owner: LifecycleOwner, bookmarkId: Long, onSent: (isSuccess: Boolean) -> Unit = {}) {
        val observable = _accountManager.bookmarkEntry.sendDeleteBookmark(bookmarkId)
        owner.doInLifecycle(
            DP_DELETE_BOOKMARK, observable, errorTag = "deleteBookmark", onSent = onSent
        )
    }

    fun applyPostBookmark(owner: LifecycleOwner, postId: Long, bookmarkIdList: List<Long>, onSent: (isSuccess: Boolean) -> Unit = {}) {
        // bookmarkIdList is handed over whole, so an empty list is passed through as is.
        val observable = _accountManager.postEntry.sendSetPostBookmark(postId, bookmarkIdList)
        owner.doInLifecycle(
            DP_APPLY_POST_BOOKMARK, observable, errorTag = "applyPostBookmark", onSent = onSent
        )
    }

    // Channel Tab

    fun applyChannelTab(owner: LifecycleOwner, channelTabId: Long, channelIdList: List<Int>, onSent: () -> Unit = {}) {
        // The emitted result is dropped, because onSent takes no argument.
        val observable = _accountManager.channelEntry.sendApplyChannelTab(channelTabId, channelIdList)
        owner.doInLifecycle(
            DP_APPLY_CHANNEL_TAB, observable, errorTag = "applyChannelTab", onSent = { onSent() }
        )
    }

    // Search
    fun checkPostExists(owner: LifecycleOwner, channelId: Int, postId: Long, threadId: Long?, onSent: (isExists: Boolean) -> Unit = {}) {
        val observable = _accountManager.postEntry.checkPostExists(channelId, postId, threadId)
        owner.doInLifecycle(
            DP_CHECK_POST_EXISTS, observable, errorTag = "checkPostExists", onSent = onSent
        )
    }

    // Share
    fun sharePost(
        owner: LifecycleOwner,
        channelIdList: List<Int>,
        message: String,
        fileIdList: List<String>,
        onSent: () -> Unit = {}
    ) {
        val observable = _accountManager.postEntry.sendSharePost(channelIdList, message, fileIdList)
        owner.doInLifecycle(
            DP_SHARE_POST, observable, errorTag = "sharePost", onSent = { onSent() }
        )
    }

    // Vote
    fun createVote(
        owner: LifecycleOwner,
        channelId: Int,
        message: String,
        voteChoiceList: List<VoteChoice>,
        voteOptions: VoteOptions,
        onSent: (isSuccess: Boolean) -> Unit = {}
    ) {
        // This method shares the key DP_CREATE_VOTE with sendCreateVote. This one goes through
        // doInLifecycle's coroutine path, and sendCreateVote goes through a Disposable.
        val observable = _accountManager.postEntry.sendCreateVote(channelId, message, voteChoiceList, voteOptions)
        owner.doInLifecycle(
            DP_CREATE_VOTE, observable, errorTag = "createVote", onSent = onSent
        )
    }

    fun setVote(
        owner: LifecycleOwner,
        channelId: Int,
        postId: Long,
        message: String,
        voteChoiceList: List<VoteChoice>,
        voteOptions: VoteOptions,
        isEditable: Boolean,
        onSent: (isSuccess: Boolean) -> Unit = {}
    ) {
        // isEditable is passed as given here, while sendSetVote always sends true.
        val observable = _accountManager.postEntry.sendSetVote(
            channelId, postId, message, voteChoiceList, voteOptions, isEditable
        )
        owner.doInLifecycle(
            DP_SET_VOTE, observable, errorTag = "setVote", onSent = onSent
        )
    }

    // Sent from the create-vote dialog, which closes at once: the outcome only reaches the view
    // if it is still attached.
    fun sendCreateVote(
        channelId: Int,
        title: String,
        votes: List<String>,
        isMultiChoose: Boolean,
        isAnonymousVoting: Boolean,
        isAllowOthersAddOption: Boolean,
        isAutoClose: Boolean,
        autoCloseOnTime: Long?
    ) {
        // expireAt takes autoCloseOnTime only when isAutoClose is true and a time is given, and 0L
        // otherwise. For example, isAutoClose false with autoCloseOnTime 5000 gives 0, and
        // isAutoClose true with null also gives 0.
        val options = VoteOptions(
            isMultiple = isMultiChoose,
            isAnonymous = isAnonymousVoting,
            isAddOption = isAllowOthersAddOption,
            expireAt = autoCloseOnTime?.takeIf { isAutoClose } ?: 0L
        )
        // Each string becomes a VoteChoice with only _text set. The success handler does nothing,
        // so only failures reach the view.
        val disposable = _accountManager.postEntry.sendCreateVote(channelId, title, votes.map { VoteChoice(_text = it) }, options)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({}, { e ->
                Log.e(TAG, "sendCreateVote() failed: ", e)
                mMvpView?.onError(e)
            })
        cancelAndSetDisposable(DP_CREATE_VOTE, disposable)
    }

    // Editing a vote sends its title, options and the anonymous flag; the channel comes from the
    // stored post.
    fun sendSetVote(postId: Long, title: String, votes: List<String>, isAnonymousVoting: Boolean) {
        // The post's channelId is read from the database inside fromCallable, on the io thread. An
        // unknown post throws NoSuchElementException, so the send is skipped and onError is
        // called. Only isAnonymous is set in VoteOptions.
        val disposable = Observable
            .fromCallable { _accountManager._databaseHelper.queryPost(postId)?.channelId ?: throw NoSuchElementException("post $postId") }
            .flatMap { channelId ->
                _accountManager.postEntry.sendSetVote(
                    channelId, postId, title, votes.map { VoteChoice(_text = it) }, VoteOptions(isAnonymous = isAnonymousVoting), true
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({}, { e ->
                Log.e(TAG, "sendSetVote() failed: ", e)
                mMvpView?.onError(e)
            })
        cancelAndSetDisposable(DP_SET_VOTE, disposable)
    }

    // Awaits the first value of observable on Dispatchers.IO. Then, once the owner's lifecycle is
    // at least minState, it calls onSent(true); the emitted Boolean itself is not passed on.
    private suspend fun checkPostExistsInLifecycle(
        observable: Observable<Boolean>,
        owner: LifecycleOwner,
        minState: Lifecycle.State,
        errorTag: String,
        onSent: (Boolean) -> Unit,
    ) {
        try {
            withContext(Dispatchers.IO) { observable.oneshotAwait() }
            // withStateAtLeast suspends until the lifecycle reaches minState, so onSent never runs
            // while the owner is below that state.
            owner.lifecycle.withStateAtLeast(minState) { onSent(true) }
        } catch (e: CancellationException) { // rethrow CancellationException
            // Rethrowing keeps a cancelled coroutine cancelled. If the Throwable branch caught it
            // instead, a normal cancellation would be logged and shown as an error.
            throw e
        } catch (t: Throwable) {
            Log.e(TAG, "$errorTag failed: ", t)
            // Errors are likewise delivered only once the lifecycle is at least minState.
            owner.lifecycle.withStateAtLeast(minState) {
                mMvpView?.onError(t)
            }
        }
    }

    // Bridges an Observable to a suspend call. firstOrError takes the first item, an empty source
    // fails with NoSuchElementException, and cancelling the coroutine disposes the subscription.
    private suspend fun <T : Any> Observable<T>.oneshotAwait(): T = suspendCancellableCoroutine { cont ->
        val disposable = firstOrError().subscribe(ReminderResume(cont), ReminderFailure(cont))
        // Without this handler, a cancelled coroutine would leave the Rx subscription running.
        cont.invokeOnCancellation(ReminderCancel(disposable))
    }

    // Used as the success consumer in oneshotAwait, where it resumes the continuation with the
    // single value.
    private class ReminderResume<T>(private val cont: CancellableContinuation<T>) : (T) -> Unit {
        override fun invoke(value: T) {
            cont.resume(value)
        }
    }

    // Resumes the continuation so that the Rx error is thrown at the suspension point.
    private class ReminderFailure<T>(private val cont: CancellableContinuation<T>) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            cont.resumeWithException(error)
        }
    }

    // Runs when the coroutine is cancelled and disposes the Rx subscription. The cause is not
    // used.
    private class ReminderCancel(private val disposable: Disposable) : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            disposable.dispose()
        }
    }

    // Runs the request while the owner is at least in lifecycleState and delivers its first result
    private inline fun <T> LifecycleOwner.doInLifecycle(
        dpName: String,
        observable: Observable<T>,
        crossinline onSent: (result: T) -> Unit,
        errorTag: String,
        crossinline onError: (e: Throwable) -> Unit = { e -> mMvpView?.onError(e) },
        lifecycleState: Lifecycle.State = Lifecycle.State.CREATED
    ) {
        // launch runs in the owner's lifecycleScope, so the job ends when the owner is destroyed,
        // and the Job is passed to cancelAndSet under dpName. repeatOnLifecycle starts the block
        // each time the owner reaches lifecycleState and cancels it when the owner falls below
        // that state, so one call can send its request more than once.
        cancelAndSet(dpName, lifecycleScope.launch {
            repeatOnLifecycle(lifecycleState) {
                val result = try {
                    // awaitFirst returns the first emission and resumes in the scope's main-thread
                    // context, so onSent and onError run on the main thread. An observable that
                    // completes empty throws NoSuchElementException, which the Throwable branch
                    // reports.
                    observable.subscribeOn(Schedulers.io()).awaitFirst()
                } catch (e: CancellationException) {
                    // Falling below lifecycleState cancels the block. Rethrowing keeps that
                    // cancellation from being logged and shown as an error.
                    throw e
                } catch (e: Throwable) {
                    Log.e(TAG, "$errorTag() failed: ", e)
                    onError(e)
                    // This ends only the current run of the block, so onSent is skipped. The next
                    // time the owner reaches lifecycleState, the request is tried again.
                    return@repeatOnLifecycle
                }
                onSent(result)
            }
        })
    }

    // implement IRxDisposable
    override fun cancelAllDisposable() = rxDisposableProvider.cancelAllDisposable()
    // Each IRxDisposable override forwards to rxDisposableProvider, so the Disposables registered
    // by the Rx methods are all held in that one object.
    override fun cancelAndSetDisposable(dpName: String, disposable: Disposable): Disposable? =
        rxDisposableProvider.cancelAndSetDisposable(dpName, disposable)
    override fun cancelDisposable(dpName: String): Disposable? =
        rxDisposableProvider.cancelDisposable(dpName)
    override fun getDisposable(dpName: String): Disposable? =
        rxDisposableProvider.getDisposable(dpName)

    // The limit is read from PermissionRepository on every call, with no caching in this class.
    private fun get_maxGroupMemberCount():Int = _permissionRepository.maxGroupMemberCount
}
