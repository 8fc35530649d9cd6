/*
 * Acts as the per-user data layer for chat posts. It reads posts from the local database through
 * DatabaseHelper, calls the post web APIs through WebApiService with each API path resolved from
 * ApiManager, and writes server results back into the database. Most network methods return RxJava
 * Observables that look up the API entry, send a request built by ChatPost or a sibling builder,
 * run validate on the response to turn server error codes into typed exceptions, and then map the
 * data to ChatPostEntity. Sending a message takes two calls in order: createTempPost stores a
 * local temporary post, and then sendCreatePost uploads it and stores either the server's post or
 * a failed copy. Coroutine wrappers move database work to Dispatchers.IO, and the blocking
 * variants wrap them in runBlocking for callers outside coroutines.
 */
package com.zalvono.dschat.data.account.entry

import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.FileResourcesManager
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository
import com.zalvono.dschat.data.account.repository.SocketInfoRepository
import com.zalvono.dschat.data.event.CommentEvent
import com.zalvono.dschat.data.event.PostUpdateEvent
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.exception.EditExceedAllowableTimeException
import com.zalvono.dschat.data.exception.EditSchedulePostNotExistsException
import com.zalvono.dschat.data.exception.ForwardException
import com.zalvono.dschat.data.exception.NotInChannelOrChatException
import com.zalvono.dschat.data.exception.PostNotExistException
import com.zalvono.dschat.data.exception.ReminderPostNotExistsException
import com.zalvono.dschat.data.exception.SendMessageException
import com.zalvono.dschat.data.exception.ShareExtensionException
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.data.model.Api
import com.zalvono.dschat.data.model.Attachment
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.PostSchedule
import com.zalvono.dschat.data.model.VoteChoice
import com.zalvono.dschat.data.model.VoteOptions
import com.zalvono.dschat.data.model.meet.MeetingRoom
import com.zalvono.dschat.data.model.meet.MeetingRoomList
import com.zalvono.dschat.data.remote.StreamService
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ChatPost
import com.zalvono.dschat.data.remote.api.ChatPostAttachment
import com.zalvono.dschat.data.remote.api.ChatPostHashtag
import com.zalvono.dschat.data.remote.api.ChatPostReaction
import com.zalvono.dschat.data.remote.api.ChatPostReminder
import com.zalvono.dschat.data.remote.api.ChatPostSchedule
import com.zalvono.dschat.data.remote.api.ChatPostSubscribe
import com.zalvono.dschat.data.remote.api.ChatPostVote
import com.zalvono.dschat.data.remote.api.EntryRequest
import com.zalvono.dschat.data.remote.api.impl.CompoundJsonable
import com.zalvono.dschat.data.remote.api.payload.PostAttachmentPayload
import com.zalvono.dschat.data.vo.chat.ChannelIdListVo
import com.zalvono.dschat.data.vo.chat.FileIdListVo
import com.zalvono.dschat.data.vo.chat.PostListVo
import com.zalvono.dschat.data.vo.chat.PostVo
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.toObservable
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.SortOrder
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.awaitSingle
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus

/**
 * Bound to UserScope and built entirely from injected collaborators. Its only fields are vals, so
 * it keeps no mutable state of its own; all post state lives in DatabaseHelper and the
 * repositories.
 */
@UserScope
class PostEntry @Inject constructor(
    private val _flowCachedEntry: FlowCachedEntry,
    private val _webApiService: WebApiService,
    private val _streamService: StreamService,
    private val _okHttpClient: OkHttpClient,
    private val _apiManager: ApiManager,
    private val _databaseHelper: DatabaseHelper,
    private val _preferenceHelper: PreferencesHelper,
    private val _socketInfoRepository: SocketInfoRepository,
    private val _fileResourcesManager: FileResourcesManager,
    private val _channelHashtagRepository: ChannelHashtagRepository,
    private val _channelPendingFileRepository: ChannelPendingFileRepository,
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _gson: Gson,
) {
    companion object {
        /**
         * Log tag used by every Log.e call in this class.
         */
        private val TAG = PostEntry::class.simpleName ?: ""
    }

    /**
     * The single Proxy instance that the public query methods below forward to.
     */
    private val _proxy = Proxy()
    /**
     * Holds the coroutine and blocking implementations of the post lookups. As an inner class it
     * reaches PostEntry's _databaseHelper and fetchPost directly.
     */
    inner class Proxy {
        // region suspend/blocking coroutine functions
        suspend fun queryPost(postId: Long): ChatPostEntity? = withContext(Dispatchers.IO) {
            // Runs the database read on the IO dispatcher, so a caller on the main thread does not
            // block on the query. Returns null when the post has no local row.
            _databaseHelper.queryPost(postId)
        }

        // runBlocking holds the calling thread until the IO lookup finishes, so a call from the
        // main thread stalls it for the length of the query.
        fun queryPostBlocking(postId: Long): ChatPostEntity? = runBlocking {
            queryPost(postId)
        }

        // Cancellation is rethrown, any other failure is returned as a failed result
        suspend fun queryOrFetchPost(
            channelId: Int,
            postId: Long,
        ): Result<ChatPostEntity> = try {
            // The local copy wins, and the server is asked only when the database has no row.
            // fetchPost stores what it fetches, so a second call for the same id is answered
            // locally. awaitSingle waits for the one post that fetchPost emits.
            val post = queryPost(postId) ?: withContext(Dispatchers.IO) {
                fetchPost(channelId, postId).awaitSingle()
            }
            Result.success(post)
        } catch (e: CancellationException) {
            // Cancellation has to propagate so the parent coroutine sees it. Folding it into a
            // Result would let a cancelled caller carry on as if the lookup had simply failed.
            throw e
        } catch (e: Throwable) {
            // Every other error comes back as Result.failure instead of being thrown. This
            // includes the missing-API error, PostNotExistException and
            // NotInChannelOrChatException raised inside fetchPost.
            Result.failure(e)
        }

        // Blocking form for non-coroutine callers, with the same Result contract as
        // queryOrFetchPost.
        fun queryOrFetchPostBlocking(channelId: Int, postId: Long): Result<ChatPostEntity> =
            runBlocking { queryOrFetchPost(channelId, postId) }
        // endregion
    }


    /** Connection ID of the current socket. */
    private val _connId: String
        get() = _socketInfoRepository.connId

    /* Start region: file */
    @JvmField
    val fileSub = PostFileSubEntry(_streamService, _okHttpClient, _apiManager, _preferenceHelper, _gson)
    /* End region: file */


    /* Start region: query post */
    suspend fun queryPost(postId: Long): ChatPostEntity? = _proxy.queryPost(postId)

    /**
     * Blocking lookup that delegates to Proxy and holds the calling thread until the database
     * answers.
     */
    fun queryPostBlocking(postId: Long): ChatPostEntity? = _proxy.queryPostBlocking(postId)

    /**
     * Never throws for ordinary failures: a missing post, a missing API entry or a network error
     * all arrive as Result.failure, while cancellation is still rethrown.
     */
    suspend fun queryOrFetchPost(channelId: Int, postId: Long): Result<ChatPostEntity> =
        _proxy.queryOrFetchPost(channelId, postId)

    /**
     * Blocking form of queryOrFetchPost that delegates to Proxy.
     */
    fun queryOrFetchPostBlocking(channelId: Int, postId: Long): Result<ChatPostEntity> =
        _proxy.queryOrFetchPostBlocking(channelId, postId)

    /**
     * JvmOverloads gives Java callers an overload without threadId, because Java cannot use the
     * default argument.
     */
    @JvmOverloads
    fun observeOnPostOrFetch(
            channelId: Int,
            postId: Long,
            threadId: Long? = null,
    ): Observable<ChatPostEntity> {
        // defer postpones the database check until subscription. Each subscriber therefore sees
        // the database as it is at that moment, not as it was when the Observable was built.
        return Observable.defer(Callable {
            // A post missing locally is fetched, and fetchPost stores it. In both cases the
            // emitted post only acts as a trigger: flatMap ignores it and switches to the
            // database's live stream for postId, so later local changes keep arriving. A fetch
            // error ends the stream before observing starts.
            when (val post = _databaseHelper.queryPost(postId)) {
                null    -> fetchPost(channelId, postId, threadId)
                else    -> Observable.just(post)
            }
        }).flatMap { _databaseHelper.observeOnPost(postId) }
    }

    /**
     * Runs the bulk state change on the IO dispatcher. Which posts count as pending for the
     * channel is decided inside DatabaseHelper.
     */
    suspend fun updatePendingPostListAsFailed(channelId: Int): Unit = withContext(Dispatchers.IO) {
        _databaseHelper.updatePendingPostListAsFailed(channelId)
    }

    /**
     * Derived from the cached full post list. Each emission is searched for postId, and mapNotNull
     * drops emissions that lack it, so the flow stays silent until the post appears. flowOn moves
     * this scan upstream onto IO.
     */
    suspend fun flowOnPost(postId: Long): Flow<ChatPostEntity> = flowOnPostList()
        .mapNotNull { postList -> postList.firstOrNull { it.postId == postId } }
        .flowOn(Dispatchers.IO)

    /**
     * Shared source for flowOnPost and flowOnFailedPostList. The caching itself is handled by
     * FlowCachedEntry.
     */
    suspend fun flowOnPostList(): Flow<List<ChatPostEntity>> = _flowCachedEntry.flowOnPostList()

    /**
     * Re-filters the whole list on every emission, so the flow emits an empty list whenever no
     * post is in STATE_FAILED.
     */
    suspend fun flowOnFailedPostList(): Flow<List<ChatPostEntity>> = flowOnPostList()
        .map { postList -> postList.filter { it.state == ChatPostEntity.STATE_FAILED } }                                                      // state 2: failed to send
        .flowOn(Dispatchers.IO)
    /* End region: query post */



    /* Start region: create post */
    @Throws(NullPointerException::class)
    suspend fun createTempPost(
            channelId: Int,
            threadId: Long = 0L,
            message: String,
            type: String,
            pendingFileMap: Map<Uri, FileInfo> = emptyMap(),
    ): ChatPostEntity = withContext(Dispatchers.IO) {
        // The temp post is authored by the current user, taken from preferences.
        // The creation time is both the mobile token and the temp post's id (see DatabaseHelper.setPost).
        val now = System.currentTimeMillis()
        // sendCreatePost later reads tmpPostId back from this entity, sends it to the server as a
        // string token and copies it onto the server's post. This is how the confirmed post stays
        // linked to this temp row.
        val tmpPost = ChatPostEntity.tempPost(
                channelId,
                now,
                now,
                pendingFileMap,
                _preferenceHelper.myUserId,
                now,
                message,
                threadId,
                type,
        )
        // Stored before any network call, so the message shows up in the post list at once. If the
        // send later fails, this same row is the one rewritten as failed.
        _databaseHelper.setPost(tmpPost)
        // A channel post takes the channel's pending files with it; a thread's files were never kept.
        if (threadId == 0L && pendingFileMap.isNotEmpty()) _channelPendingFileRepository.deletePendingFileMap(channelId.toLong())
        // The returned entity is what callers pass to sendCreatePost.
        tmpPost
    }

    /**
     * Java callers get a one-argument overload that keeps failed-post generation switched on.
     */
    @JvmOverloads
    fun sendCreatePost(
            tmpPost: ChatPostEntity,
            isAllowGenFailedPost: Boolean = true,
    ): Observable<ChatPostEntity> {
        // A missing API entry returns an error before the fallback below is attached. In that case
        // the temp post is not marked failed and keeps its current state.
        val api = _apiManager["SYNO.ChatPlus.Post"]
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))

        // Only assembles the request chain; nothing is sent until the returned Observable is
        // subscribed.
        val result = internalSendCreatePost(api, tmpPost)
        return when {
            // With the fallback on, any send error rewrites the temp row to state 2. The stream
            // then completes normally with that failed entity, so callers see a success that
            // carries a failed post. Only NoPermission still reaches onError, and by then the row
            // has already been marked failed.
            isAllowGenFailedPost    -> result.onErrorResumeNext { err: Throwable ->
                val failedPost = tmpPost.updateState(2)                                                             // state 2: failed to send
                _databaseHelper.setPost(failedPost)
                when (err) {
                    is SendMessageException.NoPermission    -> Observable.error<ChatPostEntity>(err)                // No permission to send message to the channel/thread, pass the error on
                    else                                    -> Observable.just(failedPost)
                }
            }
            else                    -> result
        }
    }

    /**
     * Sends the temp post and then stores the server's copy. The steps are: update hashtags and
     * channel order time, store the server post with state 0 and the temp id, release the local
     * upload files, and adjust thread counters when the post is a comment.
     */
    private fun internalSendCreatePost(api: Api, tmpPost: ChatPostEntity): Observable<ChatPostEntity> {
        // A temp post without a channel cannot be addressed, so the stream errors without sending
        // anything.
        val channelId = tmpPost.channelId ?: return Observable.error(RuntimeException("channelId is null"))

        val threadId = tmpPost.threadId
        // When isFile() is true but tmpFileMap is empty, the type is sent as normal because no
        // file id goes with it. For example, a file post whose last file was removed with
        // deletePostFileUriFromMap goes out as a plain message.
        val postType = if (tmpPost.isFile() && tmpPost.tmpFileMap.isEmpty()) "normal" else tmpPost.type
        return _webApiService.sendPostApiCreate(api.path, ChatPost.create(ChatPost.VERSION_1,
                listOf(channelId), tmpPost.message, postType, threadId, tmpPost.tmpPostId.toString(),
                tmpPost.tmpFileMap.values.mapNotNull { it.fileId }, _socketInfoRepository.connId))
                .map { postCreateVo ->
                    val post = postCreateVo.validate("SYNO.ChatPlus.Post") {
                        // The lambda runs for a failed response.
                        // processApiErrorWithCreatePostFailed throws for the no-permission code
                        // and for the invalid-file code when it has an errors payload. The log
                        // line is reached for every other code, and for the invalid-file code
                        // without a payload.
                        processApiErrorWithCreatePostFailed(it)
                        Log.e(TAG, "internalSendCreatePost() failed: ", it)
                    }.data?.postList?.firstOrNull()
                            ?: throw IllegalArgumentException("post list is null")

                    // Runs before the entity conversion. It launches the hashtag upsert in the
                    // user scope and sets the channel order time synchronously.
                    updateChannelDatabase(post, channelId)
                    // updateState(0) marks the post as sent, and updateTempPostId carries the temp
                    // id across so the stored server post stays linked to the row made by
                    // createTempPost.
                    val chatPost = post.toChatPostEntity()
                            .updateState(0)
                            .updateTempPostId(tmpPost.tmpPostId)

                    _databaseHelper.setPost(chatPost)
                    // Releases the local copies of the picked files once the server holds the
                    // post, then updates the parent's counters if this is a thread comment.
                    updateCreatedPostRelated(chatPost, tmpPost.tmpFileMap)
                    chatPost
                }.doOnError {
                    // NoPermission is an outcome handed to the caller, so it is not written to
                    // LoggerUtil. Other failures are logged with the channel, the temp token and
                    // the socket connection id.
                    if (it !is SendMessageException.NoPermission) {
                        LoggerUtil.e("createPost failed ch=$channelId token=${tmpPost.tmpPostId} connId=${_socketInfoRepository.connId}", it)
                    }
                }
    }

    /**
     * Turns create-post API errors into typed exceptions by throwing. For any other error code it
     * returns normally.
     */
    private fun processApiErrorWithCreatePostFailed(ex: ApiException) {
        when (ex.error) {
            ApiException.CHAT_ERR_NO_PERMISSION -> throw SendMessageException.NoPermission
            // With the invalid-file code, the errors JSON is parsed as a FileIdListVo and its ids
            // are thrown inside FileInvalid. If errors is null, nothing is thrown here.
            ApiException.CHAT_ERR_CREATE_POST_WITH_INVALID_FILE -> {                                                                                                // some of the files are invalid
                val errors = ex.errors ?: return
                val fileIdListVo = _gson.fromJson(errors, FileIdListVo::class.java)
                throw SendMessageException.FileInvalid(fileIdListVo.fileIdList)
            }
        }
    }

    /**
     * Applies the channel-level effects of a new post. A null hashtag list or a null createAt
     * skips the matching update.
     */
    private fun updateChannelDatabase(postVo: PostVo, channelId: Int) {
        postVo.hashtagList?.let { hashtagList ->
            _userCoroutineScope.launch {
                // The upsert is launched in the user coroutine scope and not awaited. It may
                // finish after the created post is emitted, and its failure does not reach the Rx
                // stream.
                _channelHashtagRepository.upsertChannelHashtagList(channelId.toLong(), hashtagList)
            }
        }
        // Runs synchronously on the thread that maps the response, unlike the hashtag upsert
        // above.
        postVo.createAt?.let { createAt ->
            _databaseHelper.setChannelOrderTime(channelId, createAt)
        }
    }

    /**
     * Called after a server post is stored. It deletes the upload resources for every temp file
     * uri. For a newly created thread comment it also raises the parent's comment count, points
     * the parent at the new comment and posts events.
     */
    private fun updateCreatedPostRelated(newPost: ChatPostEntity, tmpFileMap: Map<Uri, FileInfo>) {
        // The keys are the local uris that were picked for upload. Their resources are deleted for
        // every post type, before the thread check below.
        tmpFileMap.keys.forEach { _fileResourcesManager.deleteUploadFileResources(it) }

        // Send event and update comment-related count
        val parentPostId = newPost.threadId ?: return
        // A non-null threadId is not enough, since parent posts carry one too. Only a thread child
        // in the created state counts as a new comment, so every other post skips the counters and
        // events.
        if (newPost.isThreadChild() && newPost.isCreated()) {
            // Posted before the parent's counters change. The PostUpdateEvent below carries the
            // parent as it is after the update.
            EventBus.getDefault().post(CommentEvent.Create(newPost))

            _databaseHelper.increasePostCommentCount(parentPostId)
            _databaseHelper.updateParentPostLatestCommentId(parentPostId, newPost.postId)

            // The parent is read again after both updates, so the event carries the new comment
            // count and latest comment id. No event is sent when the parent has no local row.
            _databaseHelper.queryPost(parentPostId)
                ?.let { EventBus.getDefault().post(PostUpdateEvent.Post(it)) }
        }
    }

    /* Creates a file post for a voice message and returns its post id. */
    fun sendCreateVoiceMessagePost(channelId: Int, threadId: Long?, fileId: String): Observable<Long> {
        // No temp post is involved here. It sends an empty message of type file with the one file
        // id and no token, so a failure reaches the caller without any local failed row being
        // written.
        val api = _apiManager["SYNO.ChatPlus.Post"]
            ?: return ApiException.noSuchApi("SYNO.ChatPlus.Post").toObservable()

        return _webApiService.sendPostApiCreate(api.path, ChatPost.create(ChatPost.VERSION_1,
                                                                             listOf(channelId), "", "file", threadId, null,
                                                                             listOf(fileId), _socketInfoRepository.connId))
            .map { postCreateVo ->
                val post = postCreateVo.validate("SYNO.ChatPlus.Post") {
                    processApiErrorWithCreatePostFailed(it)
                    Log.e(TAG, "internalSendCreatePost() failed: ", it)
                }.data?.postList?.firstOrNull()
                    ?: throw IllegalArgumentException("post list is null")

                updateChannelDatabase(post, channelId)
                // The state is set to STATE_CREATED directly. updateCreatedPostRelated gets an
                // empty map because no local upload uris belong to this post, so only the thread
                // counters and events can change.
                val chatPost = post.toChatPostEntity()
                    .copy(state = ChatPostEntity.STATE_CREATED)
                _databaseHelper.setPost(chatPost)
                updateCreatedPostRelated(chatPost, emptyMap())
                // Only the server post id is emitted; the entity has already been stored.
                chatPost.postId
            }
    }
    /* End region: create post */



    /* Start region: share extension */
    fun sendSharePost(channelIdList: List<Int>, message: String, fileIdList: List<String>): Observable<Boolean> {
        // getApis returns a Result. A failure becomes the stream's error, and otherwise the first
        // API entry is used.
        val api = _apiManager.getApis("SYNO.ChatPlus.Post").getOrElse { return Observable.error(it) }[0]
        // One request posts the same message and files to every channel in channelIdList. The type
        // is file when any file id is given and normal otherwise, and no thread, token or
        // connection id is sent. Nothing is written locally.
        return _webApiService.sendPostApiList(
                api.path,
                ChatPost.create(
                        ChatPost.VERSION_1,
                        channelIdList,
                        message,
                        if (fileIdList.isEmpty()) "normal" else "file",
                        null,
                        null,
                        fileIdList,
                        null
                )
        ).map { postListVo ->
            postListVo.validate("SYNO.ChatPlus.Post") {
                // Logs first and then maps the error, so the log is written even when the mapping
                // throws.
                Log.e(TAG, "sendSharePost() failed: ", it)
                processApiErrorWithShareExtensionFailed(it, channelIdList)
            }.isSucceed
        }
    }

    /**
     * Maps share failures to ShareExtensionException. For no permission, the errors payload lists
     * the channels that could not receive the post, and the exception carries the remaining
     * channels plus that count.
     */
    private fun processApiErrorWithShareExtensionFailed(ex: ApiException, expectedChannelIdList: List<Int>) {
        when (ex.error) {
            ApiException.CHAT_ERR_NO_PERMISSION -> {
                val errors = ex.errors ?: return
                val channelIdListVo = _gson.fromJson(errors, ChannelIdListVo::class.java)
                val expectSize = expectedChannelIdList.size
                val resultSize = channelIdListVo.channelIdList.size
                // Examples: expected [5] always gives SingleUnableSend. Expected [1,2] with errors
                // [1,2] gives AllUnableSend. Expected [1,2,3] with errors [2] gives
                // PartialUnableSend({1,3}, 1). Without an errors payload nothing is thrown.
                throw when (expectSize) {
                    1    -> ShareExtensionException.SingleUnableSend
                    else -> when {
                        resultSize == expectSize   -> ShareExtensionException.AllUnableSend
                        else                       -> ShareExtensionException.PartialUnableSend((expectedChannelIdList - channelIdListVo.channelIdList).toSet(), resultSize)
                    }
                }
            }
            // The invalid-file case carries no file ids here, unlike the create-post path.
            ApiException.CHAT_ERR_CREATE_POST_WITH_INVALID_FILE -> throw ShareExtensionException.FileInvalid
        }
    }
    /* End region: share extension */



    /* Start region: edit post */
    fun sendSetPost(postId: Long, message: String, fileIdList: List<String>): Observable<ChatPostEntity> {
        // Edits a sent post's message and files on the server, then stores the new message locally
        // and emits the updated entity.
        val api = _apiManager["SYNO.ChatPlus.Post"]
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))

        return _webApiService.sendWebApiBasic(api.path, ChatPost.set(ChatPost.VERSION_1, postId, message, fileIdList))
            .map { buildResponse ->
                buildResponse.validate("SYNO.ChatPlus.Post") {
                    when (it.error) {
                        // Error code 415 is mapped to EditExceedAllowableTimeException. Other
                        // codes are only logged in this lambda.
                        415     -> throw EditExceedAllowableTimeException
                        else    -> Log.e(TAG, "sendSetPost() failed: ", it)
                    }
                }

                // If there are no error, update local database
                _databaseHelper.queryPost(postId)?.let { post ->
                    post.updateMessage(message).also {
                        // The stored post gets the new message and is emitted. If the post has no
                        // local row, the stream fails with NullPointerException even though the
                        // server accepted the edit.
                        _databaseHelper.setPost(it)
                    }
                } ?: throw NullPointerException("Post not found: $postId")
            }
            .subscribeOn(Schedulers.io())
    }
    /* End region: edit post */



    fun fetchReminderOriginPost(channelId: Int, postId: Long, threadId: Long?): Observable<ChatPostEntity> {
        // Uses the same single-post list request as fetchPost. A missing post surfaces as
        // ReminderPostNotExistsException.OriginPostDeleted, and the result is not written to the
        // database.
        val api = _apiManager["SYNO.ChatPlus.Post"]
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))

        return _webApiService.sendPostApiList(api.path, ChatPost.list(ChatPost.VERSION_1, channelId, postId, threadId))
            .map { response ->
                validateAndGetPost(channelId, response, ReminderPostNotExistsException.OriginPostDeleted)
            }
    }

    /* Start region: fetch post */
    fun fetchPost(channelId: Int, postId: Long, threadId: Long? = null): Observable<ChatPostEntity> = _apiManager["SYNO.ChatPlus.Post"]
        ?.let { api ->
            _webApiService.sendPostApiList(api.path, ChatPost.list(ChatPost.VERSION_1, channelId, postId, threadId))
                .flatMap { postListVo -> // Start to handle post list data
                    val chatPost = validateAndGetPost(channelId, postListVo, PostNotExistException)
                    // Stored before the thread check, because the latest-comment refresh below
                    // reads these posts back from the database by id.
                    _databaseHelper.setPost(chatPost)

                    // A thread parent is emitted as read back after its latest comment is fetched,
                    // so it carries the updated latest comment id. A parent whose threadId is null
                    // or 0 is emitted as stored. An empty re-read fails the stream with
                    // NullPointerException.
                    if (chatPost.isThreadParent()) internalUpdateLatestCommentToParentPostList(channelId, listOf(chatPost)).map { list ->
                        list.firstOrNull() ?: throw NullPointerException("Post is null")
                    } else Observable.just(chatPost)
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))

    /**
     * Runs the same lookup as fetchPost but stores nothing. A missing post raises
     * PostNotExistException and a channel not joined locally raises NotInChannelOrChatException;
     * otherwise it emits the response's success flag.
     */
    fun checkPostExists(channelId: Int, postId: Long, threadId: Long?): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post"]
        ?.let { api ->
            _webApiService.sendPostApiList(api.path, ChatPost.list(ChatPost.VERSION_1, channelId, postId, threadId))
                .map { postListVo ->
                    validateAndGetPost(channelId, postListVo, PostNotExistException)
                    // Reached only when validateAndGetPost did not throw, so a missing post never
                    // emits false here.
                    postListVo.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))

    /**
     * Shared by the single-post fetches. It checks local membership first, then validates the
     * response, then converts the first post. The caller chooses which exception stands for a
     * missing post.
     */
    private fun validateAndGetPost(channelId: Int, postListVo: PostListVo, postNotFoundException: RuntimeException): ChatPostEntity {
        // Checked before the response is looked at. A channel with no local row, or with isJoined
        // false or null, fails with NotInChannelOrChatException even if the server returned the
        // post.
        if (_databaseHelper.queryChannel(channelId)?.isJoined != true) throw NotInChannelOrChatException
        return postListVo.validate("SYNO.ChatPlus.Post") {
            Log.e(TAG, "validateAndGetPost failed: ", it)
            when (it.error) {
                // Only the not-found code is remapped to the caller's exception; other codes are
                // only logged here. An empty or missing post list fails below with
                // IllegalArgumentException.
                ApiException.CHAT_ERR_POST_NOT_FOUND -> throw postNotFoundException
            }
        }
            .data?.postList?.firstOrNull()?.toChatPostEntity() ?: throw IllegalArgumentException("PostListVo is null")
    }

    fun fetchParentPostListByPostIdList(postIdList: List<Long>, channelId: Int): Observable<List<ChatPostEntity>> {
        // The post API is looked up only to confirm it exists. The actual request goes through the
        // entry request API as a single compound call.
        _apiManager["SYNO.ChatPlus.Post"]
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))
        val api = _apiManager["SYNO.Entry.Request"]
            ?: return Observable.error(ApiException.noSuchApi("SYNO.Entry.Request"))

        // One list sub-request per post id, wrapped in CompoundJsonable so the ids are fetched in
        // one round trip.
        val subRequests = postIdList.map { postId ->
            ChatPost.list(ChatPost.VERSION_1, channelId, postId)
        }
        return _webApiService.sendEntryRequestApiCompound(api.path, EntryRequest.request(EntryRequest.VERSION_2, CompoundJsonable(subRequests)))
            .map { response ->
                val data = response.validate("SYNO.Entry.Request") {
                    Log.e(TAG, "fetchParentPostList failed", it)
                }.data ?: throw NullPointerException("CompoundVo is null")

                // Each sub-result arrives as raw JSON and is parsed on its own. A result without
                // posts is dropped by mapNotNull, so the returned list can be shorter than
                // postIdList and its positions need not match. Nothing here writes to the
                // database.
                data.resultList.mapNotNull { resultJson ->
                    val postListVo: PostListVo = _gson.fromJson(resultJson, PostListVo::class.java)

                    postListVo.validate("SYNO.ChatPlus.Post") {
                        Log.e(TAG, "fetchParentPostList failed", it)
                    }.data?.postList?.firstOrNull()?.toChatPostEntity()
                }
            }
    }

    /**
     * Fetches a page of channel posts and merges it into the database with insertOrUpdatePostList.
     */
    fun fetchParentPostList(postId: Long?, channelId: Int, prevCount: Int?, nextCount: Int? = null): Observable<List<ChatPostEntity>> = internalFetchParentPostList(postId, channelId, prevCount, nextCount, isResetDatabase = false)
    /**
     * Same fetch as fetchParentPostList, but the page is handed to resetPostList for the channel.
     */
    fun fetchParentPostListAndResetDb(postId: Long?, channelId: Int, prevCount: Int?, nextCount: Int? = null): Observable<List<ChatPostEntity>> = internalFetchParentPostList(postId, channelId, prevCount, nextCount, isResetDatabase = true)
    /**
     * Loads a page of channel posts around postId, passing prevCount and nextCount to
     * ChatPost.list unchanged, with no thread id. It stores the page and then refreshes the latest
     * comment of each post that has a thread.
     */
    private fun internalFetchParentPostList(postId: Long?, channelId: Int, prevCount: Int?, nextCount: Int?, isResetDatabase: Boolean): Observable<List<ChatPostEntity>> = _apiManager["SYNO.ChatPlus.Post"]
        ?.let { api ->
            _webApiService.sendPostApiList(api.path, ChatPost.list(ChatPost.VERSION_1, channelId, postId, null, prevCount, nextCount))
                .flatMap { buildResponse ->
                    // Start to handle the related post list data
                    val posts = buildResponse.validate("SYNO.ChatPlus.Post") {
                        Log.e(TAG, "internalFetchParentPostList() failed: ", it)
                    }
                        .data?.postList ?: throw NotInChannelOrChatException
                    // posts is non-null here, because a response without a post list already threw
                    // NotInChannelOrChatException.
                    val parentPostList = posts.map { it.toChatPostEntity() }


                    // Either write runs before the comment refresh, which reads these rows back
                    // from the database by id.
                    if (isResetDatabase) _databaseHelper.resetPostList(channelId, parentPostList)
                    else _databaseHelper.insertOrUpdatePostList(parentPostList)

                    // Fetch latest comment of the parent posts
                    internalUpdateLatestCommentToParentPostList(channelId, parentPostList)
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))

    /**
     * Fetches the latest comments for parents that have a real thread. It then returns the parents
     * read back from the database, so they carry the updated latest comment ids, in the order
     * queryPostList gives for SortOrder.Ascending.
     */
    private fun internalUpdateLatestCommentToParentPostList(channelId: Int, parentPostList: List<ChatPostEntity>): Observable<List<ChatPostEntity>> {
        val postIdList = parentPostList.map { it.postId }
        val threadIdList = parentPostList.mapNotNull { it.threadId?.takeIf { id -> id > 0 } }   // The threadId may be null or 0.

        // Example: parents with threadIds [null, 0, 57] send only [57]. If every parent has null
        // or 0, no request is made and the input list is emitted unchanged, without a database
        // read.
        return if (threadIdList.isEmpty()) {
            Observable.just(parentPostList)
        } else {
            fetchLatestCommentList(channelId, threadIdList)
                .map { _databaseHelper.queryPostList(postIdList, SortOrder.Ascending) }
        }
    }

    /**
     * Fetches the newest comment of each listed thread in one request, stores the comments and
     * points each thread's parent at its comment. A response without commentList counts as no
     * comments and emits an empty list.
     */
    fun fetchLatestCommentList(channelId: Int, threadIdList: List<Long>): Observable<List<ChatPostEntity>> = _apiManager["SYNO.ChatPlus.Post"]
            ?.let { api ->
                _webApiService.sendPostApiListLatestComment(api.path, ChatPost.listLatestComment(ChatPost.VERSION_1, channelId, threadIdList))
                    .map { buildResponse ->
                        val postList = buildResponse.validate("SYNO.ChatPlus.Post") {
                            Log.e(TAG, "fetchLatestCommentList() failed: ", it)
                        }
                            .data?.commentList ?: emptyList()
                        val entityList = postList.map { it.toChatPostEntity() }

                        _databaseHelper.insertOrUpdatePostList(entityList)
                        // A comment with a null threadId is stored but not linked to any parent.
                        entityList.forEach { post ->
                            post.threadId?.let { threadId -> _databaseHelper.updateParentPostLatestCommentId(threadId, post.postId) }
                        }
                        entityList
                    }
            } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))

    /**
     * Fetches a page of a thread's comments and merges it into the database.
     */
    fun fetchThreadPostList(channelId: Int, threadId: Long, postId: Long?, prevCount: Int, nextCount: Int? = null): Observable<List<ChatPostEntity>> = internalFetchThreadPostList(channelId, threadId, postId, prevCount, nextCount, isResetDatabase = false)
    /**
     * Same fetch as fetchThreadPostList, but the page goes to resetCommentPostList for the channel
     * and thread.
     */
    fun fetchThreadPostListAndResetDb(channelId: Int, threadId: Long, postId: Long?, prevCount: Int, nextCount: Int? = null): Observable<List<ChatPostEntity>> = internalFetchThreadPostList(channelId, threadId, postId, prevCount, nextCount, isResetDatabase = true)
    /**
     * Loads a page of a thread's comments around postId, stores it and emits the comments read
     * back from the database. A response without data fails with NullPointerException.
     */
    private fun internalFetchThreadPostList(channelId: Int, threadId: Long, postId: Long?, prevCount: Int, nextCount: Int?, isResetDatabase: Boolean): Observable<List<ChatPostEntity>> = _apiManager["SYNO.ChatPlus.Post"]
        ?.let { api ->
            _webApiService.sendPostApiList(api.path, ChatPost.list(ChatPost.VERSION_1, channelId, postId, threadId, prevCount, nextCount))
                .flatMap { buildResponse ->
                    val data = buildResponse.validate("SYNO.ChatPlus.Post") {
                        Log.e(TAG, "internalFetchThreadPostList() failed: ", it)
                    }
                        .data ?: throw NullPointerException("PostListVo data is null")
                    val commentEntityList = data.postList.map { it.toChatPostEntity() }


                    if (isResetDatabase) _databaseHelper.resetCommentPostList(channelId, threadId, commentEntityList)
                    else _databaseHelper.insertOrUpdatePostList(commentEntityList)

                    // Emits what the database holds after the write, not the converted list, in
                    // the order queryPostList gives for SortOrder.Ascending.
                    Observable.just(_databaseHelper.queryPostList(commentEntityList.map { it.postId }, SortOrder.Ascending))
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))

    /**
     * Image-only page of posts. A postId or threadId of 0 or less is sent as null, and
     * listOf("image") is passed as the filter. The results are returned without being stored.
     */
    fun fetchIncludeImagePostList(postId: Long, threadId: Long?, channelId: Int, prevCount: Int, nextCount: Int): Observable<List<ChatPostEntity>> = _apiManager["SYNO.ChatPlus.Post"]
        ?.let { api ->
            _webApiService.sendPostApiList(
                api.path,
                ChatPost.list(
                    ChatPost.VERSION_1,
                    channelId,
                    postId.takeIf { it > 0 },
                    threadId?.takeIf { it > 0 },
                    prevCount,
                    nextCount,
                    listOf("image")
                )
            )
                .map { buildResponse ->
                    val data = buildResponse.validate("SYNO.ChatPlus.Post") {
                        Log.e(TAG, "fetchIncludeImagePostList() failed: ", it)
                    }
                        .data ?: throw NullPointerException("PostListVo is null")

                    data.postList.map { it.toChatPostEntity() }
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))
    /* End region: fetch post */



    /* Start region: Search */
    fun fetchThreadList(channelId: Int, offset: Int, limit: Int, relatedCommentCount: Int): Observable<List<ChatPostEntity>> = _apiManager["SYNO.ChatPlus.Post"]
        ?.let { api ->
            val relatedCommentCounts = buildMap {
                // related_comment_count goes into the map only when it is positive. With 0 or less
                // the map stays empty.
                when {
                    relatedCommentCount > 0 -> put("related_comment_count", relatedCommentCount)
                }
            }
            // An offset below 0, or a limit of 0 or less, is sent as null.
            _webApiService.sendPostApiSearch(
                api.path,
                ChatPost.threadList(
                    ChatPost.VERSION_1,
                    channelId,
                    offset.takeIf { it >= 0 },
                    limit.takeIf { it > 0 },
                    relatedCommentCounts
                )
            ).map { searchVo ->
                val data = searchVo.validate("SYNO.ChatPlus.Post") {
                    Log.e(TAG, "fetchThreadList() failed: ", it)
                }.data ?: throw NullPointerException("<init> data is null")

                // The thread roots from searchResultList come first, followed by relatedPostList,
                // in one flat list. Nothing is stored.
                data.searchResultList.map { it.toChatPostEntity() } + data.relatedPostList.map { it.toChatPostEntity() }
            }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))

    fun fetchMeetingRoomList(channelId: Int, limit: Int): Observable<MeetingRoomList> = _apiManager["SYNO.ChatPlus.Post"]
        ?.let { api ->
            _webApiService.sendPostApiMeetingRoomList(api.path, ChatPost.meetingRoomList(ChatPost.VERSION_1, channelId, limit))
                .map {
                    val newData = it.validate("SYNO.ChatPlus.Post") { err ->
                        Log.e(TAG, "fetchMeetingRoomList() failed: ", err)
                    }.data ?: throw IllegalArgumentException("<init> data is null")

                    // total falls back to 0 through orZero when the server leaves it out, and the
                    // posts become MeetingRoom entries.
                    MeetingRoomList(MeetingRoom.newListInstance(newData.postList), newData.total.orZero())
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))
    /* End region: Search */



    fun sendDeletePost(postId: Long): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post"]
        ?.let { api ->
            _webApiService.sendWebApiBasic(api.path, ChatPost.delete(ChatPost.VERSION_1, postId))
                .map {
                    // Only the server is told. This method does not touch the database; deletePost
                    // removes the local row.
                    it.validate("SYNO.ChatPlus.Post") { t ->
                        Log.e(TAG, "sendDeletePost() failed: ", t)
                    }.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))

    /**
     * Removes one pending file from a stored post. The uri's upload resources are deleted and the
     * post is saved with the smaller map. A post with no local row makes this a no-op.
     */
    suspend fun deletePostFileUriFromMap(postId: Long, fileUri: Uri): Unit = withContext(Dispatchers.IO) {
        val post = _databaseHelper.queryPost(postId) ?: return@withContext
        // minus removes the key. A uri that is not in the map leaves the map unchanged, but its
        // resources are still deleted and the post is rewritten.
        val map = post.tmpFileMap.minus(fileUri)

        _fileResourcesManager.deleteUploadFileResources(fileUri)
        _databaseHelper.setPost(post.updateTmpFileMap(map))
    }

    /**
     * Removes only the local row, on the IO dispatcher.
     */
    suspend fun deletePost(postId: Long): Unit = withContext(Dispatchers.IO) {
        _databaseHelper.deletePost(postId)
    }



    /**
     * isPin chooses between the pin and unpin requests. The local post is not changed here.
     */
    fun sendSetPostIsPin(postId: Long, isPin: Boolean): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post"]
        ?.let { api ->
            _webApiService.sendWebApiBasic(api.path, if (isPin) ChatPost.pin(ChatPost.VERSION_1, postId) else ChatPost.unpin(ChatPost.VERSION_1, postId))
                .map {
                    it.validate("SYNO.ChatPlus.Post") { t ->
                        Log.e(TAG, "sendSetPostIsPin($isPin) failed: ", t)
                    }.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))

    /**
     * Uses its own subscribe API entry. isSubscribe chooses between the create and delete
     * requests, and nothing is stored locally.
     */
    fun sendSetPostIsSubscribe(postId: Long, isSubscribe: Boolean): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post.Subscribe"]
        ?.let { api ->
            _webApiService.sendWebApiBasic(api.path, if (isSubscribe) ChatPostSubscribe.create(ChatPostSubscribe.VERSION_1, postId) else ChatPostSubscribe.delete(ChatPostSubscribe.VERSION_1, postId))
                .map {
                    it.validate("SYNO.ChatPlus.Post.Subscribe") { t ->
                        Log.e(TAG, "sendSetPostIsSubscribe($isSubscribe) failed: ", t)
                    }.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Subscribe"))

    /**
     * Sends the full bookmarkIdList for the post in one call. The API lookup failure from getApis
     * becomes the stream's error.
     */
    fun sendSetPostBookmark(postId: Long, bookmarkIdList: List<Long>): Observable<Boolean> {
        val api = _apiManager.getApis("SYNO.ChatPlus.Post").getOrElse { return Observable.error(it) }[0]
        return _webApiService.sendWebApiBasic(api.path, ChatPost.applyBookmark(ChatPost.VERSION_1, postId, bookmarkIdList))
            .map { buildResponse ->
                buildResponse.validate("SYNO.ChatPlus.Post") {
                    Log.e(TAG, "sendSetPostBookmark() failed: ", it)
                }.isSucceed
            }
    }

    /**
     * After validation the hashtag is added to the local post, with the current user from
     * preferences as its author.
     */
    fun sendSetPostHashtag(postId: Long, hashtag: String): Observable<Boolean> {
        val api = _apiManager.getApis("SYNO.ChatPlus.Post.Hashtag").getOrElse { return Observable.error(it) }[0]
        return _webApiService.sendWebApiBasic(api.path, ChatPostHashtag.set(ChatPostHashtag.VERSION_1, postId, hashtag))
            .map { buildResponse ->
                buildResponse.validate("SYNO.ChatPlus.Post.Hashtag") {
                    Log.e(TAG, "sendSetPostHashtag() failed: ", it)
                }

                // The local write follows validate in the same map step, and the emitted value is
                // the response's success flag.
                _databaseHelper.addPostHashtagIfAbsent(postId, Hashtag(hashtag, _preferenceHelper.myUserId))
                buildResponse.isSucceed
            }
    }

    /**
     * Adds the emoji reaction on the server only; no local reaction data is written here.
     */
    fun sendSetPostReaction(postId: Long, emojiName: String): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post.Reaction"]
        ?.let { api ->
            _webApiService.sendWebApiBasic(api.path, ChatPostReaction.set(ChatPostReaction.VERSION_1, postId, emojiName))
                .map {
                    it.validate("SYNO.ChatPlus.Post.Reaction") { t ->
                        Log.e(TAG, "sendSetPostReaction() failed: ", t)
                    }.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Reaction"))

    /**
     * Removes the emoji reaction on the server only, mirroring sendSetPostReaction.
     */
    fun sendDeletePostReaction(postId: Long, emojiName: String): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post.Reaction"]
        ?.let { api ->
            _webApiService.sendWebApiBasic(api.path, ChatPostReaction.delete(ChatPostReaction.VERSION_1, postId, emojiName))
                .map {
                    it.validate("SYNO.ChatPlus.Post.Reaction") { t ->
                        Log.e(TAG, "sendDeletePostReaction() failed: ", t)
                    }.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Reaction"))

    /**
     * Removes the hashtag on the server and then from the stored post.
     */
    fun sendDeletePostHashtag(postId: Long, hashtag: Hashtag): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post.Hashtag"]
        ?.let { api ->
            _webApiService.sendWebApiBasic(api.path, ChatPostHashtag.delete(ChatPostHashtag.VERSION_1, postId, hashtag.hashtag))
                .map {
                    it.validate("SYNO.ChatPlus.Post.Hashtag") { t ->
                        Log.e(TAG, "sendDeletePostHashtag() failed: ", t)
                    }

                    // Takes the whole Hashtag object, while the request sends only its text.
                    _databaseHelper.deletePostHashtag(postId, hashtag)
                    it.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Hashtag"))



    /**
     * Emits the post's remind time. A response without remindAt fails with NullPointerException.
     */
    fun fetchPostRemindAt(postId: Long): Observable<Long> = _apiManager["SYNO.ChatPlus.Post.Reminder"]
        ?.let { api ->
            _webApiService.sendPostReminderApiGet(api.path, ChatPostReminder.get(ChatPostReminder.VERSION_1, postId))
                .map { buildResponse ->
                    buildResponse.validate("SYNO.ChatPlus.Post.Reminder") {
                        Log.e(TAG, "fetchPostRemindAt() failed: ", it)
                    }.data?.remindAt ?: throw NullPointerException("RemindAt is null")
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Reminder"))

    /**
     * Pages reminder posts. The Boolean is true only when postId is given and equals data.postId:
     * postId 42 with data.postId 42 gives true, and a null postId always gives false. Results are
     * not stored, and the request subscribes on the IO scheduler.
     */
    fun fetchPostReminderList(channelIdList: List<Int>? = null, postId: Long? = null, nextCount: Int? = null, keyword: String? = null): Observable<Pair<Boolean, List<ChatPostEntity>>> = _apiManager["SYNO.ChatPlus.Post.Reminder"]
        ?.let { api ->
            _webApiService.sendPostReminderApiList(api.path, ChatPostReminder.list(ChatPostReminder.VERSION_1, channelIdList, postId, nextCount, keyword))
                .map { postListVo ->
                    val data = postListVo.validate("SYNO.ChatPlus.Post.Reminder") {
                        Log.e(TAG, "fetchPostReminderList() failed: ", it)
                    }.data ?: throw NullPointerException("postListVo data is null")
                    val isSamePost = postId?.let { data.postId == it } ?: false
                    val list = data.postList.map { it.toChatPostEntity() }

                    isSamePost to list
                }.subscribeOn(Schedulers.io())
        } ?: ApiException.noSuchApi("SYNO.ChatPlus.Post.Reminder").toObservable()

    fun sendSetPostReminder(postId: Long, remindAt: Long): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post.Reminder"]
        ?.let { api ->
            _webApiService.sendWebApiBasic(api.path, ChatPostReminder.set(ChatPostReminder.VERSION_1, postId, remindAt))
                .map {
                    it.validate("SYNO.ChatPlus.Post.Reminder") { t ->
                        Log.e(TAG, "sendSetPostReminder() failed: ", t)

                        when (t.error) {
                            // Code 101 is mapped to
                            // ReminderPostNotExistsException.OriginPostDeleted.
                            101 -> throw ReminderPostNotExistsException.OriginPostDeleted
                        }
                    }.isSucceed
                }
        } ?: ApiException.noSuchApi("SYNO.ChatPlus.Post.Reminder").toObservable()

    /**
     * Removes the reminder on the server; deletePostReminder clears the local copy.
     */
    fun sendDeletePostReminder(postId: Long): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post.Reminder"]
        ?.let { api ->
            _webApiService.sendWebApiBasic(api.path, ChatPostReminder.delete(ChatPostReminder.VERSION_1, postId))
                .map {
                    it.validate("SYNO.ChatPlus.Post.Reminder") { t ->
                        Log.e(TAG, "sendDeletePostReminder() failed: ", t)
                    }.isSucceed
                }
        } ?: ApiException.noSuchApi("SYNO.ChatPlus.Post.Reminder").toObservable()


    /**
     * Writes the reminder time to the local database on IO; the server call is
     * sendSetPostReminder.
     */
    suspend fun setPostReminder(postId: Long, remindAt: Long): Unit = withContext(Dispatchers.IO) {
        _databaseHelper.setReminder(postId, remindAt)
    }

    /**
     * Clears the local reminder on IO.
     */
    suspend fun deletePostReminder(postId: Long): Unit = withContext(Dispatchers.IO) {
        _databaseHelper.deleteReminder(postId)
    }



    /** Fetch [PostSchedule] list and also return whether [cronjobId] matches the cronjob id of the response */
    fun fetchSchedulePostList(channelIdList: List<Int>? = null, cronjobId: Int? = null, nextCount: Int? = null, keyword: String? = null): Observable<Pair<Boolean, List<PostSchedule>>> = _apiManager["SYNO.ChatPlus.Post.Schedule"]
        ?.let { api ->
            _webApiService.sendPostScheduleApiList(api.path, ChatPostSchedule.list(ChatPostSchedule.VERSION_1, channelIdList, cronjobId, nextCount, keyword))
                .map { postScheduleListVo ->
                    val data = postScheduleListVo.validate("SYNO.ChatPlus.Post.Schedule") {
                        Log.e(TAG, "fetchSchedulePostList() failed: ", it)
                    }.data ?: throw NullPointerException("postScheduleListVo data is null")
                    // Example: cronjobId 7 with data.cronjobId 7 gives true, and a null cronjobId
                    // gives false. Entries whose toModel returns null are dropped from the list.
                    val isSameCron = cronjobId?.let { data.cronjobId == it } ?: false
                    val list = data.schedulePostList.mapNotNull { postScheduleSingleVo ->
                        postScheduleSingleVo.toModel()
                    }

                    isSameCron to list
                }.subscribeOn(Schedulers.io())
        } ?: ApiException.noSuchApi("SYNO.ChatPlus.Post.Schedule").toObservable()

    fun sendCreateSchedulePost(channelId: Int, message: String, sendAt: Long, fileIdList: List<String>): Observable<Int> {
        // Creates a scheduled post. The API lookup failure from getApis becomes the stream's
        // error.
        val api = _apiManager.getApis("SYNO.ChatPlus.Post.Schedule").getOrElse { return Observable.error(it) }[0]
        return _webApiService.sendPostScheduleApiSingle(api.path, ChatPostSchedule.create(ChatPostSchedule.VERSION_1, channelId, message, sendAt, fileIdList))
            .map { scheduleSingleVo ->
                val newData = scheduleSingleVo.validate("SYNO.ChatPlus.Post.Schedule") { err ->
                    Log.e(TAG, "sendCreateSchedulePost() failed: ", err)

                    when (err.error) {
                        // Missing permission becomes SendMessageException.NoPermission. Other
                        // codes are only logged here.
                        ApiException.CHAT_ERR_NO_PERMISSION -> throw SendMessageException.NoPermission
                    }
                }.data

                // Emits the new schedule's cronjobId, which sendSetSchedulePost and
                // sendDeleteSchedulePost take as their key. A response without it fails with
                // NullPointerException.
                newData?.cronjobId ?: throw NullPointerException("Cronjob id is null")
            }
    }

    fun sendSetSchedulePost(cronjobId: Int, message: String, sendAt: Long, fileIdList: List<String>): Observable<Boolean> {
        val api = _apiManager.getApis("SYNO.ChatPlus.Post.Schedule").getOrElse { return Observable.error(it) }[0]
        return _webApiService.sendWebApiBasic(api.path, ChatPostSchedule.set(ChatPostSchedule.VERSION_1, cronjobId, message, sendAt, fileIdList))
            .map {
                it.validate("SYNO.ChatPlus.Post.Schedule") { t ->
                    Log.e(TAG, "sendSetSchedulePost() failed: ", t)

                    when (t.error) {
                        // Here code 101 means EditSchedulePostNotExistsException, while the
                        // reminder API maps the same code to OriginPostDeleted.
                        101 -> throw EditSchedulePostNotExistsException
                        ApiException.CHAT_ERR_NO_PERMISSION -> throw SendMessageException.NoPermission
                    }
                }.isSucceed
            }
    }

    /**
     * Deletes a scheduled post by its cronjobId.
     */
    fun sendDeleteSchedulePost(cronjobId: Int): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post.Schedule"]
        ?.let { api ->
            _webApiService.sendWebApiBasic(api.path, ChatPostSchedule.delete(ChatPostSchedule.VERSION_1, cronjobId))
                .map {
                    it.validate("SYNO.ChatPlus.Post.Schedule") { t ->
                        Log.e(TAG, "sendDeleteSchedulePost() failed: ", t)
                    }.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Schedule"))


    /**
     * Sends the chosen option ids for the post's vote and emits the success flag.
     */
    fun sendVote(postId: Long, choiceIdList: List<String>): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post.Vote"]
        ?.let { api ->
            _webApiService.sendPostVoteApiChoiceList(api.path, ChatPostVote.vote(ChatPostVote.VERSION_1, postId, choiceIdList))
                .map {
                    it.validate("SYNO.ChatPlus.Post.Vote") { t ->
                        Log.e(TAG, "sendVote() failed: ", t)
                    }.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Vote"))

    /**
     * Emits the id of the newly created vote option. A response without it fails with
     * NullPointerException naming the post and text.
     */
    fun sendCreateVoteOption(postId: Long, text: String): Observable<String> = _apiManager["SYNO.ChatPlus.Post.Vote"]
        ?.let { api ->
            _webApiService.sendPostVoteApiCreateOption(api.path, ChatPostVote.createOption(ChatPostVote.VERSION_1, postId, text))
                .map { buildResponse ->
                    buildResponse.validate("SYNO.ChatPlus.Post.Vote") {
                        Log.e(TAG, "sendCreateVoteOption() failed: ", it)
                    }
                        .data?.id ?: throw NullPointerException("vote id is null, post $postId with $text")
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Vote"))

    /**
     * Closes voting on the post and emits the success flag.
     */
    fun sendCloseVote(postId: Long): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post.Vote"]
        ?.let { api ->
            _webApiService.sendWebApiBasic(api.path, ChatPostVote.close(ChatPostVote.VERSION_1, postId))
                .map {
                    it.validate("SYNO.ChatPlus.Post.Vote") { t ->
                        Log.e(TAG, "sendCloseVote() failed: ", t)
                    }.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Vote"))


    /**
     * Removes the vote from the post and emits the success flag.
     */
    fun sendDeleteVote(postId: Long): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post.Vote"]
        ?.let { api ->
            _webApiService.sendWebApiBasic(api.path, ChatPostVote.delete(ChatPostVote.VERSION_1, postId))
                .map {
                    it.validate("SYNO.ChatPlus.Post.Vote") { t ->
                        Log.e(TAG, "sendDeleteVote() failed: ", t)
                    }.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Vote"))

    /**
     * channelId is wrapped in a one-element list for ChatPostVote.create.
     */
    fun sendCreateVote(channelId: Int, message: String, choiceList: List<VoteChoice>, options: VoteOptions): Observable<Boolean> {
        val api = _apiManager.getApis("SYNO.ChatPlus.Post.Vote").getOrElse { return Observable.error(it) }[0]
        return _webApiService.sendWebApiBasic(api.path, ChatPostVote.create(ChatPostVote.VERSION_1, listOf(channelId), message, choiceList, options))
            .map {
                it.validate("SYNO.ChatPlus.Post.Vote") { t ->
                    Log.e(TAG, "sendCreateVote() failed: ", t)
                }.isSucceed
            }
    }

    fun sendSetVote(channelId: Int, postId: Long, message: String, choiceList: List<VoteChoice>, options: VoteOptions, isEditable: Boolean): Observable<Boolean> {
        val api = _apiManager.getApis("SYNO.ChatPlus.Post.Vote").getOrElse { return Observable.error(it) }[0]
        // When isEditable is false, message and choiceList are sent as null, while options and
        // channelId are always sent.
        return _webApiService.sendWebApiBasic(api.path, ChatPostVote.set(ChatPostVote.VERSION_1, channelId, postId, message.takeIf { isEditable }, choiceList.takeIf { isEditable }, options))
            .map {
                it.validate("SYNO.ChatPlus.Post.Vote") { t ->
                    Log.e(TAG, "sendSetVote() failed: ", t)
                }.isSucceed
            }
    }


    /**
     * Forwards one post to every channel in channelIdList in one request.
     */
    fun sendForwardPost(postId: Long, channelIdList: List<Int>): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post"]
        ?.let { api ->
            _webApiService.sendWebApiBasic(api.path, ChatPost.forward(ChatPost.VERSION_1, postId, channelIdList))
                .map {
                    it.validate("SYNO.ChatPlus.Post") { ex ->
                        Log.e(TAG, "sendForwardPost() failed: ", ex)
                        // Maps the forward error after it is logged.
                        processWithForwardException(ex, channelIdList)
                    }.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post"))

    /**
     * Maps forward failures to ForwardException. A source-side permission error always throws
     * NoPermission. A target-side error uses the errors payload, which lists the channels that
     * could not receive the post.
     */
    private fun processWithForwardException(ex: ApiException, expectChannelIdList: List<Int>) {
        when (ex.error) {
            // No permission to send message to any channel in the forward list
            ApiException.CHAT_ERR_FORWARD_SOURCE_NO_PERMISSION -> throw ForwardException.NoPermission

            // Sending failed for one or some of the channels in the forward list
            ApiException.CHAT_ERR_FORWARD_TARGETS_NO_SEND_PERMISSION -> {
                // Without an errors payload nothing is thrown for the target-side code.
                val errors = ex.errors ?: return
                val forwardListVo = _gson.fromJson(errors, ChannelIdListVo::class.java)

                // Examples: expected [4] always gives SingleUnableSend. Expected [1,2] with errors
                // [1,2] gives AllUnableSend. Expected [1,2,3] with errors [3] gives
                // PartialUnableSend([1,2], 1).
                throw when {
                    expectChannelIdList.size == 1   -> ForwardException.SingleUnableSend
                    else                            -> {
                        when {
                            forwardListVo.channelIdList.size == expectChannelIdList.size -> ForwardException.AllUnableSend
                            else                                                         -> ForwardException.PartialUnableSend((expectChannelIdList - forwardListVo.channelIdList.toSet()), forwardListVo.channelIdList.size)
                        }
                    }
                }
            }
        }
    }


    /**
     * Sends one chosen action of a chatbot attachment. It emits false without any request when
     * attachment is null or idxOfAction is out of range in its action list.
     */
    fun sendTriggerChatbotAttachment(postId: Long, attachment: Attachment?, idxOfAttachment: Int, idxOfAction: Int): Observable<Boolean> = _apiManager["SYNO.ChatPlus.Post.Attachment"]
        ?.let { api ->
            val actionPayload: PostAttachmentPayload.ActionPayload = attachment?.actionList?.getOrNull(idxOfAction)
                ?.run {
                    // The index sent is idxOfAction, together with the action's own name, type and
                    // value.
                    PostAttachmentPayload.ActionPayload(
                        idxOfAction,
                        name,
                        type,
                        value
                    )
                } ?: return@let Observable.just(false)

            // attachment is non-null here, since a null attachment already returned false above.
            // idxOfAttachment and the attachment's callbackId go with a one-element action list.
            val actionsPayload = PostAttachmentPayload(
                idxOfAttachment,
                attachment.callbackId,
                listOf(actionPayload)
            )

            // The trigger request carries the post id and this payload; the stream emits the
            // response's success flag.
            _webApiService.sendWebApiBasic(api.path, ChatPostAttachment.trigger(ChatPostAttachment.VERSION_1, postId, actionsPayload))
                .map {
                    it.validate("SYNO.ChatPlus.Post.Attachment") { t ->
                        Log.e(TAG, "sendTriggerChatbotAttachment() failed: ", t)
                    }.isSucceed
                }
        } ?: Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Attachment"))
}
