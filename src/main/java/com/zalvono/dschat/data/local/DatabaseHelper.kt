/*
 * Wraps the Room database, the preferences helper and the file resources manager in one injected
 * singleton that callers use to read, write and observe cached chat data: channels, posts, users,
 * teams, bookmarks, tabs, stickers, emoji, searches, members and groups. Most methods pass
 * straight through to one DAO. The ones with logic do one of three things. Some read a row, apply
 * an immutable update and write it back; the queryOrNew helpers feed setChannel and setTeam this
 * way. Some page through a table by the last id of each page until a page comes back empty. The
 * list flows work in two stages: a flow of ids is deduplicated and debounced, then each id list is
 * split into chunks whose row flows are combined into one list.
 */
package com.zalvono.dschat.data.local

import android.database.sqlite.SQLiteException

import com.zalvono.dschat.data.FileResourcesManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.ChatDatabase
import com.zalvono.dschat.data.local.room.entity.ChatBookmarkEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelHashtagEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelPendingFileEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelPendingInputEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelPermissionEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.data.local.room.entity.ChatStickerEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserTabEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPreference
import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatPostEntity
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.util.SortOrder

import io.reactivex.Observable

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

/**
 * One instance is shared through injection, so every caller reaches the same DAOs; the class holds
 * only its three injected collaborators as read-only fields.
 */
@Singleton
class DatabaseHelper @Inject constructor(
    private val _preferencesHelper: PreferencesHelper,
    internal val _fileResourcesManager: FileResourcesManager,
    internal val _chatDatabase: ChatDatabase
) {
    /**
     * Rows are re-queried whenever the stored channel id list changes. Each new id list replaces
     * the previous chunked subscription, while row changes within the current ids arrive through
     * the per-chunk flows. An empty id table yields a single empty list.
     */
    fun flowOnChannelList(): Flow<List<ChatChannelEntity>> {
        val dao = _chatDatabase.channelDao()
        return dao.flowOnChannelIdList()
            .distinctFlatMapLatest { channelIdList ->
                combineChunkedFlows(channelIdList, CHANNEL_CHUNK_SIZE) { chunk ->
                    dao.flowOnChannelList(chunk)
                }
            }
    }

    fun queryChannelList(channelIdSet: Set<Int>): List<ChatChannelEntity> {
        return _chatDatabase.channelDao().getChannelList(channelIdSet)
    }

    fun setChannelRole(channelId: Int, role: String) {
        setChannel(queryOrNewChannel(channelId).updateRole(role))
    }

    fun setChannelPreference(channelId: Int, preference: ChannelPreference) {
        setChannel(queryOrNewChannel(channelId).updatePreference(preference))
    }

    fun setChannel(newChannel: ChatChannelEntity) {
        _chatDatabase.channelDao().insertOrUpdate(newChannel)
    }

    fun setChannelMemberIdListAndUpdateCount(channelId: Int, memberIdList: List<Int>) {
        setChannel(queryOrNewChannel(channelId).updateMemberIdListAndCount(memberIdList))
    }

    /**
     * Starring or unstarring also writes a lastHideAt of 0 in the same row write. Because this
     * bypasses setChannelLastHideAt, the channel's team is left untouched.
     */
    fun setChannelStar(channelId: Int, isStar: Boolean) {
        setChannel(queryOrNewChannel(channelId).updateIsStar(isStar).updateLastHideAt(0))
    }

    /**
     * Falls back to an empty channel carrying the given id, so each channel setter built on it
     * works whether or not the channel was cached; the caller's update then turns the blank entity
     * into a partial row that gets inserted.
     */
    private fun queryOrNewChannel(channelId: Int): ChatChannelEntity {
        return queryChannel(channelId) ?: ChatChannelEntity.createEmptyChannel().updateChannelId(channelId)
    }

    /**
     * The caller fills a map from channel id to an update function inside the builder. The map is
     * built once and passed whole to the DAO, so a second put for the same id replaces the first
     * function instead of chaining it.
     */
    fun setChannelColumnsChanged(
        channelIdChangedMapBuilder: MutableMap<Int, (ChatChannelEntity) -> ChatChannelEntity>.() -> Unit
    ) {
        _chatDatabase.channelDao().insertOrUpdateColumns(buildMap(channelIdChangedMapBuilder))
    }

    /** delete not updated channel from callback */
    suspend fun replaceAllChannelColumnsChanged(
        channelIdChangedMapBuilder: MutableMap<Int, (ChatChannelEntity) -> ChatChannelEntity>.() -> Unit,
        onDeleteChannelIdSet: suspend (Set<Int>) -> Unit
    ) {
        val channelDao = _chatDatabase.channelDao()
        // The DAO reports the ids it removed through this lambda, and the set is forwarded
        // unchanged to the caller's suspend handler.
        channelDao.replaceAllColumns(buildMap(channelIdChangedMapBuilder)) { deletedChannelIdSet ->
            onDeleteChannelIdSet(deletedChannelIdSet)
        }
    }

    fun queryChannel(channelId: Int): ChatChannelEntity? {
        return _chatDatabase.channelDao().getChannel(channelId)
    }

    fun queryChannelListByTeam(teamId: Long): List<ChatChannelEntity> {
        return _chatDatabase.channelDao().getChannelListByTeam(teamId)
    }

    /**
     * Only a reset to 0 reaches the team: when the channel has a teamId, that team's lastHideAt is
     * also set to 0 before the channel row is written. Any other value changes the channel alone,
     * and a channel without a team skips the team step.
     */
    fun setChannelLastHideAt(channelId: Int, lastHideAt: Long) {
        val channel = queryOrNewChannel(channelId)
        if (lastHideAt == 0L) {
            channel.teamId?.let { setTeamLastHideAt(it, lastHideAt) }
        }
        setChannel(channel.updateLastHideAt(lastHideAt))
    }

    fun setChannelOrderTime(channelId: Int, createAt: Long) {
        setChannel(queryOrNewChannel(channelId).updateChannelOrderTime(createAt))
    }

    suspend fun unbindChannelListFromTabId(channelTabId: Long) {
        _chatDatabase.channelDao().unbindChannelListFromTabId(channelTabId)
    }

    suspend fun leaveChannelSet(channelIdSet: Set<Long>) {
        // Runs on the IO dispatcher. Ids arrive as Long while the channel and pending-input DAOs
        // take Int, so the set is converted once and both forms go to the cleanup; the
        // pending-file DAO keeps the Long set.
        withContext(Dispatchers.IO) {
            val channelIdIntSet = channelIdSet.map { it.toInt() }.toSet()
            _chatDatabase.channelDao().leaveChannelSet(channelIdIntSet)
            deleteFileAndInputDatabase(channelIdSet, channelIdIntSet)
        }
    }

    suspend fun deleteChannelSet(channelIdSet: Set<Long>) {
        // Same sequence as leaveChannelSet, but calls the DAO's delete instead of its leave;
        // pending files and pending input are cleared in both cases.
        withContext(Dispatchers.IO) {
            val channelIdIntSet = channelIdSet.map { it.toInt() }.toSet()
            _chatDatabase.channelDao().deleteChannelSet(channelIdIntSet)
            deleteFileAndInputDatabase(channelIdSet, channelIdIntSet)
        }
    }

    /**
     * Takes both id forms because the pending-file DAO is keyed by Long and the pending-input DAO
     * by Int; both callers run it after the channel rows are changed, inside their IO context.
     */
    internal suspend fun deleteFileAndInputDatabase(channelIdSet: Set<Long>, channelIdIntSet: Set<Int>) {
        _chatDatabase.channelPendingFileDao().deleteByChannelIdSet(channelIdSet)
        _chatDatabase.channelPendingInputDao().deleteByChannelIdSet(channelIdIntSet)
    }

    fun queryPost(postId: Long): ChatPostEntity? {
        return _chatDatabase.postDao().getPost(postId)
    }

    /**
     * Unlike the other observers, which return Flow, this post lookup returns an RxJava
     * Observable.
     */
    fun observeOnPost(postId: Long): Observable<ChatPostEntity> {
        return _chatDatabase.postDao().observeOnPost(postId)
    }

    fun queryPostList(postIdList: List<Long>, order: SortOrder): List<ChatPostEntity> {
        // An empty id list returns at once without a query. Otherwise the DAO rows are sorted in
        // memory by createAt, each value passed through orZero and compared by order.compareOrder.
        if (postIdList.isEmpty()) {
            return emptyList()
        }
        return getSortedPostList(_chatDatabase.postDao().getPostList(postIdList), order)
    }

    /** update the pending post as failed */
    fun updatePendingPostListAsFailed(channelId: Int) {
        // The DAO receives the current wall-clock time in milliseconds together with the channel
        // id.
        _chatDatabase.postDao().updatePendingPostListAsFailed(channelId, System.currentTimeMillis())
    }

    private fun getSortedPostList(postList: List<ChatPostEntity>, order: SortOrder): List<ChatPostEntity> {
        // sortedWith is stable, so posts with equal createAt keep the order the DAO returned them
        // in.
        return postList.sortedWith { post1, post2 ->
            order.compareOrder(post1.createAt.orZero(), post2.createAt.orZero())
        }
    }

    /** Emits the latest posts whenever the post id list changes. */
    fun flowOnPostList(): Flow<List<ChatPostEntity>> {
        // Same id-then-rows pattern as flowOnChannelList, with post ids split into chunks of
        // POST_CHUNK_SIZE.
        val dao = _chatDatabase.postDao()
        return dao.flowOnPostIdList()
            .distinctFlatMapLatest { postIdList ->
                combineChunkedFlows(postIdList, POST_CHUNK_SIZE) { chunk ->
                    dao.flowOnPostList(chunk)
                }
            }
    }

    fun setPost(post: ChatPostEntity) {
        // Posts by other users always get a full insert-or-update; the mobile-token and created
        // checks below apply only to the current user's posts.
        if (post.creatorId != _preferencesHelper.getMyUserId()) {
            setPostFromCreated(post, false)
            return
        }
        // The mobile token doubles as the id of a local post row. That row and its upload files
        // are deleted before the server copy is stored in full, with the token kept as its temp
        // post id. Example: token 42 deletes post 42, then inserts the new post with tempPostId
        // 42.
        val mobileToken = post.mobileToken
        if (mobileToken != null) {
            setPostFromMobileDeviceCreated(post, mobileToken)
            return
        }
        // The current user's created post without a token only goes through insertOrUpdateRemote,
        // the remote-column upsert.
        if (post.isCreated()) {
            setPostFromCreated(post, true)
            return
        }
        // A post not yet created is inserted only if absent, unless it is failed; a failed post
        // overwrites the stored row in full.
        setPostFromLocal(post)
    }

    private fun setPostFromMobileDeviceCreated(newApiPost: ChatPostEntity, mobileToken: Long) {
        deletePost(mobileToken)
        insertPostInternal(true, newApiPost.updateTempPostId(mobileToken), false)
    }

    private fun setPostFromCreated(newApiPost: ChatPostEntity, isSelfCreated: Boolean) {
        insertPostInternal(true, newApiPost, isSelfCreated)
    }

    private fun setPostFromLocal(newPost: ChatPostEntity) {
        insertPostInternal(newPost.isFailed(), newPost, false)
    }

    /**
     * When isReplace is false, insertIgnore keeps any existing row. When it is true,
     * updateRemoteOnly chooses the remote-column upsert over a full upsert. The remote path casts
     * the post to RemoteChatPostEntity, so any other runtime type throws ClassCastException there.
     */
    private fun insertPostInternal(isReplace: Boolean, post: ChatPostEntity, updateRemoteOnly: Boolean) {
        val postDao = _chatDatabase.postDao()
        when {
            !isReplace -> postDao.insertIgnore(post)
            updateRemoteOnly -> postDao.insertOrUpdateRemote(post as RemoteChatPostEntity)
            else -> postDao.insertOrUpdate(post)
        }
    }

    fun insertOrUpdatePostList(postList: List<ChatPostEntity>) {
        // The bulk write uses the remote-column upsert, like the created-post branch of setPost,
        // rather than a full replace.
        _chatDatabase.postDao().insertOrUpdateAllRemote(postList)
    }

    fun updateParentPostLatestCommentId(latestCommentThreadId: Long, latestCommentPostId: Long) {
        _chatDatabase.postDao().updateParentPostLatestCommentId(latestCommentThreadId, latestCommentPostId)
    }

    fun resetPostList(channelId: Int, postList: List<ChatPostEntity>) {
        val postDao = _chatDatabase.postDao()
        // The delete runs before the upsert, so the rows written next are not swept away by it;
        // created parent posts of the channel that are absent from postList end up removed.
        postDao.deleteCreatedParentPostList(channelId)
        postDao.insertOrUpdateAllRemote(postList)
    }

    fun resetCommentPostList(channelId: Int, threadId: Long, commentPostList: List<ChatPostEntity>) {
        val postDao = _chatDatabase.postDao()
        // Same delete-then-upsert order as resetPostList, limited to the comments of one thread in
        // the channel.
        postDao.deleteCreatedCommentPostList(channelId, threadId)
        postDao.insertOrUpdateAllRemote(commentPostList)
    }

    fun deletePost(postId: Long) {
        val postDao = _chatDatabase.postDao()
        // The post is read first so its temporary upload files can be released by upload id from
        // tmpFileMap. A missing post returns without touching the files or the table.
        val post = postDao.getPost(postId) ?: return
        for ((uploadId, _) in post.tmpFileMap) {
            _fileResourcesManager.deleteUploadFileResources(uploadId)
        }
        postDao.deletePost(postId)
    }

    fun deleteThreadPost(threadId: Long) {
        _chatDatabase.postDao().deleteThreadPost(threadId)
    }

    fun addPostHashtagIfAbsent(postId: Long, hashtag: Hashtag) {
        val postDao = _chatDatabase.postDao()
        // Duplicates are detected by list equality on Hashtag, so the row is rewritten only when
        // the hashtag is new; an unknown post id does nothing.
        postDao.getPost(postId)?.let {
            val hashtagAdditionalList = it.hashtagAdditionalList
            if (!hashtagAdditionalList.contains(hashtag)) {
                postDao.updateReplace(it.updateHashtagAdditionalList(hashtagAdditionalList + hashtag))
            }
        }
    }

    fun deletePostHashtag(postId: Long, hashtag: Hashtag) {
        val postDao = _chatDatabase.postDao()
        postDao.getPost(postId)?.let {
            // remove drops only the first equal entry and reports whether one existed; the row is
            // rewritten only in that case.
            val mutList = it.hashtagAdditionalList.toMutableList()
            if (mutList.remove(hashtag)) {
                postDao.updateReplace(it.updateHashtagAdditionalList(mutList))
            }
        }
    }

    suspend fun setPostBookmarkIdList(postId: Long, bookmarkIdList: List<Long>) {
        _chatDatabase.postDao().setPostBookmarkIdList(postId, bookmarkIdList)
    }

    fun setReminder(postId: Long, remindAt: Long) {
        _chatDatabase.postDao().setPostReminder(postId, remindAt)
    }

    fun deleteReminder(postId: Long) {
        // Clearing writes a remindAt of 0 through the same DAO call that sets a reminder.
        _chatDatabase.postDao().setPostReminder(postId, 0)
    }

    fun increasePostCommentCount(threadId: Long) {
        // Passes a delta of +1 so the DAO applies the change itself, with no read-then-write here;
        // decreasePostCommentCount passes -1 the same way.
        _chatDatabase.postDao().accumulatePostCommentCount(threadId, 1)
    }

    fun decreasePostCommentCount(threadId: Long) {
        _chatDatabase.postDao().accumulatePostCommentCount(threadId, -1)
    }

    fun setStickerList(newStickerList: List<ChatStickerEntity>) {
        _chatDatabase.stickerDao().insertOrUpdateAllRemote(newStickerList)
    }

    suspend fun upsertEmoji(emoji: ChatEmojiEntity) {
        _chatDatabase.emojiDao().insertOrUpdate(emoji)
    }

    fun setSticker(sticker: ChatStickerEntity) {
        _chatDatabase.stickerDao().insertOrUpdate(sticker)
    }

    suspend fun getEmojiList(): List<ChatEmojiEntity> = withContext(Dispatchers.IO) {
        // Pages through emoji by name. The first page starts after null, each next page starts
        // after the last name of the previous page, and the loop ends at the first empty page.
        // Example: pages [a, b], [c], [] take three queries and return a, b, c. Runs on the IO
        // dispatcher.
        buildList {
            val emojiDao = _chatDatabase.emojiDao()
            var emojiList = emojiDao.getPartialEmojiListAfter(null)
            while (emojiList.isNotEmpty()) {
                addAll(emojiList)
                emojiList = emojiDao.getPartialEmojiListAfter(emojiList.last().name)
            }
        }
    }

    fun flowOnStickerList(): Flow<List<ChatStickerEntity>> {
        return _chatDatabase.stickerDao().flowOnStickerList()
    }

    fun flowOnSearchList(): Flow<List<ChatSearchEntity>> {
        return _chatDatabase.searchDao().flowOnSearchList()
    }

    fun setSearch(search: ChatSearchEntity) {
        _chatDatabase.searchDao().insertOrUpdate(search)
    }

    fun deleteSearch(search: ChatSearchEntity) {
        _chatDatabase.searchDao().delete(search)
    }

    suspend fun deleteAllSearchList() {
        _chatDatabase.searchDao().deleteAll()
    }

    /**
     * Clears the local tables and the file resources.
     */
    suspend fun removeAllTablesAndResources() {
        // launch starts folder removal as a child coroutine that runs alongside the table deletes.
        // withContext returns only after both the deletes and that child finish, so callers resume
        // once everything is cleared; a failure in either one cancels the other and is rethrown.
        withContext(Dispatchers.IO) {
            launch { _fileResourcesManager.removeAllFolders() }
            _chatDatabase.userDao().deleteAll()
            _chatDatabase.userLicenseDao().deleteAll()
            _chatDatabase.postDao().deleteAll()
            _chatDatabase.bookmarkDao().deleteAll()
            _chatDatabase.channelDao().deleteAll()
            _chatDatabase.channelHashtagDao().deleteAll()
            _chatDatabase.channelPermissionDao().deleteAll()
            _chatDatabase.channelPendingFileDao().deleteAll()
            _chatDatabase.channelTabDao().deleteAll()
            _chatDatabase.userTabDao().deleteAll()
            _chatDatabase.channelPendingInputDao().deleteAll()
            _chatDatabase.teamDao().deleteAll()
            _chatDatabase.stickerDao().deleteAll()
            _chatDatabase.emojiDao().deleteAll()
            _chatDatabase.searchDao().deleteAll()
            _chatDatabase.teamMemberDao().deleteAll()
            _chatDatabase.teamMemberGroupDao().deleteAll()
            _chatDatabase.channelMemberDao().deleteAll()
            _chatDatabase.channelMemberGroupDao().deleteAll()
            _chatDatabase.groupDao().deleteAll()
        }
    }

    suspend fun queryUser(userId: Int): ChatUserEntity? {
        return _chatDatabase.userDao().getUser(userId)
    }

    suspend fun queryUserByDsmUid(dsmUid: Long): ChatUserEntity? {
        return _chatDatabase.userDao().getUserByDsmUid(dsmUid)
    }

    suspend fun queryMeetBotUser(): ChatUserEntity? {
        // Returns the first user the DAO finds with bot type "meet", or null when none is stored.
        return _chatDatabase.userDao().getFirstBotUser(MEET_BOT_TYPE)
    }

    /** getUserList will drop the id which is nonexistent, so we need build as a map
     *
     * @param isKeepOriginContent - true to return the users in the order of [userIdList]
     */
    fun queryUserList(userIdList: List<Int>, isKeepOriginContent: Boolean = false): List<ChatUserEntity> {
        // With isKeepOriginContent, the DAO rows are re-ordered to follow userIdList and ids with
        // no row are skipped. Example: ids [3, 9, 1], where 9 is unknown, give users [3, 1]. An id
        // repeated in the input adds that user twice. Without the flag, the DAO's own order is
        // returned.
        var userEntityList = _chatDatabase.userDao().getUserList(userIdList)
        if (isKeepOriginContent) {
            userEntityList = buildList {
                val userEntityByIdMap = userEntityList.associateBy { it.userId }
                for (userId in userIdList) {
                    userEntityByIdMap[userId]?.let { add(it) }
                }
            }
        }
        return userEntityList
    }

    fun flowOnUserList(): Flow<List<ChatUserEntity>> {
        val dao = _chatDatabase.userDao()
        // Unlike the channel, team and post flows, this one also catches at the outer level: an
        // SQLiteException raised after the chunks are combined emits one empty list and then
        // completes the flow. Other exceptions still propagate.
        return dao.flowOnUserIdList()
            .distinctFlatMapLatest { userIdList ->
                combineChunkedFlows(userIdList, USER_CHUNK_SIZE) { chunk ->
                    dao.flowOnUserList(chunk)
                }
            }.catch { cause: Throwable ->
                if (cause is SQLiteException) {
                    emit(emptyList())
                } else {
                    throw cause
                }
            }
    }

    suspend fun replaceAllUserList(newUserList: List<ChatUserEntity>) {
        _chatDatabase.userDao().replaceAll(newUserList)
    }

    suspend fun insertOrUpdateUserList(newUserList: List<ChatUserEntity>) {
        _chatDatabase.userDao().insertOrUpdateAll(newUserList)
    }

    fun insertOrUpdateUser(user: ChatUserEntity) {
        _chatDatabase.userDao().insertOrUpdate(user)
    }

    fun disableUser(userId: Int) {
        _chatDatabase.userDao().disableUser(userId)
    }

    /** Update the user column of channel only when channel has member List.
     *
     * @return The same [channel] object.
     */
    fun updateUserListToConversation(channel: ChatChannelEntity): ChatChannelEntity {
        // Mutates and returns the same channel object. userList is replaced only when the member
        // id list is present and non-empty; otherwise any existing userList is left as it is.
        // Users come back in DAO order, since isKeepOriginContent stays false.
        if (channel.isMemberIdListPresented() && channel.memberIdList.isNotEmpty()) {
            channel.userList = queryUserList(channel.memberIdList)
        }
        return channel
    }

    suspend fun setChannelPendingInput(channelId: Int, input: String) {
        val pendingInput = ChatChannelPendingInputEntity(channelId, input)
        _chatDatabase.channelPendingInputDao().setChannelPendingInput(pendingInput)
    }

    suspend fun queryChannelIdPendingInputMap(): Map<Int, String> {
        return _chatDatabase.channelPendingInputDao().getChannelIdPendingInputMap()
    }

    fun queryTeam(teamId: Long): ChatTeamEntity? {
        return _chatDatabase.teamDao().getTeam(teamId)
    }

    fun flowOnTeamList(): Flow<List<ChatTeamEntity>> {
        val dao = _chatDatabase.teamDao()
        // Same id-then-rows pattern as flowOnChannelList, keyed by team id.
        return dao.flowOnTeamIdList()
            .distinctFlatMapLatest { teamIdList ->
                combineChunkedFlows(teamIdList, TEAM_CHUNK_SIZE) { chunk ->
                    dao.flowOnTeamList(chunk)
                }
            }
    }

    suspend fun setTeamColumnsChanged(
        isDeleteNotChanged: Boolean = false,
        teamIdChangedMapBuilder: MutableMap<Long, (ChatTeamEntity) -> ChatTeamEntity>.() -> Unit,
    ) {
        // Same builder pattern as setChannelColumnsChanged, keyed by team id; isDeleteNotChanged
        // is passed through to the DAO unchanged.
        _chatDatabase.teamDao().insertOrUpdateColumns(buildMap(teamIdChangedMapBuilder), isDeleteNotChanged)
    }

    fun setTeam(team: ChatTeamEntity) {
        // A teamId of 0 is dropped without a write, so the team setters below never create a row
        // for team 0, even though queryOrNewTeam builds one.
        if (team.teamId == 0L) {
            return
        }
        _chatDatabase.teamDao().insertOrUpdate(team)
    }

    fun setTeamListByRemote(newTeamList: List<ChatTeamEntity>, isDeleteNotUpdated: Boolean) {
        val teamDao = _chatDatabase.teamDao()
        // Stored team ids missing from newTeamList are computed first and deleted only when
        // isDeleteNotUpdated is true; the new list is upserted afterwards. Example: stored {1, 2,
        // 3} and new {2, 3, 4} with the flag set delete team 1 and upsert 2, 3 and 4; without the
        // flag, team 1 stays. An empty newTeamList with the flag set removes every stored team.
        val newTeamIdList = newTeamList.map { it.teamId }.toSet()
        val notUpdatedTeamIdList = teamDao.getTeamIdList().toSet() - newTeamIdList
        if (isDeleteNotUpdated && notUpdatedTeamIdList.isNotEmpty()) {
            teamDao.deleteTeamSet(notUpdatedTeamIdList)
        }
        teamDao.insertOrUpdateAllRemote(newTeamList)
    }

    fun setTeamLastHideAt(teamId: Long, lastHideAt: Long) {
        // Also reached from setChannelLastHideAt when a channel's hide time is reset to 0.
        setTeam(queryOrNewTeam(teamId).updateLastHideAt(lastHideAt))
    }

    fun setTeamRole(teamId: Long, role: String) {
        setTeam(queryOrNewTeam(teamId).updateRole(role))
    }

    fun setTeamPermission(teamId: Long, permission: TeamPermission) {
        setTeam(queryOrNewTeam(teamId).updatePermission(permission))
    }

    fun setTeamJoin(teamId: Long, isJoined: Boolean) {
        setTeam(queryOrNewTeam(teamId).updateIsJoined(isJoined))
    }

    private fun queryOrNewTeam(teamId: Long): ChatTeamEntity {
        // A team that is not cached is built with createTeam(teamId), so the setters can insert it
        // through setTeam.
        return queryTeam(teamId) ?: ChatTeamEntity.createTeam(teamId)
    }

    fun deleteTeamSet(teamIdSet: Set<Long>) {
        _chatDatabase.teamDao().deleteTeamSet(teamIdSet)
    }

    fun leaveTeamSet(teamIdSet: Set<Long>) {
        _chatDatabase.teamDao().leaveTeamSet(teamIdSet)
    }

    suspend fun updateBookmarkPostCount(bookmarkIdPostCountMap: Map<Long, Long>) {
        _chatDatabase.bookmarkDao().updateBookmarkPostCount(bookmarkIdPostCountMap)
    }

    suspend fun upsertBookmark(bookmark: ChatBookmarkEntity) {
        upsertBookmarkList(listOf(bookmark))
    }

    suspend fun upsertBookmarkList(bookmarkList: List<ChatBookmarkEntity>) {
        _chatDatabase.bookmarkDao().insertOrUpdateAll(bookmarkList)
    }

    suspend fun replaceAllBookmarkList(bookmarkList: List<ChatBookmarkEntity>) {
        _chatDatabase.bookmarkDao().replaceAll(bookmarkList)
    }

    suspend fun deleteBookmark(bookmarkId: Long) {
        deleteBookmarkList(setOf(bookmarkId))
    }

    suspend fun deleteBookmarkList(bookmarkIdSet: Set<Long>) {
        _chatDatabase.bookmarkDao().deleteBookmarkList(bookmarkIdSet)
    }

    suspend fun getBookmarkList(): List<ChatBookmarkEntity> = withContext(Dispatchers.IO) {
        // Same keyset paging as getEmojiList, keyed by bookmarkId and starting after -1; the first
        // empty page ends the loop.
        val bookmarkDao = _chatDatabase.bookmarkDao()
        val list = mutableListOf<ChatBookmarkEntity>()
        var bookmarkList = bookmarkDao.getPartialBookmarkListAfter(-1L)
        while (bookmarkList.isNotEmpty()) {
            list.addAll(bookmarkList)
            bookmarkList = bookmarkDao.getPartialBookmarkListAfter(bookmarkList.last().bookmarkId)
        }
        list
    }

    suspend fun getChannelTabList(): List<ChatChannelTabEntity> = withContext(Dispatchers.IO) {
        // Same keyset paging, keyed by channelTabId and starting after -1.
        val channelTabDao = _chatDatabase.channelTabDao()
        val list = mutableListOf<ChatChannelTabEntity>()
        var channelTabList = channelTabDao.getPartialChannelTabListAfter(-1L)
        while (channelTabList.isNotEmpty()) {
            list.addAll(channelTabList)
            val afterId = channelTabList.last().channelTabId
            channelTabList = channelTabDao.getPartialChannelTabListAfter(afterId)
        }
        list
    }

    suspend fun replaceAllChannelTabList(channelTabs: List<ChatChannelTabEntity>) {
        _chatDatabase.channelTabDao().replaceAll(channelTabs)
    }

    suspend fun upsertChannelTab(channelTab: ChatChannelTabEntity) {
        upsertChannelTabList(listOf(channelTab))
    }

    suspend fun upsertChannelTabList(channelTabList: List<ChatChannelTabEntity>) {
        _chatDatabase.channelTabDao().insertOrUpdateAll(channelTabList)
    }

    suspend fun deleteChannelTab(channelTabId: Long) {
        _chatDatabase.channelTabDao().deleteChannelTab(channelTabId)
    }

    suspend fun addChannelTabIdInUserTab(type: String, channelTabId: Long) {
        _chatDatabase.userTabDao().addChannelTabIdInOrderList(type, channelTabId)
    }

    suspend fun removeChannelTabIdInUserTab(channelTabId: Long) {
        _chatDatabase.userTabDao().removeChannelTabIdInOrderList(channelTabId)
    }

    suspend fun getUserTabList(): List<ChatUserTabEntity> {
        return _chatDatabase.userTabDao().getUserTabList()
    }

    suspend fun replaceAllUserTabList(userTabs: List<ChatUserTabEntity>) {
        _chatDatabase.userTabDao().replaceAll(userTabs)
    }

    suspend fun upsertUserTab(userTab: ChatUserTabEntity) {
        _chatDatabase.userTabDao().insertOrUpdate(userTab)
    }

    suspend fun upsertGroup(group: ChatGroupEntity) {
        _chatDatabase.groupDao().upsert(group)
    }

    suspend fun upsertUserLicense(userLicense: ChatUserLicenseEntity) {
        _chatDatabase.userLicenseDao().upsert(userLicense)
    }

    suspend fun upsertUserLicenseList(userLicenseList: List<ChatUserLicenseEntity>) {
        _chatDatabase.userLicenseDao().upsertAll(userLicenseList)
    }

    suspend fun replaceAllUserLicenseList(userLicenseList: List<ChatUserLicenseEntity>) {
        _chatDatabase.userLicenseDao().replaceAll(userLicenseList)
    }

    suspend fun upsertUserTabList(userTabList: List<ChatUserTabEntity>) {
        _chatDatabase.userTabDao().insertOrUpdateAll(userTabList)
    }

    suspend fun upsertTeamMemberList(memberList: List<ChatTeamMemberEntity>) {
        _chatDatabase.teamMemberDao().upsertAll(memberList)
    }

    suspend fun upsertTeamMemberGroupList(groupList: List<ChatTeamMemberGroupEntity>) {
        _chatDatabase.teamMemberGroupDao().upsertAll(groupList)
    }

    suspend fun upsertChannelMemberList(memberList: List<ChatChannelMemberEntity>) {
        _chatDatabase.channelMemberDao().upsertAll(memberList)
    }

    suspend fun upsertChannelMemberGroupList(groupList: List<ChatChannelMemberGroupEntity>) {
        _chatDatabase.channelMemberGroupDao().upsertAll(groupList)
    }

    suspend fun replaceAllGroupList(groupList: List<ChatGroupEntity>) {
        _chatDatabase.groupDao().replaceAll(groupList)
    }

    suspend fun replaceTeamAllMemberList(teamId: Long, teamMemberList: List<ChatTeamMemberEntity>) {
        _chatDatabase.teamMemberDao().replaceTeamAllMemberList(teamId, teamMemberList)
    }

    suspend fun replaceTeamAllMemberGroupList(
        teamId: Long,
        teamMemberGroupList: List<ChatTeamMemberGroupEntity>
    ) {
        _chatDatabase.teamMemberGroupDao().replaceTeamAllGroupList(teamId, teamMemberGroupList)
    }

    suspend fun replaceChannelAllMemberList(channelId: Long, memberList: List<ChatChannelMemberEntity>) {
        _chatDatabase.channelMemberDao().replaceChannelAllMemberList(channelId, memberList)
    }

    suspend fun replaceChannelAllMemberGroupList(
        channelId: Long,
        groupList: List<ChatChannelMemberGroupEntity>
    ) {
        _chatDatabase.channelMemberGroupDao().replaceChannelAllGroupList(channelId, groupList)
    }

    suspend fun upsertChannelHashtag(channelHashtag: ChatChannelHashtagEntity) {
        _chatDatabase.channelHashtagDao().upsert(channelHashtag)
    }

    suspend fun upsertChannelPermissionList(channelPermissionList: List<ChatChannelPermissionEntity>) {
        _chatDatabase.channelPermissionDao().upsertAll(channelPermissionList)
    }

    suspend fun upsertChannelPendingFile(channelPendingFile: ChatChannelPendingFileEntity) {
        _chatDatabase.channelPendingFileDao().upsert(channelPendingFile)
    }

    suspend fun deleteChannelPendingFileMap(channelId: Long) {
        _chatDatabase.channelPendingFileDao().deletePendingFileMap(channelId)
    }

    suspend fun deleteTeamMemberIdMap(teamMemberIdMap: Map<Long, Set<Long>>) {
        _chatDatabase.teamMemberDao().deleteTeamMemberIdMap(teamMemberIdMap)
    }

    suspend fun deleteTeamGroupIdMap(teamGroupIdMap: Map<Long, Set<Long>>) {
        _chatDatabase.teamMemberGroupDao().deleteTeamGroupIdMap(teamGroupIdMap)
    }

    suspend fun deleteGroup(groupId: Long) {
        _chatDatabase.groupDao().delete(groupId)
    }

    suspend fun deleteChannelMemberIdMap(channelMemberIdMap: Map<Long, Set<Long>>) {
        _chatDatabase.channelMemberDao().deleteChannelMemberIdMap(channelMemberIdMap)
    }

    suspend fun deleteChannelGroupIdMap(channelGroupIdMap: Map<Long, Set<Long>>) {
        _chatDatabase.channelMemberGroupDao().deleteChannelGroupIdMap(channelGroupIdMap)
    }

    companion object {
        /**
         * Each list flow queries its ids in chunks of up to 200. Example: 450 channel ids become
         * chunks of 200, 200 and 50, each with its own DAO flow.
         */
        private const val CHANNEL_CHUNK_SIZE = 200
        private const val TEAM_CHUNK_SIZE = 200
        private const val USER_CHUNK_SIZE = 200
        private const val POST_CHUNK_SIZE = 200
        /**
         * An id list followed by another change within 50 ms is replaced before any row query is
         * set up for it.
         */
        private val DEBOUNCE_CHANGED_DURATION = 50.milliseconds

        /**
         * Bot type passed to getFirstBotUser by queryMeetBotUser.
         */
        private const val MEET_BOT_TYPE = "meet"
    }

    /** Pages through [fetcher] on the IO dispatcher until an empty chunk is returned. */
    private suspend inline fun <reified T, ID> getAllChunks(
        initialId: ID,
        crossinline fetcher: suspend (afterId: ID) -> List<T>,
        crossinline idSelector: (T) -> ID
    ): List<T> = withContext(Dispatchers.IO) {
        // Each next call starts after the id of the last row of the previous page, so the fetcher
        // has to return rows ordered by that id for the pages to cover the table. The first empty
        // page ends the loop.
        val list = mutableListOf<T>()
        var entityList = fetcher(initialId)
        while (entityList.isNotEmpty()) {
            list.addAll(entityList)
            entityList = fetcher(idSelector(entityList.last()))
        }
        list
    }

    /**
     * Debounces distinct upstream values and switches to the flow built from the latest one.
     */
    private inline fun <T, R> Flow<T>.distinctFlatMapLatest(crossinline transform: suspend (T) -> Flow<R>): Flow<R> {
        // distinctUntilChanged drops an id list equal to the previous one, and debounce keeps only
        // the last list of a burst. flatMapLatest then cancels the row subscription of the old
        // list when a new one arrives. Example: lists A, A, B emitted 10 ms apart reach
        // flatMapLatest only as B.
        return distinctUntilChanged().debounce(DEBOUNCE_CHANGED_DURATION).flatMapLatest(transform)
    }

    /**
     * combine chunked flows from [flowProvider].
     */
    private inline fun <ID : Comparable<ID>, T> combineChunkedFlows(
        idList: List<ID>,
        chunkSize: Int,
        flowProvider: (List<ID>) -> Flow<List<T>>
    ): Flow<List<T>> {
        // An empty id list emits one empty list directly, so collectors get a value instead of
        // depending on combine over zero flows.
        if (idList.isEmpty()) {
            return flowOf(emptyList())
        }
        // Each chunk's flow catches its own SQLiteException and emits an empty list. A failing
        // chunk then contributes no rows while combine keeps the last rows of the other chunks;
        // any other exception ends the combined flow.
        val flows = idList.chunked(chunkSize).map { ids ->
            flowProvider(ids).catch { cause: Throwable ->
                if (cause is SQLiteException) {
                    emit(emptyList())
                } else {
                    throw cause
                }
            }
        }.toTypedArray()
        // combine emits only after every chunk has emitted once, then again on any chunk change,
        // concatenating the results in chunk order. Example: chunks yielding 200, 200 and 50 rows
        // give one list of 450.
        return combine(*flows) { chunkResults -> chunkResults.flatMap { it } }
    }

    /**
     * Pages by groupId through getAllChunks, starting after null.
     */
    suspend fun getGroupList(): List<ChatGroupEntity> =
        getAllChunks<ChatGroupEntity, Long?>(initialId = null, fetcher = { afterId ->
            _chatDatabase.groupDao().getPartialGroupListAfter(afterId)
        }) { entity ->
            entity.groupId
        }

    /**
     * Pages by userId through getAllChunks, starting after null.
     */
    suspend fun getUserLicenseList(): List<ChatUserLicenseEntity> =
        getAllChunks<ChatUserLicenseEntity, Long?>(initialId = null, fetcher = { afterId ->
            _chatDatabase.userLicenseDao().getPartialUserLicenseListAfter(afterId)
        }) { entity ->
            entity.userId
        }

    suspend fun getTeamMemberList(): List<ChatTeamMemberEntity> = getAllTeamMemberChunks(null)

    suspend fun getTeamMemberGroupList(): List<ChatTeamMemberGroupEntity> = getAllTeamMemberGroupChunks(null)

    suspend fun getChannelMemberList(): List<ChatChannelMemberEntity> = getChannelMemberListChunks(null)

    suspend fun getChannelMemberGroupList(): List<ChatChannelMemberGroupEntity> = getChannelMemberGroupListChunks(null)

    /**
     * Pages by channelId through getAllChunks, starting after null.
     */
    suspend fun getChannelHashtagList(): List<ChatChannelHashtagEntity> =
        getAllChunks<ChatChannelHashtagEntity, Long?>(initialId = null, fetcher = { afterId ->
            _chatDatabase.channelHashtagDao().getPartialChannelHashtagListAfter(afterId)
        }) { entity ->
            entity.channelId
        }

    /**
     * Pages by channelId, the same way as getChannelHashtagList.
     */
    suspend fun getChannelPermissionList(): List<ChatChannelPermissionEntity> =
        getAllChunks<ChatChannelPermissionEntity, Long?>(initialId = null, fetcher = { afterId ->
            _chatDatabase.channelPermissionDao().getPartialChannelPermissionListAfter(afterId)
        }) { entity ->
            entity.channelId
        }

    /**
     * Pages by channelId, starting after null, the same way as the hashtag and permission lists.
     */
    suspend fun getChannelPendingFileList(): List<ChatChannelPendingFileEntity> =
        getAllChunks<ChatChannelPendingFileEntity, Long?>(initialId = null, fetcher = { afterId ->
            _chatDatabase.channelPendingFileDao().getPartialChannelPendingFileListAfter(afterId)
        }) { entity ->
            entity.channelId
        }
}
