/*
 * Presenter for a comment-thread screen that turns the locally stored post list into comment lists
 * and passes them to its view. The list is built in the lifecycle scope by combining the thread's
 * parent and comments with the channel, the user's post state, bookmarks, permissions, licenses
 * and emojis. The result goes through a conflated channel to a view-scoped collector, which pairs
 * each list with fetch and new-message state before handing it to the view. No list is produced
 * until flowOnChannel has emitted a channel into the shared flow, because combine waits for every
 * source to emit at least once. Separate calls fetch the thread from the server to reset the
 * database and load earlier pages, and EventBus callbacks act only once the lifecycle is STARTED.
 */
package com.zalvono.dschat.ui.presenter.fragment

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.EmojiRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.event.PostDeleteEvent
import com.zalvono.dschat.data.event.PreferenceEvent
import com.zalvono.dschat.data.event.SocketConnectEvent
import com.zalvono.dschat.data.exception.PostNotExistException
import com.zalvono.dschat.data.exception.ThreadDeletedException
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.oneshotAwait
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
import com.zalvono.dschat.ui.mvpview.fragment.ICommentMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper
import com.zalvono.dschat.ui.state.post.CommentInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The injected repositories feed the list-building combine. The internal members are also read
 * directly by processWhenChannelEmitted, partitionParentAndChildren and
 * PostDeleteEventAwaitStarted.
 */
class CommentPresenter @Inject constructor(
    internal val _lifecycle: FragmentLifecycle,
    internal val _accountManager: AccountManager,
    internal val _emojiRepository: EmojiRepository,
    private val _permissionRepository: PermissionRepository,
    private val _licenseRepository: LicenseRepository,
    internal val _postUiActionPermissionHelper: PostUiActionPermissionHelper,
    val commonHelper: CommonPresenterHelper,
) : BaseFragmentPresenter<ICommentMvpView>(), IRxDisposable {

    /**
     * The job names and the disposable name passed to cancelAndSet and cancelAndSetDisposable, so
     * each kind of work is started under one fixed name.
     */
    companion object {
        private const val JOB_FLOW_THREAD_LIST = "flow_thread_list"
        private const val JOB_FLOW_PREPARE_THREAD_LIST_CHANNEL = "flow_prepare_thread_list_channel"
        private const val JOB_FLOW_CHANNEL = "flow_channel"
        private const val JOB_FETCH_COMMENT_LIST_AND_RESET = "fetch_comment_list_and_reset"

        private const val DP_LOAD_MORE_COMMENTS = "load_more_comments"

        /**
         * Used as prevCount in both server fetches and as perLoadCount when building the comment
         * list, so page size and list window stay the same.
         */
        private const val PER_LOAD_COUNT = 10

        /**
         * Falls back to an empty tag if the class has no simple name.
         */
        private val TAG = CommentPresenter::class.simpleName ?: ""
    }

    private val rxDisposableProvider = RxDisposableProvider()

    /**
     * Read from the view on each access, so it is null while no view is attached, and every method
     * that needs it returns early.
     */
    private val _threadId get() = mMvpView?.threadId

    /**
     * True from the start of fetchParentAndCommentListAndReset until doFinally runs, and
     * onSocketConnectEvent checks it to suppress onReconnected.
     */
    private val _isFetchingParentAndCommentList = AtomicBoolean(false)
    /**
     * Set by processWhenChannelEmitted and combined into PostStateData.isShowNewMessage.
     */
    private val _isShowNewMessageStateFlow = MutableStateFlow(false)

    /**
     * CONFLATED keeps only the newest unreceived list, so send never suspends and a slow view
     * skips straight to the latest list. Each list is received once by whichever collector takes
     * it.
     */
    internal val _commentInfoListChannel = Channel<List<CommentInfo>>(Channel.CONFLATED)
    /**
     * replay = 1 lets a combine that starts late still get the latest channel. With DROP_OLDEST
     * and no extra buffer, tryEmit always succeeds and overwrites the replayed value.
     */
    private val _channelSharedFlow = MutableSharedFlow<ChatChannelEntity>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override fun onViewAttached(view: ICommentMvpView) {
        commonHelper.attachView(view)
        EventBus.getDefault().register(this)
    }

    override fun onViewDetached() {
        EventBus.getDefault().unregister(this)
        commonHelper.detachView()
        // The channel stays open across detach so a reattached view keeps receiving lists.
    }

    /**
     * The helper's own jobs are cancelled together with the presenter's.
     */
    override fun cancelAll() {
        super.cancelAll()
        commonHelper.cancelAll()
    }

    /**
     * Resets the fetch state to not fetched, then starts the producer and the consumer. They are
     * joined only by the channel, so they can be started in either order.
     */
    fun flowOnCommentInfoList() {
        commonHelper.fetchPostListStateFlow.value = CommonPresenterHelper.FetchPostListApiState(false, null)
        internalFlowOnPrepareCommentInfoListChannel()
        internalFlowOnCommentInfoList()
    }

    private fun internalFlowOnPrepareCommentInfoListChannel() {
        // Without a thread id there is nothing to filter on, so no producer is started.
        val threadId = _threadId ?: return

        cancelAndSet(
            jobName = JOB_FLOW_PREPARE_THREAD_LIST_CHANNEL,
            job = _lifecycle.scope.launch(Dispatchers.IO) main@{
                // If the helper returns no user-post state flow, return@main abandons the whole
                // pipeline and no list is ever sent.
                val firstFlow =
                    combine(
                        getThreadWithCommentsPairFlow(threadId),
                        _channelSharedFlow,
                        commonHelper.getUserPostStateFlow(this) ?: return@main
                    ) { threadWithComments, channel, userPost ->
                        Triple(threadWithComments, channel, userPost)
                    }

                // The same early return applies when no bookmark state flow is available.
                val secondFlow =
                    combine(
                        commonHelper.getBookmarkInfoListStateFlow(this) ?: return@main,
                        _permissionRepository.isHidePostUrlPreviewStateFlow,
                        _permissionRepository.isAllowDownloadStateFlow
                    ) { bookmarkInfoList, isHidePostUrlPreview, isAllowDownload ->
                        Triple(bookmarkInfoList, isHidePostUrlPreview, isAllowDownload)
                    }

                // Emits only after all four sources have emitted, then again whenever any of them
                // changes. A bookmark change, for example, rebuilds the list with the latest
                // thread, channel and permission values. conflate drops intermediate lists while a
                // send is pending, and collection runs while the lifecycle is at least CREATED.
                combine(
                    firstFlow,
                    secondFlow,
                    _licenseRepository.getUserLicenseMapStateFlow(),
                    _emojiRepository.getV2EmojiMapFlow()
                ) { (threadWithComments, channel, userPost),
                    (bookmarkInfoList, isHidePostUrlPreview, isAllowDownload),
                    userLicenseMap,
                    emojiMap ->
                    val (parent, comments) = threadWithComments

                    // The thread pair is unpacked into parent and comments, and each list is built
                    // from the latest snapshot of every source.
                    CommentInfo.newListInstance(
                        accountManager = _accountManager,
                        emojiRepository = _emojiRepository,
                        postUiActionPermissionHelper = _postUiActionPermissionHelper,
                        parentPost = parent,
                        childPostList = comments,
                        allBookmarkList = bookmarkInfoList,
                        licenseMap = userLicenseMap,
                        isHidePostUrlPreview = isHidePostUrlPreview,
                        isAllowDownload = isAllowDownload,
                        channel = channel,
                        perLoadCount = PER_LOAD_COUNT,
                    )
                }
                    .flowOn(Dispatchers.IO)
                    .conflate()
                    .collectInLifecycle(
                        _lifecycle.lifecycle,
                        minActiveState = Lifecycle.State.CREATED,
                        collector = {
                            _commentInfoListChannel.send(it)
                        }
                    )
            }
        )
    }

    /**
     * Consumer side. It runs in the view scope, so it restarts with each new view, and a new
     * collector receives the next list left in the channel.
     */
    private fun internalFlowOnCommentInfoList() {
        cancelAndSet(
            jobName = JOB_FLOW_THREAD_LIST,
            job = _lifecycle.viewScope.launch {
                // receiveAsFlow removes lists from the channel as it collects them.
                val commentInfoListFlow = _commentInfoListChannel.receiveAsFlow()
                // If the post-state flow cannot be created, the consumer stops, and the view gets
                // no lists until this is called again.
                val postStateData = getPostStateDataStateFlow() ?: return@launch

                commentInfoListFlow
                    .combine(postStateData) { commentInfoList, postState ->
                        commentInfoList to postState
                    }
                    .flowOn(Dispatchers.IO)
                    .conflate()
                    .collectInLifecycle(_lifecycle.lifecycle, collector = {
                        mMvpView?.onCommentInfoListRetrieved(it.first, it.second)
                    })
            }
        )
    }

    /**
     * Builds PostStateData from the fetch state and the new-message flag. It returns null when
     * tryStateIn reports failure in the given scope.
     */
    private suspend fun CoroutineScope.getPostStateDataStateFlow(): StateFlow<ICommentMvpView.PostStateData>? =
        combine(
            commonHelper.fetchPostListStateFlow,
            _isShowNewMessageStateFlow
        ) { fetchPostApiState, isShowNewMessage ->
            ICommentMvpView.PostStateData(
                isApiFetched = fetchPostApiState.isFetched,
                isShowNewMessage = isShowNewMessage
            )
        }
        .flowOn(Dispatchers.IO)
        .tryStateIn(this)
        .getOrNull()

    /**
     * Re-partitions the full local post list on every emission, so any stored change to the thread
     * rebuilds the pair.
     */
    private suspend fun getThreadWithCommentsPairFlow(
        threadId: Long
    ): Flow<Pair<ChatPostEntity?, List<ChatPostEntity>>> =
        _accountManager.postEntry.flowOnPostList()
        .map {
            it.partitionParentAndChildren(threadId)
        }

    /**
     * Internal wrapper around the private extension that gives the same result.
     */
    internal fun partitionParentAndChildren(postList: List<ChatPostEntity>, threadId: Long) = postList.partitionParentAndChildren(threadId)

    private fun List<ChatPostEntity>.partitionParentAndChildren(
        threadId: Long
    ): Pair<ChatPostEntity?, List<ChatPostEntity>> {
        // Keeps the parent (postId == threadId) and its comments (threadId == threadId), sorted by
        // createAt from oldest to newest. The sequence is evaluated once, by the forEach below.
        val postWithComments = this
            .asSequence()
            .filter { it.postId == threadId || it.threadId == threadId }
            .sortedBy { it.createAt }

        val parentList = arrayListOf<ChatPostEntity>()
        val commentList = arrayListOf<ChatPostEntity>()

        postWithComments.forEach {
            // Posts are split by isParent, and the order from the sort is kept within each list.
            if (it.isParent()) {
                parentList += it
            } else {
                commentList += it
            }
        }

        // Returns the earliest parent, or null if none is stored. For example, P(postId 5, t=1)
        // and C(threadId 5, t=2) give (P, [C]).
        return parentList.firstOrNull() to commentList
    }

    /**
     * Returns before setting the flag when no view is attached, so the flag is never left set.
     */
    fun fetchParentAndCommentListAndReset(channelId: Int, jumpPostId: Long?) {
        val parentPostId = _threadId ?: return
        // Set before the job starts so a reconnect event arriving in the meantime does not trigger
        // onReconnected.
        _isFetchingParentAndCommentList.set(true)

        cancelAndSet(
            jobName = JOB_FETCH_COMMENT_LIST_AND_RESET,
            job = _lifecycle.scope.launch {
                val result: Result<Unit> = try {
                    getThreadPostListObservable(
                        channelId = channelId,
                        parentPostId = parentPostId,
                        jumpPostId = jumpPostId,
                    )
                    .mapCheckException(jumpPostId)
                    .doFinally {
                        // Runs after success, error and disposal, so the flag is cleared on any
                        // outcome.
                        _isFetchingParentAndCommentList.set(false)
                    }
                    .oneshotAwait()

                    // If the job was cancelled while awaiting, this throws CancellationException
                    // instead of reporting success.
                    ensureActive()

                    // The view is called only once the lifecycle reaches STARTED.
                    _lifecycle.awaitAtLeastLifecycle(Lifecycle.State.STARTED) {
                        mMvpView?.onFetchParentAndCommentListAndResetSucceed()
                    }
                    Result.success(Unit)
                } catch (e: CancellationException) {
                    // cancellation is passed on instead of being reported as a failure
                    throw e
                } catch (e: Throwable) {
                    // Catches server errors and the ThreadDeletedException or
                    // PostNotExistException thrown by mapCheckException.
                    Result.failure(e)
                }

                // Failures are logged at once, but shown to the view only after STARTED.
                result.onFailure { e ->
                    Log.e(TAG, "fetchParentAndCommentListAndReset failed: ", e)
                    _lifecycle.awaitAtLeastLifecycle(Lifecycle.State.STARTED) {
                        mMvpView?.onError(e)
                    }
                }
            }
        )
    }

    private fun getThreadPostListObservable(
        channelId: Int,
        parentPostId: Long,
        jumpPostId: Long?
    ): Observable<List<ChatPostEntity>> {
        // A missing parent post means the whole thread is gone, so PostNotExistException becomes
        // ThreadDeletedException.
        val threadPostObservable =
            _accountManager.postEntry.fetchPost(channelId, parentPostId)
            .onErrorResumeNext { ex: Throwable ->
                Observable.error(if (ex is PostNotExistException) ThreadDeletedException else ex)
            }

        // the parent post itself is not used as the anchor of the comment list
        val jumpPostIdOrNull = jumpPostId?.takeIf { it != parentPostId }

        // Fetches up to PER_LOAD_COUNT comments before the anchor and resets the local database.
        // With no anchor, postId is null.
        val commentListObservable =
            _accountManager.postEntry.fetchThreadPostListAndResetDb(
                channelId = channelId,
                threadId = parentPostId,
                postId = jumpPostIdOrNull,
                prevCount = PER_LOAD_COUNT,
            )

        // Zip pairs one parent with one child list, with the parent first. P and [c1, c2] become
        // [P, c1, c2].
        return Observable.zip(
            threadPostObservable,
            commentListObservable
        ) { parent: ChatPostEntity, children: List<ChatPostEntity> ->
            listOf(parent) + children
        }
        .subscribeOn(Schedulers.io())
    }

    /**
     * The jump target must appear in the fetched list. If jumpPostId is the parent id, the parent
     * is in the list and the check passes, while a jumpPostId of 42 with no post 42 throws
     * PostNotExistException.
     */
    private fun Observable<List<ChatPostEntity>>.mapCheckException(jumpPostId: Long?): Observable<Unit> =
        map { commentList ->
            if (commentList.isEmpty()) {
                throw ThreadDeletedException
            }

            if (jumpPostId != null && commentList.none { it.postId == jumpPostId }) {
                throw PostNotExistException
            }
        }

    /**
     * Loads the page before postId. The success value is ignored, and the view only gets lists
     * from the post-list flow above.
     */
    fun fetchPreviousCommentList(
        channelId: Int,
        postId: Long
    ) {
        val threadId = _threadId ?: return

        val disposable =
            _accountManager.postEntry.fetchThreadPostList(
                channelId = channelId,
                threadId = threadId,
                postId = postId,
                prevCount = PER_LOAD_COUNT,
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Log.e(TAG, "fetchPreviousCommentList() failed: ", it) })

        // Kept in rxDisposableProvider under DP_LOAD_MORE_COMMENTS.
        cancelAndSetDisposable(DP_LOAD_MORE_COMMENTS, disposable)
    }

    /**
     * Besides passing channels to the view, this feeds _channelSharedFlow. Until it emits, the
     * list-building combine produces nothing.
     */
    fun flowOnChannel(channelId: Int) {
        val threadId = _threadId ?: return

        cancelAndSet(
            jobName = JOB_FLOW_CHANNEL,
            job = _lifecycle.viewScope.launch {
                commonHelper.getChannelFlow(channelId)
                    .onEach {
                        processWhenChannelEmitted(it, threadId)
                    }
                    .conflate()
                    .collectInLifecycle(_lifecycle.lifecycle, collector = {
                        mMvpView?.onChannelRetrieved(it)
                    })
            }
        )
    }

    internal fun processWhenChannelEmitted(channel: ChatChannelEntity, threadId: Long) {
        // Stores the latest channel as the replayed value for the list combine.
        _channelSharedFlow.tryEmit(channel)

        // An unread count of 3 for this thread gives true. A missing entry goes through orZero and
        // gives false.
        _isShowNewMessageStateFlow.update {
            channel.unreadThreadMap[threadId].orZero() > 0
        }
    }

    /**
     * Event Bus callbacks
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreferenceEvent(event: PreferenceEvent) {
        // The handling is deferred until the lifecycle is at least STARTED.
        _lifecycle.scope.launchAwaitStarted {
            when (event) {
                // SendByEnter is the only preference event handled.
                PreferenceEvent.SendByEnter -> mMvpView?.setMessageViewProperty()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketConnectEvent(event: SocketConnectEvent) {
        _lifecycle.scope.launchAwaitStarted {
            when (event) {
                SocketConnectEvent.NewConnId -> {
                    // While a full fetch is running, the reconnect callback is skipped, and the
                    // fetch reports its own result.
                    if (!_isFetchingParentAndCommentList.get()) {
                        mMvpView?.onReconnected()
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleteEvent(event: PostDeleteEvent) {
        _lifecycle.scope.launch {
            // Delegated to PostDeleteEventAwaitStarted, which receives this presenter twice along
            // with the event.
            PostDeleteEventAwaitStarted(this@CommentPresenter, event, this@CommentPresenter).launchAwaitStarted()
        }
    }

    /**
     * Launches in the given scope and runs the block once the lifecycle reaches STARTED.
     * crossinline is required because the block is called inside another lambda.
     */
    private inline fun LifecycleCoroutineScope.launchAwaitStarted(crossinline block: () -> Unit) {
        launch {
            _lifecycle.awaitAtLeastLifecycle(Lifecycle.State.STARTED) {
                block()
            }
        }
    }

    /**
     * RxJava2
     */

    override fun cancelAllDisposable() {
        // Each disposable method forwards to rxDisposableProvider, which holds the named
        // disposables.
        rxDisposableProvider.cancelAllDisposable()
    }

    override fun cancelAndSetDisposable(dpName: String, disposable: Disposable): Disposable? {
        return rxDisposableProvider.cancelAndSetDisposable(dpName, disposable)
    }

    override fun cancelDisposable(dpName: String): Disposable? {
        return rxDisposableProvider.cancelDisposable(dpName)
    }

    override fun getDisposable(dpName: String): Disposable? {
        return rxDisposableProvider.getDisposable(dpName)
    }
}
