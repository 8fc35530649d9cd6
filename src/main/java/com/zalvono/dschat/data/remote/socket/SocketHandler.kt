/*
 * Takes socket events for the signed-in user and turns each into a job that updates the local
 * database, repositories or in-memory state. Every public method hands its work to enqueueJob,
 * which adds it to the single _jobSequencer built on the user coroutine scope. Most events
 * delegate to package-level job functions or job classes that receive this handler and the event
 * tag. A few small events are handled inline. The internal helpers change channel rows through
 * _databaseHelper.setChannelColumnsChanged by registering one transform per channel id. Inside a
 * job, failures are logged under the event tag and stop there, while cancellation is rethrown.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import com.zalvono.dschat.data.remote.socket.createChannel as createChannelJob
import com.zalvono.dschat.data.remote.socket.createChannelMemberGroup as createChannelMemberGroupJob
import com.zalvono.dschat.data.remote.socket.createChannelTab as createChannelTabJob
import com.zalvono.dschat.data.remote.socket.createGroup as createGroupJob
import android.util.Log

import com.zalvono.dschat.data.account.entry.PostEntry
import com.zalvono.dschat.data.account.repository.BookmarkRepository
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository
import com.zalvono.dschat.data.account.repository.ChannelRepository
import com.zalvono.dschat.data.account.repository.ChannelTabRepository
import com.zalvono.dschat.data.account.repository.CollectionRepository
import com.zalvono.dschat.data.account.repository.GroupRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.account.repository.MeetingRoomRepository
import com.zalvono.dschat.data.account.repository.PreferencesRepository
import com.zalvono.dschat.data.account.repository.TeamMemberRepository
import com.zalvono.dschat.data.event.ChannelViewEvent
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberGroupRoleInfo
import com.zalvono.dschat.data.model.collection.RemindPostModel
import com.zalvono.dschat.data.model.meet.MeetingRoom
import com.zalvono.dschat.data.vo.chat.AdminSettingVo
import com.zalvono.dschat.data.vo.chat.AppErrorVo
import com.zalvono.dschat.data.vo.chat.ChannelApplyChannelTabVo
import com.zalvono.dschat.data.vo.chat.ChannelDisjoinMeVo
import com.zalvono.dschat.data.vo.chat.ChannelDisjoinOtherVo
import com.zalvono.dschat.data.vo.chat.ChannelGlobalHideVo
import com.zalvono.dschat.data.vo.chat.ChannelJoinMeVo
import com.zalvono.dschat.data.vo.chat.ChannelJoinOtherVo
import com.zalvono.dschat.data.vo.chat.ChannelMemberGroupCreateVo
import com.zalvono.dschat.data.vo.chat.ChannelMemberGroupDeleteVo
import com.zalvono.dschat.data.vo.chat.ChannelMemberGroupRoleInfoVo
import com.zalvono.dschat.data.vo.chat.ChannelMemberGroupSetRoleVo
import com.zalvono.dschat.data.vo.chat.ChannelPreferenceVo
import com.zalvono.dschat.data.vo.chat.ChannelSetRoleVo
import com.zalvono.dschat.data.vo.chat.ChannelTabCreateVo
import com.zalvono.dschat.data.vo.chat.ChannelTabDeleteVo
import com.zalvono.dschat.data.vo.chat.ChannelTabOrderUpdateVo
import com.zalvono.dschat.data.vo.chat.ChannelTabUpdateVo
import com.zalvono.dschat.data.vo.chat.ChannelTabVo
import com.zalvono.dschat.data.vo.chat.ChannelTypingVo
import com.zalvono.dschat.data.vo.chat.ChannelViewCommentAtVo
import com.zalvono.dschat.data.vo.chat.ChannelVo
import com.zalvono.dschat.data.vo.chat.GroupCreateVo
import com.zalvono.dschat.data.vo.chat.GroupDeleteVo
import com.zalvono.dschat.data.vo.chat.GroupUpdateVo
import com.zalvono.dschat.data.vo.chat.LicenseUpdateVo
import com.zalvono.dschat.data.vo.chat.MeetMeetingClosedVo
import com.zalvono.dschat.data.vo.chat.PermissionChannelVo
import com.zalvono.dschat.data.vo.chat.PermissionMemberChannelVo
import com.zalvono.dschat.data.vo.chat.PermissionMemberTeamVo
import com.zalvono.dschat.data.vo.chat.PermissionTeamVo
import com.zalvono.dschat.data.vo.chat.PostApplyBookmarkVo
import com.zalvono.dschat.data.vo.chat.PostBookmarkCreateVo
import com.zalvono.dschat.data.vo.chat.PostBookmarkDeleteVo
import com.zalvono.dschat.data.vo.chat.PostBookmarkUpdateVo
import com.zalvono.dschat.data.vo.chat.PostDeleteVo
import com.zalvono.dschat.data.vo.chat.PostScheduleDeleteVo
import com.zalvono.dschat.data.vo.chat.PostScheduleVo
import com.zalvono.dschat.data.vo.chat.PostSubscribeVo
import com.zalvono.dschat.data.vo.chat.PostUnsubscribeVo
import com.zalvono.dschat.data.vo.chat.PostVo
import com.zalvono.dschat.data.vo.chat.SystemSetPermissionVo
import com.zalvono.dschat.data.vo.chat.TeamDisjoinMeVo
import com.zalvono.dschat.data.vo.chat.TeamDisjoinOtherVo
import com.zalvono.dschat.data.vo.chat.TeamJoinMeVo
import com.zalvono.dschat.data.vo.chat.TeamJoinOtherVo
import com.zalvono.dschat.data.vo.chat.TeamMemberGroupCreateVo
import com.zalvono.dschat.data.vo.chat.TeamMemberGroupDeleteVo
import com.zalvono.dschat.data.vo.chat.TeamMemberGroupRoleInfoVo
import com.zalvono.dschat.data.vo.chat.TeamMemberGroupSetRoleVo
import com.zalvono.dschat.data.vo.chat.TeamSetRoleVo
import com.zalvono.dschat.data.vo.chat.TeamVo
import com.zalvono.dschat.data.vo.chat.UserVo
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.helper.ChannelPostUnreadHelper
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper
import com.zalvono.dschat.util.disjoin.ChatEventBus
import com.zalvono.dschat.util.job.JobSequencer

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

/**
 * One handler per user scope, injected with its coroutine scope and the repositories and helpers
 * the jobs write to. All constructor dependencies except _userCoroutineScope and
 * _meetingRoomRepository are internal, so they can be read from anywhere in the module, not only
 * from this class.
 */
@UserScope
class SocketHandler @Inject constructor(
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    internal val _postEntry: PostEntry,
    internal val _databaseHelper: DatabaseHelper,
    internal val _collectionRepository: CollectionRepository,
    internal val _preferencesRepository: PreferencesRepository,
    internal val _adminSettingPreferencesHelper: AdminSettingPreferencesHelper,
    internal val _preferencesHelper: PreferencesHelper,
    internal val _bookmarkRepository: BookmarkRepository,
    internal val _channelTabRepository: ChannelTabRepository,
    internal val _channelPostUnreadHelper: ChannelPostUnreadHelper,
    internal val _channelThreadSubscribeHelper: ChannelThreadSubscribeHelper,
    internal val _teamMemberRepository: TeamMemberRepository,
    internal val _channelMemberRepository: ChannelMemberRepository,
    internal val _groupRepository: GroupRepository,
    internal val _licenseRepository: LicenseRepository,
    internal val _channelPermissionRepository: ChannelPermissionRepository,
    internal val _channelHashtagRepository: ChannelHashtagRepository,
    internal val _channelRepository: ChannelRepository,
    private val _meetingRoomRepository: MeetingRoomRepository,
    internal val _chatEventBus: ChatEventBus
) {

    companion object {
        /**
         * KClass.simpleName is nullable, so the empty-string fallback exists only to satisfy the
         * type. SocketHandler is a named class, so its simple name is used.
         */
        internal val TAG: String = SocketHandler::class.simpleName ?: ""
    }
    /**
     * Shared by every event handler through enqueueJob. It is created on the user coroutine scope,
     * so queued jobs live within that scope's lifetime.
     */
    private val _jobSequencer = JobSequencer(_userCoroutineScope, 100)

    /**
     * Groups items by key and collects the selected values into a set per key, dropping
     * duplicates. For example, pairs (1,10), (1,10) and (2,20) become {1: {10}, 2: {20}}. Keys
     * keep the order of their first appearance, as groupBy does.
     */
    private inline fun <T, K, R> getInfoDataIdUserIdSetMap(infoList: List<T>, keySelector: (T) -> K, valueSelector: (T) -> R): Map<K, Set<R>> {
        return infoList.groupBy(keySelector, valueSelector).mapValues { it.value.toSet() }
    }

    /**
     * The action is crossinline because it is called inside the lambda passed to addJob. Kotlin's
     * coroutine CancellationException is this same java.util.concurrent class on the JVM, so
     * coroutine cancellation is rethrown and still reaches the sequencer. Any other Throwable,
     * including the IllegalArgumentExceptions thrown by the helpers below, is logged with the tag
     * and does not leave the job.
     */
    private inline fun enqueueJob(tag: String, crossinline action: suspend () -> Unit) {
        _jobSequencer.addJob {
            try {
                action()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.e(TAG, "$tag failed: ", e)
            }
        }
    }

    /**
     * Suspends. If the parent thread post is not stored locally, it returns without fetching
     * anything. Otherwise it waits for the comment fetch, then bumps the parent's comment count
     * and records latestCommentId as its latest comment.
     */
    internal suspend fun updateParentPostWhenCommentPostCreatedIfPresent(channelId: Int, latestCommentId: Long, threadId: Long) {
        if (_databaseHelper.queryPost(threadId) == null) {
            // Only add 1 if parent post exists
            return
        }
        // fetchPost returns an observable. blockingFirst waits for its first item and rethrows its
        // error, which is why the wait runs on Dispatchers.IO.
        val observable = _postEntry.fetchPost(channelId, latestCommentId, threadId)
        // Wait for the comment fetch to finish off the main thread
        withContext(Dispatchers.IO) { observable.blockingFirst() }
        // Both writes happen only after the fetch returned. If blockingFirst threw, neither the
        // count nor the latest comment id changes.
        _databaseHelper.increasePostCommentCount(threadId)
        _databaseHelper.updateParentPostLatestCommentId(threadId, latestCommentId)
    }

    /*************************************************
     *                                                *
     *  Socket Receive Event -- Meeting Room          *
     *                                                *
     **************************************************/
    fun createPost(postVo: PostVo) {
        // update post data in db if exists
        enqueueJob("createPost") {
            // The job receives the same tag that enqueueJob uses to log its failure.
            createPostJob("createPost", postVo)
        }
    }

    /**
     * Only meet data with a non-blank meeting id that marks a session start or a call start is
     * stored. For example, a post whose meet has id "m1" and isCallStartEvent true upserts
     * MeetingRoom("m1", name) under channelId. Posts with no meet, a blank id, or any other meet
     * event leave the repository untouched.
     */
    internal fun upsertMeetingRoomIfNeeded(post: ChatPostEntity, channelId: Int) {
        val meet = post.meet ?: return
        if (meet.meetingId.isBlank() ||
            (!meet.isSessionStartEvent && !meet.isCallStartEvent)
        ) {
            return
        }
        _meetingRoomRepository.upsertSession(channelId, MeetingRoom(meet.meetingId, meet.name))
    }

    /**
     * A null channelId or meetingId ends the job quietly, with nothing logged, because returning
     * is not an error.
     */
    fun closeMeetingRoom(meetingClosedVo: MeetMeetingClosedVo) {
        enqueueJob("closeMeetingRoom") {
            val channelId = meetingClosedVo.channelId ?: return@enqueueJob
            val meetingId = meetingClosedVo.meetingId ?: return@enqueueJob
            _meetingRoomRepository.remove(channelId, meetingId)
        }
    }

    /*************************************************
     *                                                *
     *  Socket Receive Event -- Channel               *
     *                                                *
     **************************************************/

    fun joinChannelMe(joinMeVo: ChannelJoinMeVo) {
        // Like most handlers below, this wrapper only queues the work. The join logic is in
        // joinChannelMeJob, which receives the log tag as its first argument.
        enqueueJob("joinChannelMe") {
            joinChannelMeJob("joinChannelMe", joinMeVo)
        }
    }

    fun joinChannelOther(joinOtherVo: ChannelJoinOtherVo) {
        enqueueJob("joinChannelOther") {
            joinChannelOtherJob("joinChannelOther", joinOtherVo)
        }
    }

    /**
     * Entries without a channel id are dropped. The rest are grouped by channel. User ids are
     * narrowed to Int, and entries without a member user id are skipped. For example, entries
     * (channel 5, user 7), (channel 5, user 8) and (channel 5, user 7) give channel 5 the set {7,
     * 8}. Each channel then gets one transform through withJoinedMembers.
     */
    internal fun updateJoinChannelDatabase(joinOtherVo: ChannelJoinOtherVo) {
        _databaseHelper.setChannelColumnsChanged {
            // Collect join member ID list
            joinOtherVo.infoList
                /* Map and filter the infoList to produce a map where each key is a channel ID and each
                   value is a list of ChannelJoinInfoVo associated with that channel ID. */
                .mapNotNull { info -> info.data?.channelId?.let { channelId -> channelId to info } }
                .groupBy({ it.first }, { it.second })
                .forEach { (channelId, infoList) ->
                    // Collect all the member IDs in the infoList associated with the given channel ID
                    val joinedMemberIdSet = infoList.mapNotNull { it.memberVo?.userId?.toInt() }.toSet()
                    // Grouping first matters because assigning the same key again would replace
                    // the earlier transform. With grouping, all joiners of a channel land in a
                    // single transform.
                    this[channelId.toInt()] = {
                        it.withJoinedMembers(joinedMemberIdSet)
                    }
                }
        }
    }

    /**
     * When the member id list is loaded, the new ids are merged and the count is recomputed from
     * the list, so a user who is already listed is not counted twice. For example, [1, 2] plus {2,
     * 3} gives [1, 2, 3] with a count of 3. Without the list, a null count is treated as 0 and the
     * set size is added. For example, 4 plus {2, 3} gives 6, whether or not those users were
     * already members.
     */
    private fun ChatChannelEntity.withJoinedMembers(
        joinedMemberIdSet: Set<Int>
    ): ChatChannelEntity {
        return if (isMemberIdListPresented()) {
            val mergedMemberIds = (memberIdList + joinedMemberIdSet).distinct()
            copy(
                memberIdList = mergedMemberIds,
                totalMemberCount = mergedMemberIds.size
            )
        } else {
            // Member ID list is not loaded, so only the member count grows.
            copy(totalMemberCount = totalMemberCount.orZero() + joinedMemberIdSet.size)
        }
    }

    /**
     * The whole list is mapped before anything is written. If any entry lacks a channel id, a user
     * id or role info, IllegalArgumentException is thrown and none of the members are upserted. An
     * empty infoList upserts an empty list.
     */
    internal suspend fun upsertChannelMemberList(joinOtherVo: ChannelJoinOtherVo) {
        joinOtherVo.infoList.map { infoVo ->
            ChatChannelMemberEntity(
                channelId = infoVo.data?.channelId ?: throw IllegalArgumentException("channel id is null"),
                userId = infoVo.memberVo?.userId ?: throw IllegalArgumentException("user id is null"),
                info = infoVo.memberVo?.toMemberRoleInfo() ?: throw IllegalArgumentException("member role info is null")
            )
        }.also { channelMemberEntityList ->
            _channelMemberRepository.upsertChannelMemberList(channelMemberEntityList)
        }
    }

    fun disjoinChannelMe(disjoinMeVo: ChannelDisjoinMeVo) {
        enqueueJob("disjoinChannelMe") {
            disjoinChannelMeJob("disjoinChannelMe", disjoinMeVo)
        }
    }

    fun disjoinChannelOther(disjoinOtherVo: ChannelDisjoinOtherVo) {
        enqueueJob("disjoinChannelOther") {
            disjoinChannelOtherJob("disjoinChannelOther", disjoinOtherVo)
        }
    }

    /**
     * If a channel's member id list is loaded, removes the given users from it and sets the count to
     * the remaining list size. Otherwise only the count shrinks by the set size.
     * For example, [1, 2, 3] minus {2} gives [1, 3] with a count of 2.
     */
    internal fun updateDisjoinChannelDatabase(channelIdUserIdSetMap: Map<Long, Set<Long>>) {
        _databaseHelper.setChannelColumnsChanged {
            // Ids arrive as Long and are narrowed to Int, the key type of the channel map and the
            // element type of memberIdList. In the count-only branch a null count counts as 0. For
            // example, a count of 5 minus {2, 9} gives 3.
            channelIdUserIdSetMap.forEach { (channelId, userIds) ->
                this[channelId.toInt()] = { channel ->
                    val userIdSet = userIds.map { it.toInt() }.toSet()
                    if (channel.isMemberIdListPresented()) {
                        val remainingMemberIds = channel.memberIdList - userIdSet
                        channel.copy(memberIdList = remainingMemberIds, totalMemberCount = remainingMemberIds.size)
                    } else {
                        // Member ID list is not loaded, so only the member count shrinks.
                        channel.copy(totalMemberCount = channel.totalMemberCount.orZero() - userIdSet.size)
                    }
                }
            }
        }
    }

    fun joinTeamMe(joinMeVo: TeamJoinMeVo) {
        enqueueJob("joinTeamMe") {
            joinTeamMeJob("joinTeamMe", joinMeVo)
        }
    }

    fun joinTeamOther(joinOtherVo: TeamJoinOtherVo) {
        enqueueJob("joinTeamOther") {
            joinTeamOtherJob("joinTeamOther", joinOtherVo)
        }
    }

    fun disjoinTeamMe(disjoinMeVo: TeamDisjoinMeVo) {
        enqueueJob("disjoinTeamMe") {
            disjoinTeamMeJob("disjoinTeamMe", disjoinMeVo)
        }
    }

    fun disjoinTeamOther(disjoinOtherVo: TeamDisjoinOtherVo) {
        enqueueJob("disjoinTeamOther") {
            // The inner call has a String first parameter, so it resolves to another function
            // named disjoinTeamOther, not back to this method. The same pattern appears in
            // hideChannel, setPermission, setReminder, setChannelRole, setChannelPermission and
            // hideTeam.
            disjoinTeamOther("disjoinTeamOther", disjoinOtherVo)
        }
    }

    fun typingChannel(typingVo: ChannelTypingVo) {
        enqueueJob("typingChannel") {
            // The action lambda has no receiver, so this is the SocketHandler itself. Job classes
            // are built with the handler, the tag and the event data.
            TypingChannelJob(this, "typingChannel", typingVo).execute()
        }
    }

    /*************************************************
     *                                                *
     *  Socket Receive Event -- User                  *
     *                                                *
     **************************************************/
    fun updateUser(userVo: UserVo) {
        enqueueJob("updateUser") {
            UpdateUserJob(this, "updateUser", userVo).execute()
        }
    }

    /*************************************************
     *                                                *
     *  Socket Receive Event -- Post                  *
     *                                                *
     **************************************************/
    fun updatePost(postVo: PostVo) {
        enqueueJob("updatePost") {
            // Job classes are started through different methods: invoke here and for the license
            // job, onTask for the delete jobs, and execute for the rest. The call has to match the
            // class being used.
            UpdatePostJob(this, "updatePost", postVo).invoke()
        }
    }

    fun deletePost(postDeleteVo: PostDeleteVo) {
        enqueueJob("deletePost") {
            DeletePostJob(this, "deletePost", postDeleteVo).onTask()
        }
    }

    /*************************************************
     *                                                *
     *  Socket Receive Event                          *
     *                                                *
     **************************************************/

    fun deleteUser(userVo: UserVo) {
        enqueueJob("deleteUser") {
            runDeleteUserJob("deleteUser", userVo)
        }
    }

    fun starChannel(channelVo: ChannelVo) {
        // Star and unstar share one path. They differ only in the flag and in the log tag, which
        // is the socket event name rather than the method name.
        internalSetIsStarChannel(channelVo, true, "client.channel.star")
    }

    fun unstarChannel(channelVo: ChannelVo) {
        internalSetIsStarChannel(channelVo, false, "client.channel.unstar")
    }

    /**
     * A null channelId skips the write. Otherwise the star flag is set directly through the
     * database helper.
     */
    private fun internalSetIsStarChannel(channelVo: ChannelVo, isStar: Boolean, eventTag: String){
        enqueueJob(eventTag) {
            val channelId = channelVo.channelId ?: return@enqueueJob
            _databaseHelper.setChannelStar(channelId, isStar)
        }
    }


    fun globalHideChannel(channelGlobalHideVo: ChannelGlobalHideVo) {
        internalSetIsGlobalHideChannel(channelGlobalHideVo, true, "client.channel.hide_global")
    }

    fun globalUnHideChannel(channelGlobalHideVo: ChannelGlobalHideVo) {
        internalSetIsGlobalHideChannel(channelGlobalHideVo, false, "client.channel.unhide_global")
    }

    fun updateChannelPreference(data: ChannelPreferenceVo.Data) {
        enqueueJob("updateChannelPreference") {
            updateChannelPreferenceJob("updateChannelPreference", data)
        }
    }

    /**
     * This private wrapper only queues the work. The call inside has the tag first, so it resolves
     * to a separate overload that does the update, not to this method.
     */
    private fun internalSetIsGlobalHideChannel(channelGlobalHideVo: ChannelGlobalHideVo, isGlobalHide: Boolean, eventTag:String){
        enqueueJob(eventTag) {
            internalSetIsGlobalHideChannel(eventTag, channelGlobalHideVo, isGlobalHide)
        }
    }

    fun updateChannel(channelVo: ChannelVo) {
        enqueueJob("updateChannel") {
            UpdateChannelJob(this, "updateChannel", channelVo).execute()
        }
    }

    fun showChannel(data: ChannelVo) {
        enqueueJob("showChannel") {
            ShowChannelJob(this, "showChannel", data).execute()
        }
    }

    fun hideChannel(data: ChannelVo) {
        enqueueJob("hideChannel") {
            // The call resolves to the hideChannel overload that takes the tag first.
            hideChannel("hideChannel", data)
        }
    }

    fun viewChannel(data: ChannelVo) {
        enqueueJob("viewChannel") {
            ViewChannelJob(this, "viewChannel", data).execute()
        }
    }

    // admin
    fun updateSetting(data: AdminSettingVo.Data) {
        enqueueJob("updateSetting") {
            updateSettingJob("updateSetting", data)
        }
    }

    // admin
    fun setPermission(permissionVo: SystemSetPermissionVo) {
        enqueueJob("setPermission") {
            setPermission("setPermission", permissionVo)
        }
    }

    fun createReminder(postVo: PostVo) {
        enqueueJob("createReminder") {
            createReminderJob("createReminder", postVo)
        }
    }

    fun setReminder(postVo: PostVo) {
        enqueueJob("setReminder") {
            setReminder("setReminder", postVo)
        }
    }

    fun deleteReminder(postVo: PostVo) {
        enqueueJob("deleteReminder") {
            DeleteReminderJob(this, "deleteReminder", postVo).onTask()
        }
    }

    /**
     * A null postId throws IllegalArgumentException instead of silently skipping. Otherwise the
     * remind post is built from the whole PostVo and upserted.
     */
    internal suspend fun upsertRemindPost(postVo: PostVo) {
        postVo.postId?.let { postId ->
            _collectionRepository.upsertRemindPost(RemindPostModel.newInstance(postId, postVo))
        } ?: throw IllegalArgumentException("post id is null")
    }

    fun createSchedulePost(postScheduleVo: PostScheduleVo) {
        enqueueJob("createSchedulePost") {
            createSchedulePostJob("createSchedulePost", postScheduleVo)
        }
    }

    fun setSchedulePost(postScheduleVo: PostScheduleVo) {
        enqueueJob("setSchedulePost") {
            setSchedulePostJob("setSchedulePost", postScheduleVo)
        }
    }

    fun deleteSchedulePost(deleteVo: PostScheduleDeleteVo) {
        enqueueJob("deleteSchedulePost") {
            DeleteSchedulePostJob(this, "deleteSchedulePost", deleteVo).onTask()
        }
    }

    // --- Start for Subscription
    fun subscribePost(postSubscribeVo: PostSubscribeVo) {
        // Subscribing forwards the triggering user. Unsubscribing passes null for it, and both
        // share updatePostSubscription.
        updatePostSubscription(
            userId = postSubscribeVo.userId,
            channelId = postSubscribeVo.channelId,
            postId = postSubscribeVo.postId,
            channelOrderTime = postSubscribeVo.channelOrderTime,
            triggerUserId = postSubscribeVo.triggerUserId,
            isSubscribing = true,
            eventTag = "subscribePost"
        )
    }

    fun unsubscribePost(postUnsubscribeVo: PostUnsubscribeVo) {
        updatePostSubscription(
            userId = postUnsubscribeVo.userId,
            channelId = postUnsubscribeVo.channelId,
            postId = postUnsubscribeVo.postId,
            channelOrderTime = postUnsubscribeVo.channelOrderTime,
            triggerUserId = null,
            isSubscribing = false,
            eventTag = "unsubscribePost"
        )
    }

    /**
     * Argument order to the job differs from this method: isSubscribing comes before
     * triggerUserId. Keep that order when changing either signature.
     */
    private fun updatePostSubscription(
        userId: Int?,
        channelId: Int?,
        postId: Long?,
        channelOrderTime: Long?,
        triggerUserId: Int?,
        isSubscribing: Boolean,
        eventTag : String
    ) {
        enqueueJob(eventTag) {
            updatePostSubscriptionJob(eventTag, userId, channelId, postId, channelOrderTime, isSubscribing, triggerUserId)
        }
    }
    // --- End for Subscription

    fun channelViewCommentAt(data: ChannelViewCommentAtVo.Data) {
        // If channelId or lastViewCommentAt is missing, nothing happens. A positive threadId
        // resets one thread. A null or non-positive threadId resets every thread in the channel.
        // For example, threadId 0 clears all threads, while threadId 42 clears only thread 42.
        enqueueJob("channelViewCommentAt") {
            val channelId = data.channelId ?: return@enqueueJob
            val lastViewCommentAt = data.lastViewCommentAt ?: return@enqueueJob
            val threadId = data.threadId
            if (threadId != null && threadId > 0L) {
                resetSingleThreadCount(channelId, threadId, lastViewCommentAt)
            } else {
                resetAllThreadCount(channelId, lastViewCommentAt)
            }
        }
    }


    /**
     * The screen event is posted before the channel transform is registered. How the unread fields
     * change for that thread is decided by the unread helper, given the view time.
     */
    private fun resetSingleThreadCount(channelId: Int, threadId: Long, lastViewCommentAt: Long) {
        // Broadcast a read thread event, for those screens who have posts need synchronization
        EventBus.getDefault().post(ChannelViewEvent.SingleThread(channelId, threadId))
        _databaseHelper.setChannelColumnsChanged {
            this[channelId] = {
                _channelPostUnreadHelper.getReadSingleThreadChannel(it, threadId, lastViewCommentAt)
            }
        }
    }

    /**
     * Same order as the single-thread case, but the helper is asked to mark every thread in the
     * channel as read up to lastViewCommentAt.
     */
    private fun resetAllThreadCount(channelId: Int, lastViewCommentAt: Long) {
        // Broadcast a read thread event, for those screens who have posts need synchronization
        EventBus.getDefault().post(ChannelViewEvent.AllThreads(channelId))
        _databaseHelper.setChannelColumnsChanged {
            this[channelId] = {
                _channelPostUnreadHelper.getReadAllThreadsChannel(it, lastViewCommentAt)
            }
        }
    }

    /**
     * createChannelJob is an import alias of the package-level createChannel. The alias keeps this
     * call from resolving to the member createChannel, which would only queue itself again. The
     * same aliasing is used for createChannelTab, createGroup and createChannelMemberGroup.
     */
    fun createChannel(channelVo: ChannelVo) {
        enqueueJob("createChannel") {
            createChannelJob(channelVo)
        }
    }

    /**
     * A null tab and a tab with a null user id both throw the same "user id is null" error. Tabs
     * that belong to another user return silently, because only the current user's tabs are
     * stored. A tab that cannot be converted to an entity throws "channel tab is null".
     */
    internal suspend fun upsertChannelTab(channelTabVo: ChannelTabVo?){
        val tabUserId = channelTabVo?.userId ?: (throw IllegalArgumentException("user id is null"))
        if (_preferencesHelper.myUserId != tabUserId) return

        channelTabVo?.toChatChannelTabEntityModel()
            ?.let { _channelTabRepository.upsertChannelTab(it) }
            ?: (throw IllegalArgumentException("channel tab is null"))
    }

    fun setChannelRole(setRoleVo: ChannelSetRoleVo) {
        enqueueJob("setChannelRole") {
            setChannelRole("setChannelRole", setRoleVo)
        }
    }

    /**
     * All entries are validated while mapping, so a missing group id or role throws before
     * anything is upserted. Every entity gets the given channelId, whatever the entry itself
     * carries.
     */
    internal suspend fun upsertChannelMemberGroupList(channelId : Long, infoList : List<ChannelMemberGroupRoleInfoVo>) {
        infoList.map {
            ChatChannelMemberGroupEntity(
                channelId = channelId,
                groupId = it.groupId ?: throw IllegalArgumentException("group id is null"),
                info = ChannelMemberGroupRoleInfo(role = it.role ?: throw IllegalArgumentException("role is null"))
            )
        }.also { channelMemberGroupEntityList ->
            _channelMemberRepository.upsertChannelMemberGroupList(channelMemberGroupEntityList)
        }

    }

    /**
     * Team counterpart of the channel member group upsert, with the same all-or-nothing validation
     * before the write.
     */
    internal suspend fun upsertTeamMemberGroupList(teamId : Long, infoList : List<TeamMemberGroupRoleInfoVo>) {
        infoList.map {
            ChatTeamMemberGroupEntity(
                teamId = teamId,
                groupId = it.groupId ?: throw IllegalArgumentException("group id is null"),
                info = TeamMemberGroupRoleInfo(role = it.role ?: throw IllegalArgumentException("role is null"))
            )
        }.also { teamMemberGroupEntityList ->
            _teamMemberRepository.upsertTeamMemberGroupList(teamMemberGroupEntityList)
        }
    }

    fun setChannelPermission(permissionVo: PermissionChannelVo) {
        enqueueJob("setChannelPermission") {
            setChannelPermission("setChannelPermission", permissionVo)
        }
    }

    fun setChannelMemberPermission(permissionMemberVo: PermissionMemberChannelVo) {
        enqueueJob("setChannelMemberPermission") {
            setChannelMemberPermissionJob("setChannelMemberPermission", permissionMemberVo)
        }
    }

    fun createTeam(teamVo: TeamVo) {
        enqueueJob("createTeam") {
            createTeamJob("createTeam", teamVo)
        }
    }

    fun showTeam(teamVo: TeamVo) {
        enqueueJob("showTeam") {
            ShowTeamJob(this, "showTeam", teamVo).execute()
        }
    }

    fun hideTeam(teamVo: TeamVo) {
        enqueueJob("hideTeam") {
            hideTeam("hideTeam", teamVo)
        }
    }

    fun updateTeam(teamVo: TeamVo) {
        enqueueJob("updateTeam") {
            UpdateTeamJob(this, "updateTeam", teamVo).execute()
        }
    }

    fun setTeamRole(setRoleVo: TeamSetRoleVo) {
        enqueueJob("setTeamRole") {
            SetTeamRoleJob(this, "setTeamRole", setRoleVo).execute()
        }
    }

    fun setTeamPermission(permissionVo: PermissionTeamVo) {
        enqueueJob("setTeamPermission") {
            setTeamPermissionJob("setTeamPermission", permissionVo)
        }
    }

    fun setTeamMemberPermission(permissionMemberVo: PermissionMemberTeamVo) {
        enqueueJob("setTeamMemberPermission") {
            setTeamMemberPermissionJob("setTeamMemberPermission", permissionMemberVo)
        }
    }

    fun applyPostBookmark(applyBookmarkVo: PostApplyBookmarkVo) {
        enqueueJob("applyPostBookmark") {
            // Moves the post's count between the bookmarks it left and the ones it joined.
            val postVo = applyBookmarkVo.postVo ?: return@enqueueJob
            val postId = postVo.postId ?: return@enqueueJob
            // A null data or null old list becomes an empty set, and so does a null new list
            // below. For example, old [1, 2] and a post now in [2, 3] pass {1, 2} and {2, 3}. The
            // bookmark counts are updated before the collection change is applied.
            val oldBookmarkIdSet = applyBookmarkVo.data?.oldBookmarkIdList.orEmpty().toSet()
            _bookmarkRepository.updateBookmarkPostCountFromVo(postVo, oldBookmarkIdSet)
            _collectionRepository.applyBookmarkChanges(
                BookmarkPostModel.newInstance(postId, postVo),
                oldBookmarkIdSet,
                postVo.bookmarkIdList.orEmpty().toSet()
            )
        }
    }

    fun createPostBookmark(createVo: PostBookmarkCreateVo) {
        enqueueJob("createPostBookmark") {
            createPostBookmarkJob("createPostBookmark", createVo)
        }
    }

    fun updatePostBookmark(updateVo: PostBookmarkUpdateVo) {
        enqueueJob("updatePostBookmark") {
            updatePostBookmarkJob("updatePostBookmark", updateVo)
        }
    }

    fun deletePostBookmark(deleteVo: PostBookmarkDeleteVo) {
        enqueueJob("deletePostBookmark") {
            DeletePostBookmarkJob(this, "deletePostBookmark", deleteVo).onTask()
        }
    }

    fun applyChannelTab(applyChannelTabVo: ChannelApplyChannelTabVo) {
        enqueueJob("applyChannelTab") {
            // Only my own tab assignments are stored; each listed channel moves into the tab.
            if (applyChannelTabVo.userId != _preferencesHelper.myUserId) return@enqueueJob
            // A null tab id ends the job, because there is no tab to move channels into.
            val channelTabId = applyChannelTabVo.channelTabId ?: return@enqueueJob
            _databaseHelper.setChannelColumnsChanged {
                // put is the same map assignment as this[id] = transform. Each listed channel gets
                // a transform that only changes channelTabId. An empty channelIdList registers
                // nothing.
                applyChannelTabVo.channelIdList.forEach { put(it) { channel -> channel.copy(channelTabId = channelTabId) } }
            }
        }
    }

    fun createChannelTab(tabCreateVo: ChannelTabCreateVo) {
        enqueueJob("createChannelTab") {
            // Aliased import, as with createChannelJob, so this does not call the member
            // createChannelTab.
            createChannelTabJob(tabCreateVo)
        }
    }

    fun deleteChannelTab(deleteVo: ChannelTabDeleteVo) {
        enqueueJob("deleteChannelTab") {
            deleteChannelTabJob("deleteChannelTab", deleteVo)
        }
    }

    fun updateChannelTab(updateVo: ChannelTabUpdateVo) {
        enqueueJob("updateChannelTab") {
            updateChannelTabJob("updateChannelTab", updateVo)
        }
    }

    fun updateChannelTabOrder(tabOrderUpdateVo: ChannelTabOrderUpdateVo) {
        enqueueJob("updateChannelTabOrder") {
            updateChannelTabOrderJob("updateChannelTabOrder", tabOrderUpdateVo)
        }
    }

    fun createGroup(createVo: GroupCreateVo) {
        enqueueJob("createGroup") {
            createGroupJob(createVo)
        }
    }

    fun updateGroup(updateVo: GroupUpdateVo) {
        enqueueJob("updateGroup") {
            updateGroupJob("updateGroup", updateVo)
        }
    }

    fun deleteGroup(deleteVo: GroupDeleteVo) {
        enqueueJob("deleteGroup") {
            deleteGroupJob("deleteGroup", deleteVo)
        }
    }

    fun createChannelMemberGroup(createVo: ChannelMemberGroupCreateVo) {
        enqueueJob("createChannelMemberGroup") {
            createChannelMemberGroupJob(createVo)
        }
    }

    fun setChannelMemberGroupRole(setRoleVo: ChannelMemberGroupSetRoleVo) {
        enqueueJob("setChannelMemberGroupRole") {
            setChannelMemberGroupRoleJob("setChannelMemberGroupRole", setRoleVo)
        }
    }

    fun deleteChannelMemberGroup(deleteVo: ChannelMemberGroupDeleteVo) {
        enqueueJob("deleteChannelMemberGroup") {
            deleteChannelMemberGroupJob("deleteChannelMemberGroup", deleteVo)
        }
    }

    fun createTeamMemberGroup(createVo: TeamMemberGroupCreateVo) {
        enqueueJob("createTeamMemberGroup") {
            createTeamMemberGroupJob("createTeamMemberGroup", createVo)
        }
    }

    fun setTeamMemberGroupRole(setRoleVo: TeamMemberGroupSetRoleVo) {
        enqueueJob("setTeamMemberGroupRole") {
            setTeamMemberGroupRoleJob("setTeamMemberGroupRole", setRoleVo)
        }
    }

    fun deleteTeamMemberGroup(deleteVo: TeamMemberGroupDeleteVo) {
        enqueueJob("deleteTeamMemberGroup") {
            runDeleteTeamMemberGroupJob("deleteTeamMemberGroup", deleteVo)
        }
    }

    fun updateLicense(updateVo: LicenseUpdateVo) {
        enqueueJob("updateLicense") {
            UpdateLicenseJob(this, "updateLicense", updateVo).invoke()
        }
    }

    fun updateAppError(errorVo: AppErrorVo) {
        enqueueJob("updateAppError") {
            UpdateAppErrorJob(this, "updateAppError", errorVo).execute()
        }
    }

    /**
     * Registers an unread-state transform for the post's channel. It returns without changes if
     * the channel id, post id or createAt is missing. Comments and top-level posts go to different
     * helper methods. Both receive whether the current user wrote the post and whether the post
     * mentions them, with a null mention list counting as no mention. The user id is read once,
     * outside the transform.
     */
    internal fun updateChannelWhenPostCreated(postVo: PostVo) {
        val channelId = postVo.channelId ?: return
        val postId = postVo.postId ?: return
        val createAt = postVo.createAt ?: return
        val myUserId = _preferencesHelper.myUserId

        val threadIdOrZero = postVo.threadId.orZero()
        // A root post may carry its own id as threadId, so it counts as a comment only when
        // threadId is positive and different. For example, post 50 with thread 50 is a post, post
        // 51 with thread 50 is a comment, and a null thread counts as 0, which makes it a post.
        val isComment = threadIdOrZero > 0L && threadIdOrZero != postId

        _databaseHelper.setChannelColumnsChanged {
            this[channelId] = {
                if (isComment) {
                    _channelPostUnreadHelper.getChannelWhenCommentCreated(
                        channel = it,
                        commentId = threadIdOrZero,
                        createAt = createAt,
                        isFromMe = postVo.creatorId == myUserId,
                        containMe = postVo.mentionList.orEmpty().contains(myUserId),
                        channelThreadSubscribeHelper = _channelThreadSubscribeHelper
                    )
                } else {
                    // The helper's decision for this user and post is passed on as
                    // isSubscriberOnlyMode, which controls how the new post affects unread state.
                    val ignorePostUnreadIfNeeded = _channelPostUnreadHelper.isIgnorePostUnreadIfNeeded(myUserId, postVo)
                    _channelPostUnreadHelper.getChannelWhenPostCreated(
                        isSubscriberOnlyMode = ignorePostUnreadIfNeeded,
                        channel = it,
                        createAt = createAt,
                        isFromMe = postVo.creatorId == myUserId,
                        containMe = postVo.mentionList.orEmpty().contains(myUserId)
                    )
                }
            }
        }
    }

    /**
     * Mirrors the create path with the same comment test. It returns early on a missing channel or
     * post id, and a single helper call handles both cases, told which it is by isComment.
     */
    internal fun updateChannelWhenPostDeleted(postDeleteVo: PostDeleteVo) {
        val channelId = postDeleteVo.channelId?: return
        val postId = postDeleteVo.postId?: return
        val myUserId = _preferencesHelper.myUserId

        val threadIdOrZero = postDeleteVo.threadId.orZero()
        // For example, deleting post 51 from thread 50 is a comment deletion, and the helper
        // receives 50 as commentId.
        val isComment = threadIdOrZero > 0L && threadIdOrZero != postId

        _databaseHelper.setChannelColumnsChanged {
            this[channelId] = {
                _channelPostUnreadHelper.getChannelWhenPostDeleted(
                    isComment = isComment,
                    channel = it,
                    postId = postId,
                    commentId = threadIdOrZero,
                    containMe = postDeleteVo.mentionList.orEmpty().contains(myUserId),
                    isUnread = postDeleteVo.isUnread == true
                )
            }
        }
    }
}
