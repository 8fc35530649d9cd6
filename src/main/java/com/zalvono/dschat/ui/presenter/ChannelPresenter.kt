/*
 * Drives a channel screen. It builds the shown post list from the local post store and trims it to
 * a post-id window that widens as pages arrive from the API. It then sends that list to the
 * attached view, together with delete permissions, licenses, thread counts, bookmarks and channel
 * state. The list passes through two stages: internalFlowOnPreparePostListChannel writes grouped
 * ChannelPostItem lists into a conflated channel, and internalFlowOnPostList combines the newest
 * list with the other state and debounces it to the view. The Rx fetch methods only move the
 * shared id-range and limit state flows, and those changes re-run the first stage. Coroutine jobs
 * and Rx disposables are stored under string keys, so starting a task again cancels its previous
 * run, and EventBus handlers wait until the lifecycle owner is at least STARTED.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.App
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository
import com.zalvono.dschat.data.account.repository.ChannelPendingInputRepository
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository
import com.zalvono.dschat.data.account.repository.EmojiRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.event.ChannelDisjoinEvent
import com.zalvono.dschat.data.event.ChannelEvent
import com.zalvono.dschat.data.event.ChannelViewEvent
import com.zalvono.dschat.data.event.ChatBotEvent
import com.zalvono.dschat.data.event.PostEvent
import com.zalvono.dschat.data.event.PreferenceEvent
import com.zalvono.dschat.data.event.SocketConnectEvent
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.exception.PostNotExistException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.data.model.Attachment
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.InlineHashtag
import com.zalvono.dschat.data.model.Mention
import com.zalvono.dschat.data.model.connectstatus.ApiConnectStatus
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.adapter.recycler.ChannelPostItem
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.ChannelPostHelper
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.fragment.IChannelMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.ui.presenter.fragment.BaseFragmentPresenter
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One instance per fragment scope. Jobs on _viewScope feed the view. The list-preparation job,
 * pending-input work and the event handlers run on _lifecycle.scope. Every view callback goes
 * through mMvpView?, so a callback that arrives while no view is attached is dropped.
 */
@FragmentScope
class ChannelPresenter @Inject constructor(
    internal val _lifecycle: FragmentLifecycle,
    internal val _accountManager: AccountManager,
    private val _emojiRepository: EmojiRepository,
    private val _preferencesHelper: PreferencesHelper,
    private val _permissionRepository: PermissionRepository,
    private val _postUiActionPermissionHelper: PostUiActionPermissionHelper,
    private val _connectStatusRepository: ConnectStatusRepository,
    private val _channelPendingInputRepository: ChannelPendingInputRepository,
    private val _channelMemberRepository: ChannelMemberRepository,
    private val _licenseRepository: LicenseRepository,
    private val _userStatusHelper: UserStatusHelper,
    val commonHelper: CommonPresenterHelper,
    private val _channelPostHelper: ChannelPostHelper,
) : BaseFragmentPresenter<IChannelMvpView>(),
    IRxDisposable {

    // Rx Provider
    private val rxDisposableProvider = RxDisposableProvider()

    // Coroutine Scope
    private val _viewScope
        get() = _lifecycle.viewScope

    // WriteBack Data
    private var _isLoadingNext = false
    /**
     * Re-entry guard for fetchPrevPostList. It is set before the request and cleared in
     * doAfterTerminate, so a second scroll-triggered call is ignored while a page is loading.
     * _isLoadingNext does the same for fetchNextPostList.
     */
    private var _isLoadingPrev = false
    /**
     * Set by typing() so that only the first keystroke of a burst emits a socket typing event.
     * clearTypingAfter schedules a clear only while this is true.
     */
    internal var _isTyping = false
    /**
     * Starts true and is only switched off by setNotFirstLoadPostList; callers read it through
     * isFirstLoadPostList.
     */
    private var _isFirstLoadPostList = true

    // Temp Data
    private var _pendingInputPayload: PendingInputPayload? = null

    // Field
    internal val _channelId
        get() = mMvpView?.channelId
    val isFirstLoadPostList: Boolean
        get() = _isFirstLoadPostList

    // Executor
    private val _fetchMoreExecutor = Executors.newSingleThreadExecutor()

    // StateFlow
    private val _isLatestPostLimitedStateFlow = MutableStateFlow(true)
    /**
     * Range of post ids the API has confirmed. It starts as 0..Long.MAX_VALUE, so every local post
     * passes until a fetch narrows it. mapResetPostIdRange, updateEarliestLimitedPost and
     * updateLatestLimitedPost move it. The limit flag above decides whether the upper bound
     * applies (see apiPostIdRangeStateFlow).
     */
    private val _apiPostIdRangeStateFlow = MutableStateFlow(0L..Long.MAX_VALUE)
    /**
     * Null until the first setLastViewAtIfAbsent call, after which it keeps that first value.
     * addUnreadMessageIfNecessary places the unread header by comparing posts against it.
     */
    private val _lastViewAtStateFlow = MutableStateFlow<Long?>(null)
    /**
     * Id of the first post in the latest page fetched after an anchored load. fetchNextPostList
     * compares each page's last post against it to learn whether the pages have met.
     */
    private val _interleavePivotStateFlow = MutableStateFlow<Long?>(null)
    /**
     * Together with the deleted flag below, this feeds ChannelStatePayload, which decides which
     * onChannelWithStatesRetrieved calls happen.
     */
    private val _isChannelFetchedStateFlow = MutableStateFlow(false)
    private val _isChannelDeletedStateFlow = MutableStateFlow(false)
    /**
     * True whenever the observed channel's unread count is above zero. It reaches the view as
     * PostStateData.isShowNewMessage.
     */
    private val _isShowNewMessageStateFlow = MutableStateFlow(false)
    /**
     * This map and the mention map below are combined with the failed-thread map into
     * ThreadCountData for the view.
     */
    private val _unreadThreadMapStateFlow = MutableStateFlow<Map<Long, Int>>(emptyMap())
    private val _unreadThreadMentionMapStateFlow = MutableStateFlow<Map<Long, Int>>(emptyMap())
    /**
     * replay = 1 with DROP_OLDEST keeps only the latest channel for late collectors, and emit
     * never suspends. flowPostListPermissionPayloadFlow needs at least one emission here before
     * any post list can reach the view.
     */
    private val _channelSharedFlow =
        MutableSharedFlow<ChatChannelEntity>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Maps a postId to the number of failed thread-child posts carrying it in this channel. It is
     * rebuilt from scratch on every post-store emission, so a non-empty map means at least one
     * failed thread reply exists.
     */
    private val _failedThreadMapStateFlow = MutableStateFlow<Map<Long, Int>>(emptyMap())
    /**
     * Set only by fetchNextPostList. It feeds isLatestPostMerged in postStateDataStateFlow.
     */
    private val _nextPostListStateFlow = MutableStateFlow(NextPostListApiState(false, false))
    /**
     * CONFLATED: trySend replaces a list the consumer has not yet read, so the second stage only
     * ever sees the newest prepared list. It is closed in onViewDetached.
     */
    internal val _postListChannel = Channel<List<ChannelPostItem>>(Channel.CONFLATED)

    /**
     * The helper gets the view before EventBus registration, so handlers that fire right after
     * registering already have a view to reach.
     */
    override fun onViewAttached(view: IChannelMvpView) {
        commonHelper.attachView(view)
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering first stops new events from launching work against a detaching view.
     * launchClearTyping runs in App.SCOPE, so the socket is told typing stopped even after this
     * presenter's jobs are cancelled. Closing _postListChannel ends its receiveAsFlow, and later
     * trySend calls fail without throwing.
     */
    override fun onViewDetached() {
        EventBus.getDefault().unregister(this)
        commonHelper.detachView()
        launchClearTyping()
        _postListChannel.close()
    }

    /**
     * Besides the base and helper cancellation, this stops the single thread that
     * fetchPrevPostList and fetchNextPostList subscribe on.
     */
    override fun cancelAll() {
        super.cancelAll()
        commonHelper.cancelAll()
        _fetchMoreExecutor.shutdown()
    }

    // region Flow Function <Do On Start>

    fun writePendingInput(message: String) {
        // Stores the channel id together with the text, so a later flush saves the draft under the
        // channel it was typed in, even if _channelId has changed. Nothing is stored when no
        // channel id is available.
        _channelId?.let { _pendingInputPayload = PendingInputPayload(it, message) }
    }

    /**
     * Does nothing until writePendingInput has stored something. The payload is not cleared, so
     * repeated flushes save the same draft again.
     */
    fun flushPendingInput() {
        _pendingInputPayload?.let {
            _channelPendingInputRepository.setChannelPendingInput(it.channelId, it.message)
        }
    }

    /**
     * One-way switch. Nothing shown resets it to true.
     */
    fun setNotFirstLoadPostList() {
        _isFirstLoadPostList = false
    }

    /**
     * update with a constant simply sets the value; the change re-runs
     * channelStatePayloadStateFlow.
     */
    fun setIsChannelFetched(isFetched: Boolean) {
        _isChannelFetchedStateFlow.update { isFetched }
    }

    /**
     * Only the first call wins. For example, calling with 100 and then with 200 leaves 100, so the
     * unread header stays anchored to the first view time this presenter saw.
     */
    fun setLastViewAtIfAbsent(lastViewAt: Long) {
        _lastViewAtStateFlow.update { it ?: lastViewAt }
    }

    // 監聽後端連接狀態
    fun flowOnConnectStatus() {
        // The job is stored under JOB_FLOW_CONNECT_STATUS, so calling this again cancels the
        // previous collector instead of adding a second one.
        val job = _viewScope.launch {
            _connectStatusRepository.totalNetworkConnectStatusFlow
                .collectInLifecycle(_lifecycle.lifecycle) { value ->
                    mMvpView?.onConnectStatusRetrieved(value)
                }
        }
        cancelAndSet(JOB_FLOW_CONNECT_STATUS, job)
    }

    /**
     * Snapshot of the three channel-state flags, rebuilt by channelStatePayloadStateFlow whenever
     * any of them changes.
     */
    private data class ChannelStatePayload(
        val hasFailedThread: Boolean,
        val isDeleted: Boolean,
        val isApiFetched: Boolean,
    )

    /**
     * Combines the observed channel with its state flags and reports to the view. Without a
     * channel id nothing is started.
     */
    fun flowOnChannelAndFailedCommentList() {
        val channelId = _channelId ?: return
        val launcher = _viewScope.launch {
            // Each non-null channel is replayed into _channelSharedFlow, which is where the
            // post-list permission computation gets its channel. The unread count also drives the
            // new-message banner flag.
            val channelStateFlow = commonHelper.getChannelFlow(channelId)
                .onEach { channel -> channel?.let { _channelSharedFlow.emit(it) } }
                // Unread posts (the list was scrolled up, so the channel was not viewed) show the banner.
                .onEach { channel -> _isShowNewMessageStateFlow.update { (channel?.unread ?: 0) > 0 } }
            // Null means tryStateIn failed. The job then ends without collecting, so the view gets
            // no channel updates.
            val channelStatePayloadStateFlow = channelStatePayloadStateFlow(this) ?: return@launch
            // Pairs the latest channel with the latest payload. A change to either re-runs the
            // block, and conflate drops intermediate pairs if the collector is slow.
            combine(channelStateFlow, channelStatePayloadStateFlow, ::Pair)
                .flowOn(Dispatchers.IO)
                .conflate()
                .collectInLifecycle(_lifecycle.lifecycle) { value ->
                    val channel = value.first ?: return@collectInLifecycle

                    // DSChat 在 API 回應狀態後看到 Channel entry 要收起來就收起來
                    if (value.second.isApiFetched) {
                        // When the channel is both fetched and deleted, both calls run. The
                        // deleted call comes second, so the view is left with hasFailedThread =
                        // false.
                        mMvpView?.onChannelWithStatesRetrieved(channel, value.second.hasFailedThread)
                    }

                    // 頻道被取消訂閱但 API 沒有回應，此時不要顯示失敗留言入口
                    if (value.second.isDeleted) {
                        mMvpView?.onChannelWithStatesRetrieved(channel, false)
                    }
                }
        }
        cancelAndSet(JOB_FLOW_CHANNEL_AND_FAILED_COMMENT_LIST, launcher)
    }

    /**
     * The combine receives its flags in the order fetched, deleted, failed, and the transform
     * reorders them into ChannelStatePayload(hasFailedThread, isDeleted, isApiFetched). If the
     * failed-thread StateFlow cannot be created, the whole result is null.
     */
    private suspend fun channelStatePayloadStateFlow(scope: CoroutineScope): StateFlow<ChannelStatePayload>? {
        return combine(
            _isChannelFetchedStateFlow,
            _isChannelDeletedStateFlow,
            getHasFailedThreadStateFlow(scope) ?: return null,
            transform = { isApiFetched, isDeleted, hasFailedThread ->
                ChannelStatePayload(hasFailedThread, isDeleted, isApiFetched)
            }
        ).flowOn(Dispatchers.IO).tryStateIn(scope).getOrNull()
    }

    /**
     * True as soon as _failedThreadMapStateFlow holds any entry, that is, any failed thread reply
     * in the channel.
     */
    private suspend fun getHasFailedThreadStateFlow(scope: CoroutineScope): StateFlow<Boolean>? {
        return _failedThreadMapStateFlow.map { it.isNotEmpty() }.tryStateIn(scope).getOrNull()
    }

    // 監聽 conference customized slash command
    fun flowOnConferenceSlashCommandList() {
        // The slash-command list is mapped by SlashCommandMapper off the main thread. The
        // collector replaces any previous one under JOB_FLOW_SLASH_COMMAND_LIST.
        cancelAndSet(JOB_FLOW_SLASH_COMMAND_LIST,
            _viewScope.launch {
                _accountManager.userEntry.flowOnSlashCommandList()
                    .map(SlashCommandMapper())
                    .flowOn(Dispatchers.IO)
                    .conflate()
                    .collectInLifecycle(_lifecycle.lifecycle) { value ->
                        mMvpView?.onConferenceSlashCommandListRetrieved(value)
                    }
            })
    }

    /**
     * Example: with the range at 100..300, a limited flag of true yields 100..300, while false
     * yields 100..Long.MAX_VALUE. Once the limit is lifted, newer posts arriving in the store pass
     * updateByRemote.
     */
    private suspend fun apiPostIdRangeStateFlow(scope: CoroutineScope): StateFlow<LongRange>? {
        return combine(_apiPostIdRangeStateFlow, _isLatestPostLimitedStateFlow) { apiRange, isLatestLimited ->
            when (isLatestLimited) {
                true -> apiRange
                else -> apiRange.first..NO_LIMIT
            }
        }.flowOn(Dispatchers.IO).tryStateIn(scope).getOrNull()
    }

    // 準備 Post List 資料
    fun flowOnPostList(jumpPostId: Long?) {
        // Resets the fetch state to not fetched, carrying the jump anchor, before starting both
        // stages. The first combine therefore picks a local window around jumpPostId until
        // fetchPostList marks the API fetch as done.
        commonHelper.fetchPostListStateFlow.value = CommonPresenterHelper.FetchPostListApiState(false, jumpPostId)
        internalFlowOnPreparePostListChannel()
        internalFlowOnPostList()
    }

    /**
     * Each post is grouped against the post just before it in compoundList; the first post is
     * compared against null. Inserted headers and the welcome post take part in this comparison
     * like any other entry. Reaction emoji are resolved per post.
     */
    internal suspend fun withIsNeedGroupList(compoundList: List<ChatUserPostCompound>): List<ChannelPostItem> {
        val result = mutableListOf<ChannelPostItem>()
        compoundList.forEachIndexed { index, entity ->
            val previous = if (index > 0) compoundList[index - 1].post else null
            val current = entity.post
            val isNeedGroup = _channelPostHelper.computeIsNeedGroup(previous, current)
            val reactionEmojiMap = _emojiRepository.resolveReactionEmojiMap(current.reactionList)
            result.add(ChannelPostItem(entity, isNeedGroup, reactionEmojiMap))
        }
        return result
    }

    // 根據 API 需求重設顯示範圍
    // 根據 Post List 顯示群組頭像
    private fun internalFlowOnPreparePostListChannel() {
        // Without a channel id no preparation job starts, and the second stage then never receives
        // a list.
        val channelId = _channelId ?: return
        // Runs on _lifecycle.scope on IO and collects from CREATED, so lists keep being prepared
        // while the view is stopped. Because the channel is conflated, only the newest list waits
        // for the view.
        val launcher = _lifecycle.scope.launch(Dispatchers.IO) {
            val fetchPostListStateFlow = commonHelper.fetchPostListStateFlow
            val postListPairFlow = postListPairFlow(channelId)
            // If either StateFlow cannot be created, the launch ends and no list is produced.
            val apiPostIdRangeStateFlow = apiPostIdRangeStateFlow(this) ?: return@launch
            val latestUserPostMapStateFlow = commonHelper.getUserPostStateFlow(this) ?: return@launch
            // The emoji map value is ignored in the transform. Including the flow makes an
            // emoji-map change re-run the transform, and withIsNeedGroupList then resolves
            // reactions again.
            combine(
                fetchPostListStateFlow,
                postListPairFlow,
                apiPostIdRangeStateFlow,
                latestUserPostMapStateFlow,
                _emojiRepository.getV2EmojiMapFlow(),
                transform = { fetchPostListState, postListPair, apiPostIdRange, latestUserPostMap, _ ->
                    val postList = if (fetchPostListState.isFetched) {
                        // After the API fetch, the shown posts are those inside the confirmed id
                        // range. Before it, updateByLocal picks a window of up to LOAD_COUNT posts
                        // on each side of the anchor.
                        updateByRemote(postListPair.first, apiPostIdRange)
                    } else {
                        updateByLocal(postListPair.first, fetchPostListState.anchorPostId)
                    }
                    // The user list is combined so a user change re-runs the transform.
                    val compoundList = _accountManager.postListToCompoundSuspend(postList + postListPair.second)
                        .toMutableList()
                    addChatbotWelcomeMessageIfNecessary(compoundList, channelId)
                    addUnreadMessageIfNecessary(compoundList)
                    addLatestAnchorIfNecessary(compoundList)
                    compoundList
                }
            ).map { withIsNeedGroupList(it) }
                .flowOn(Dispatchers.IO)
                .conflate()
                .collectInLifecycle(_lifecycle.lifecycle, Lifecycle.State.CREATED) { postItemList ->
                    _postListChannel.trySend(postItemList)
                }
        }
        cancelAndSet(JOB_FLOW_PREPARE_POST_LIST_CHANNEL, launcher)
    }

    /**
     * Result of the first combine in the second stage: the prepared list plus one delete
     * permission per postId.
     */
    internal data class FlowPostListPermissionPayload(
        val postList: List<ChannelPostItem>,
        val isAllowDeletePostMap: Map<Long, Boolean>,
        val licenseMap: Map<Long, ILicenseType>,
    )

    /**
     * Everything onPostListRetrieved needs, assembled in one value so the debounce operates on
     * whole snapshots.
     */
    internal data class FlowPostListPayload(
        val postList: List<ChannelPostItem>,
        val postStateData: IChannelMvpView.PostStateData,
        val threadCountData: IChannelMvpView.ThreadCountData,
        val allBookmarkList: List<BookmarkInfo>,
        val isAllowDeletePostMap: Map<Long, Boolean>,
        val licenseMap: Map<Long, ILicenseType>,
    )

    /**
     * combine emits only after all three sources have emitted once. No list reaches the view until
     * a channel has been pushed into _channelSharedFlow and the license map has a value. The
     * delete map is keyed by postId, so a later item with the same id overwrites an earlier one.
     */
    private suspend fun flowPostListPermissionPayloadFlow(): Flow<FlowPostListPermissionPayload> {
        return combine(
            _postListChannel.receiveAsFlow(),
            _channelSharedFlow,
            _licenseRepository.getUserLicenseMapStateFlow(),
            transform = { postList, channel, licenseMap ->
                val isAllowDeletePostMap = buildMap {
                    postList.forEach {
                        put(
                            it.post.postId,
                            _postUiActionPermissionHelper.isAllowPostDelete(it.post, channel, licenseMap)
                        )
                    }
                }
                FlowPostListPermissionPayload(postList, isAllowDeletePostMap, licenseMap)
            }
        )
    }

    // 監聽需要更新的部分 Post List
    private fun internalFlowOnPostList() {
        // Runs on the view scope. Each call replaces the previous job under JOB_FLOW_POST_LIST.
        val launcher = _viewScope.launch {
            val flowPostListPermissionPayloadFlow = flowPostListPermissionPayloadFlow()
            val postStateDataStateFlow = postStateDataStateFlow(this) ?: return@launch
            val threadCountDataStateFlow = threadCountDataStateFlow(this) ?: return@launch
            val bookmarkInfoListStateFlow = commonHelper.getBookmarkInfoListStateFlow(this) ?: return@launch

            // debounce(200 ms) means a burst of changes, such as a page insert followed by
            // permission updates, reaches the view as one call with the last snapshot.
            combine(
                flowPostListPermissionPayloadFlow,
                postStateDataStateFlow,
                threadCountDataStateFlow,
                bookmarkInfoListStateFlow,
                transform = { permissionPayload, postStateData, threadCountData, allBookmarkList ->
                    FlowPostListPayload(
                        permissionPayload.postList,
                        postStateData,
                        threadCountData,
                        allBookmarkList,
                        permissionPayload.isAllowDeletePostMap,
                        permissionPayload.licenseMap
                    )
                }
            ).flowOn(Dispatchers.IO)
                .debounce(DEBOUNCE_POST)
                .collectInLifecycle(_lifecycle.lifecycle) { value ->
                    mMvpView?.onPostListRetrieved(
                        value.postList,
                        value.postStateData,
                        value.threadCountData,
                        value.allBookmarkList,
                        value.isAllowDeletePostMap,
                        value.licenseMap
                    )
                }
        }
        cancelAndSet(JOB_FLOW_POST_LIST, launcher)
    }

    /**
     * Packs the unread, unread-mention and failed thread maps into one value, so a change to any
     * one of them re-emits all three together.
     */
    private suspend fun threadCountDataStateFlow(
        scope: CoroutineScope,
    ): StateFlow<IChannelMvpView.ThreadCountData>? {
        return combine(
            _unreadThreadMapStateFlow,
            _unreadThreadMentionMapStateFlow,
            _failedThreadMapStateFlow,
            transform = { unreadThreadMap, unreadThreadMentionMap, failedThreadMap ->
                IChannelMvpView.ThreadCountData(unreadThreadMap, unreadThreadMentionMap, failedThreadMap)
            }
        ).flowOn(Dispatchers.IO).tryStateIn(scope).getOrNull()
    }

    /**
     * isLatestPostMerged is true only after fetchNextPostList has run and its last post was below
     * the interleave pivot. Before any next-page fetch it is always false.
     */
    private suspend fun postStateDataStateFlow(scope: CoroutineScope): StateFlow<IChannelMvpView.PostStateData>? {
        return combine(
            _isShowNewMessageStateFlow,
            _permissionRepository.isHidePostUrlPreviewStateFlow,
            _permissionRepository.isAllowDownloadStateFlow,
            commonHelper.fetchPostListStateFlow,
            _nextPostListStateFlow,
            transform = { isShowNewMessage, isHidePostUrlPreview, isAllowDownload, fetchPostListState, nextPostListState ->
                IChannelMvpView.PostStateData(
                    isApiFetched = fetchPostListState.isFetched,
                    isShowNewMessage = isShowNewMessage,
                    isHidePostUrlPreview = isHidePostUrlPreview,
                    isAllowDownload = isAllowDownload,
                    isLatestPostMerged = nextPostListState.isFetched && !nextPostListState.isInterleave
                )
            }
        ).flowOn(Dispatchers.IO).tryStateIn(scope).getOrNull()
    }

    // endregion

    // region Flow Function <Do On Trigger>

    // 永遠跟隨最新 Post
    fun alwaysTraceLatestPost() {
        // Lifts the range limit so the list follows new posts. The early return makes repeat calls
        // free once the limit is already off.
        val channelId = _channelId ?: return
        if (_isLatestPostLimitedStateFlow.value == false) return
        cancelAndSet(JOB_ALWAYS_TRACE_LATEST_POST,
            _viewScope.launch {
                // Only the first store emission is used. From the non-failed, non-thread posts it
                // takes the last LOAD_COUNT (40). The lower bound is forced to the first of these,
                // and the upper bound moves only if the last one is newer. Example: range 500..600
                // and posts 560..650 give 560..650 before the limit is cleared.
                _accountManager.postEntry.flowOnPostList()
                    .mapPostListPartition(channelId)
                    .firstOrNull()?.first?.takeLast(LOAD_COUNT)?.let {
                        updateEarliestLimitedPost(it.firstOrNull(), true)
                        updateLatestLimitedPost(it.lastOrNull(), false)
                        _isLatestPostLimitedStateFlow.update { false }
                    }
            })
    }

    /**
     * For every store emission it first rebuilds the failed-thread map from the whole list. It
     * then splits this channel's top-level posts into (not failed, failed).
     */
    private suspend fun postListPairFlow(channelId: Int): Flow<Pair<List<ChatPostEntity>, List<ChatPostEntity>>> {
        return _accountManager.postEntry.flowOnPostList()
            .onEach { updateFailedThreadMap(channelId, it) }
            .mapPostListPartition(channelId)
    }

    /**
     * Counts failed thread-child posts of this channel per postId. Entries from other channels or
     * top-level posts are ignored, and a list with none yields an empty map.
     */
    private fun updateFailedThreadMap(channelId: Int, postList: List<ChatPostEntity>) {
        _failedThreadMapStateFlow.update {
            postList.filter {
                it.channelId == channelId && it.isFailed() && it.isThreadChild()
            }.groupingBy { it.postId }.eachCount()
        }
    }

    /**
     * Thread children are removed entirely. The partition's first list holds posts with isFailed()
     * false, and its second holds the failed ones.
     */
    private fun Flow<List<ChatPostEntity>>.mapPostListPartition(channelId: Int): Flow<Pair<List<ChatPostEntity>, List<ChatPostEntity>>> {
        return map { postList ->
            postList.filter { it.channelId == channelId && !it.isThreadChild() }.partition { !it.isFailed() }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Keeps only posts whose id lies inside the range. Example: with 100..200, posts 90, 150 and
     * 250 become just 150.
     */
    internal fun updateByRemote(postList: List<ChatPostEntity>, apiPostIdRange: LongRange): List<ChatPostEntity> {
        return postList.filter { it.postId in apiPostIdRange }
    }

    /**
     * The binary search assumes postList is sorted by ascending postId. With no anchor it returns
     * the last 40 posts. Otherwise it splits at the anchor, or at its insertion point if absent.
     * Example: ids 1..100 with anchor 50 gives index 49 and yields ids 10..49 plus 50..89.
     */
    internal fun updateByLocal(postList: List<ChatPostEntity>, jumpPostId: Long?): List<ChatPostEntity> {
        if (jumpPostId == null) {
            return postList.reversed().take(LOAD_COUNT).reversed()
        }
        return postList.binarySearch(0, postList.size) { it.postId.compareTo(jumpPostId) }.let { idx ->
            if (idx < 0) -(idx + 1) else idx
        }.let {
            postList.subList(0, it).takeLast(LOAD_COUNT) + postList.subList(it, postList.size).take(LOAD_COUNT)
        }
    }

    /**
     * Marks this channel's pending posts as failed in the store. The store emission then moves
     * them into the failed partition and the failed-thread map.
     */
    fun updatePendingPostListAsFailed() {
        val id = _channelId ?: return
        val launcher = _lifecycle.scope.launch {
            _accountManager.postEntry.updatePendingPostListAsFailed(id)
        }
        cancelAndSet(DP_UPDATE_PENDING_POST_AS_FAILED, launcher)
    }

    internal suspend fun addLatestAnchorIfNecessary(compoundList: List<ChatUserPostCompound>) {
        coroutineScope {
        }
    }

    /**
     * A welcome post is added only when the channel has a chatbot and the user has activated it. A
     * missing welcome note becomes an empty message, and the post is paired with a user from
     * ChatUserEntity.createUser().
     */
    internal suspend fun addChatbotWelcomeMessageIfNecessary(compoundList: MutableList<ChatUserPostCompound>, channelId: Int) {
        coroutineScope {
            val chatbotEntity = _accountManager.compoundEntry.queryChatbotByChannel(channelId) ?: return@coroutineScope
            val message = chatbotEntity.chatbot?.welcomeNote.orEmpty()

            if (_userStatusHelper.isUserActivatedChatbot(chatbotEntity)) {
                compoundList.add(
                    0,
                    ChatUserPostCompound(
                        ChatPostEntity.welcomePost(message),
                        ChatUserEntity.createUser()
                    )
                )
            }
        }
    }

    /**
     * Inserts one unread header before the first post that was created after lastViewAt and not
     * created by this user; a null creatorId counts as another user. Posts without createAt are
     * skipped. The scope returns right after the insert, so iteration never continues over the
     * changed list. Example: lastViewAt 1000 and posts at 900, 1100 (mine) and 1200 put the header
     * at index 2.
     */
    internal suspend fun addUnreadMessageIfNecessary(compoundList: MutableList<ChatUserPostCompound>) {
        coroutineScope {
            val lastViewAt = _lastViewAtStateFlow.value ?: return@coroutineScope
            compoundList.forEachIndexed { index, compound ->
                val postEntity = compound.post
                val createAt = postEntity.createAt ?: return@forEachIndexed
                if (createAt > lastViewAt) {
                    if (postEntity.creatorId == null || postEntity.creatorId != _preferencesHelper.getMyUserId()) {
                        compoundList.add(
                            index,
                            ChatUserPostCompound(
                                ChatPostEntity.unreadHeaderPost(createAt),
                                ChatUserEntity.createUser()
                            )
                        )
                        return@coroutineScope
                    }
                }
            }
        }
    }

    /**
     * Ticks every second and skips ticks while the API status is Connecting. The first tick that
     * passes queries or fetches the channel. A null result throws, which ends the Single with that
     * error instead of waiting for another tick.
     */
    private fun checkLinkUntilSucceed(channelId: Int): Single<ChatChannelEntity> {
        return Observable.interval(1, TimeUnit.SECONDS)
            .filter { _connectStatusRepository.apiConnectStatusStateFlow.value != ApiConnectStatus.Connecting }
            .map { _accountManager.channelEntry.queryBlockingOrFetchChannelFromList(channelId) ?: throw NullPointerException("queryBlockingOrFetchChannelFromList is null") }
            .firstOrError()
    }

    /**
     * Waits for a usable connection, fetches a page (resetting the stored posts if asked), sets
     * the id range, then settles the limit flag. Success marks the fetch state as fetched, which
     * switches preparation from updateByLocal to updateByRemote. Of all errors, only a missing
     * post during a reset reaches the view.
     */
    fun fetchPostList(fetchPostType: IChannelMvpView.FetchPostType, isResetDatabase: Boolean) {
        val id = _channelId ?: return
        checkLinkUntilSucceed(id)
            .flatMapObservable {
                fetchPostListAndResetRange(fetchPostType, id, isResetDatabase)
                    .mapAnchorPostIdProcess(id, fetchPostType.getAnchorPostId())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Runs for each Unit the chain emits and keeps the anchor, so the fetched
                    // state refers to the same jump target as the request.
                    commonHelper.fetchPostListStateFlow.update {
                        it.copy(true, fetchPostType.getAnchorPostId())
                    }
                },
                { error ->
                    Log.e(TAG, "fetchPostList() failed: ", error)
                    if (isResetDatabase && error is ApiException) {
                        if (error.error == ApiException.CHAT_ERR_POST_NOT_FOUND) {
                            mMvpView?.onError(PostNotExistException)
                        }
                    }
                }
            ).also { cancelAndSetDisposable(DP_FETCH_POST_LIST, it) }
    }

    /**
     * Anchor carries a post id to load around; NoAnchor means load the newest posts.
     */
    private fun IChannelMvpView.FetchPostType.getAnchorPostId(): Long? = when (this) {
        is IChannelMvpView.FetchPostType.Anchor -> postId
        IChannelMvpView.FetchPostType.NoAnchor -> null
    }

    /**
     * Both variants ask for LOAD_COUNT posts before and after the anchor, and both feed their
     * result into the range reset.
     */
    private fun fetchPostListAndResetRange(
        fetchPostType: IChannelMvpView.FetchPostType,
        channelId: Int,
        isResetDatabase: Boolean,
    ): Observable<Unit> {
        val apiObservable = if (isResetDatabase) {
            _accountManager.postEntry.fetchParentPostListAndResetDb(
                fetchPostType.getAnchorPostId(),
                channelId,
                LOAD_COUNT,
                LOAD_COUNT
            )
        } else {
            _accountManager.postEntry.fetchParentPostList(
                fetchPostType.getAnchorPostId(),
                channelId,
                LOAD_COUNT,
                LOAD_COUNT
            )
        }
        return apiObservable.mapResetPostIdRange()
    }

    /**
     * The range becomes the ids of the first and last returned posts, so the order the list comes
     * back in decides the bounds. An empty page leaves the previous range.
     */
    private fun Observable<List<ChatPostEntity>>.mapResetPostIdRange(): Observable<Unit> {
        return map { postList ->
            if (postList.isNotEmpty()) {
                _apiPostIdRangeStateFlow.update { postList.first().postId..postList.last().postId }
            }
        }
    }

    /**
     * Without an anchor the page is already the newest one, so the limit is lifted. With an
     * anchor, the newest page is fetched as well to compare against the anchored range.
     */
    private fun Observable<*>.mapAnchorPostIdProcess(channelId: Int, anchorPostId: Long?): Observable<Unit> {
        return when (anchorPostId) {
            null -> map { _isLatestPostLimitedStateFlow.update { false } }

            // 有 Anchor 時再取一次最新的 Post，以判斷是否與 Anchor 範圍相接
            else -> flatMap { _accountManager.postEntry.fetchParentPostList(null, channelId, LOAD_COUNT) }
                .mapDetermineInterleave()
        }
    }

    /**
     * The pivot is the first id of the newest page. The limit stays on when the pivot falls
     * outside the anchored range. Example: with range 500..580, pivot 560 lifts the limit and
     * pivot 700 keeps it. An empty page gives a null pivot, which keeps the limit on.
     */
    private fun Observable<List<ChatPostEntity>>.mapDetermineInterleave(): Observable<Unit> {
        return map {
            it.firstOrNull()?.postId.let { pivotId ->
                _interleavePivotStateFlow.update { pivotId }
                val isLimited = pivotId?.let { !(it in _apiPostIdRangeStateFlow.value) } ?: true
                _isLatestPostLimitedStateFlow.update { isLimited }
            }
        }
    }

    /**
     * Loads FETCH_MORE_COUNT posts older than postId. The lower bound moves only if the page's
     * first post is older than it. Prev and next fetches share one single-thread executor, so
     * their range updates run one at a time.
     */
    fun fetchPrevPostList(postId: Long) {
        val channelId = _channelId ?: return
        if (_isLoadingPrev) return
        _isLoadingPrev = true
        _accountManager.postEntry.fetchParentPostList(
            postId,
            channelId,
            FETCH_MORE_COUNT,
            null
        ).map {
            updateEarliestLimitedPost(it.firstOrNull(), false)
        }
            .subscribeOn(Schedulers.from(_fetchMoreExecutor))
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { _isLoadingPrev = false }
            .subscribe(
                {},
                { throwable ->
                    Log.e(TAG, "fetchPrevPostList() failed: ", throwable)
                }
            ).also { cancelAndSetDisposable(DP_FETCH_PREV, it) }
    }

    /**
     * Loads FETCH_MORE_COUNT posts newer than postId and may extend the upper bound. Example: with
     * pivot 700, a last post of 720 counts as interleaved and lifts the limit, while 650 keeps it.
     * A null pivot is treated as 0, so any returned post counts as interleaved.
     */
    fun fetchNextPostList(postId: Long) {
        val channelId = _channelId ?: return
        if (_isLoadingNext) return
        _isLoadingNext = true
        _accountManager.postEntry.fetchParentPostList(postId, channelId, null, FETCH_MORE_COUNT)
            .map {
                val lastPost = it.lastOrNull()
                updateLatestLimitedPost(lastPost, false)
                val isInterleave = lastPost?.let { it.postId >= _interleavePivotStateFlow.value.orZero() } ?: false
                _isLatestPostLimitedStateFlow.update { !isInterleave }
                _nextPostListStateFlow.update { it.copy(isFetched = true, isInterleave = isInterleave) }
            }
            .subscribeOn(Schedulers.from(_fetchMoreExecutor))
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { _isLoadingNext = false }
            .subscribe(
                {},
                { error ->
                    Log.e(TAG, "fetchNextPostList() failed: ", error)
                }
            ).also { cancelAndSetDisposable(DP_FETCH_NEXT, it) }
    }

    /**
     * Example with range 100..300: a non-forced 80 gives 80..300, a non-forced 120 leaves it
     * unchanged, and a forced 120 gives 120..300. A null post leaves the range untouched.
     */
    private fun updateEarliestLimitedPost(firstPost: ChatPostEntity?, isForceOverride: Boolean = false) {
        _apiPostIdRangeStateFlow.update { range ->
            firstPost ?: return@update range
            var update: Long? = firstPost.postId
            if (!isForceOverride) update = firstPost.postId.takeIf { it <= range.first }
            update?.let { it..range.last } ?: range
        }
    }

    /**
     * Mirror of the earliest update. With range 100..300, a non-forced 350 gives 100..350, a
     * non-forced 250 changes nothing, and a forced 250 gives 100..250.
     */
    private fun updateLatestLimitedPost(lastPost: ChatPostEntity?, isForceOverride: Boolean = false) {
        _apiPostIdRangeStateFlow.update { range ->
            lastPost ?: return@update range
            var update: Long? = lastPost.postId
            if (!isForceOverride) update = lastPost.postId.takeIf { it >= range.last }
            update?.let { range.first..it } ?: range
        }
    }

    /**
     * An empty draft is not delivered. A non-empty one waits until the owner is at least CREATED
     * before reaching the view.
     */
    fun getPendingInput() {
        val id = _channelId ?: return
        val launcher = _lifecycle.scope.launch {
            val message = _channelPendingInputRepository.getChannelPendingInput(id)
            if (message.isNotEmpty()) {
                _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.CREATED) {
                    mMvpView?.onPendingInputRetrieved(message)
                }
            }
        }
        cancelAndSet(JOB_QUERY_PENDING_INPUT, launcher)
    }

    /**
     * The result is not used here; the refreshed post reaches the list through the store flow.
     */
    fun fetchPost(postId: Long) {
        val id = _channelId ?: return
        _accountManager.postEntry.fetchPost(id, postId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {},
                { error ->
                    Log.e(TAG, "fetchPost() failed: ", error)
                }
            )
            .also { cancelAndSetDisposable(DP_FETCH_POST, it) }
    }

    /**
     * Example: keystrokes at 0 s and 3 s emit one socket event. Each call re-arms the clear, so
     * typing ends 10 s after the last keystroke, at 13 s.
     */
    fun typing() {
        if (!_isTyping) {
            _isTyping = true
            val launcher = _lifecycle.scope.launch(Dispatchers.IO) {
                _accountManager.socketEntry.emitUserTyping()
            }
            cancelAndSet(JOB_UPDATE_TYPING, launcher)
        }
        clearTypingAfter(10.seconds)
    }

    /**
     * Each call replaces the earlier pending clear under JOB_CLEAR_TYPING. When the user is not
     * typing, nothing is scheduled.
     */
    fun clearTypingAfter(timeout: Duration = Duration.ZERO) {
        if (_isTyping) {
            cancelAndSet(JOB_CLEAR_TYPING, launchClearTyping(timeout))
        }
    }

    /**
     * Launched in App.SCOPE, so the socket is still told after this presenter's jobs are
     * cancelled. onViewDetached calls it with no delay.
     */
    private fun launchClearTyping(timeout: Duration = Duration.ZERO) = App.SCOPE.launch {
        clearTypingAfterDelay(this@ChannelPresenter, timeout)
    }

    /**
     * Perform the specified attachment trigger mechanism.
     */
    internal fun triggerChatBotAttachment(
        postId: Long,
        attachment: Attachment,
        idxOfAttachment: Int,
        idxOfAction: Int,
    ) {
        // Built before the request, so the same event object is posted on both success and error.
        val triggerFinishEvent = ChatBotEvent.triggerFinish(postId, attachment, idxOfAttachment)
        _accountManager.postEntry.sendTriggerChatbotAttachment(
            postId,
            attachment,
            idxOfAttachment,
            idxOfAction
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    EventBus.getDefault()
                        .post(triggerFinishEvent) // Posted regardless of success or failure.
                },
                { error ->
                    EventBus.getDefault().post(triggerFinishEvent) // same as above.
                    Log.e(TAG, "triggerChatBotAttachment() failed: ", error)
                }
            )
            .also { cancelAndSetDisposable(DP_TRIGGER_CHATBOT, it) }
    }

    // endregion

    // region Event Function

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostEvent(event: PostEvent) {
        // The action is read when the event arrives. The block only runs once the owner is at
        // least STARTED.
        val action = event.action()
        launchAwaitStarted(_lifecycle.scope, PostEventAwaitStartedBlock(action, this, event))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMentionEvent(mention: Mention) {
        launchAwaitStarted(_lifecycle.scope, MentionSelect(this, mention))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInlineHashtag(hashtag: InlineHashtag) {
        launchAwaitStarted(_lifecycle.scope, InlineHashtagSelect(this, hashtag))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelViewEvent(event: ChannelViewEvent) {
        // The block is invoked directly inside the launched coroutine, unlike the handlers that
        // use launchAwaitStarted.
        _lifecycle.scope.launch { ChannelViewEventAwaitStarted(this@ChannelPresenter, event)() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelEvent(event: ChannelEvent) {
        val action = event.action()
        val channelId = event.channelId()
        val name = event.name()
        launchAwaitStarted(_lifecycle.scope, ChannelEventAction(action, this, event, channelId, name))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelDisjoinEvent(event: ChannelDisjoinEvent) {
        // Leave is ignored. Close only counts when it matches the entered channel stored in
        // preferences. It then sets the deleted flag, which makes the channel report
        // hasFailedThread = false.
        when (event) {
            is ChannelDisjoinEvent.Leave -> {}
            is ChannelDisjoinEvent.Close -> {
                val channelId = event.channelId
                val enteredChannelId = _preferencesHelper.enteredChannelId
                if (enteredChannelId != null && channelId == enteredChannelId) {
                    _isChannelDeletedStateFlow.update { true }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreferenceEvent(event: PreferenceEvent) {
        // Handled once the owner is STARTED, like the other deferred events.
        launchAwaitStarted(_lifecycle.scope, PreferenceEventAwaitStartedBlock(event, this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketConnectEvent(event: SocketConnectEvent) {
        // A new socket connection re-enters the channel under the new conn_id (typing reaches the
        // channel), and the enter fetches the posts it may have missed.
        _lifecycle.scope.launch { _lifecycle.selectChannelWhenStarted(event, this@ChannelPresenter) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatBotEvent(event: ChatBotEvent) {
        // The block is invoked inside the launched coroutine on the fragment scope.
        _lifecycle.scope.launch { ChatBotEventAwaitStarted(this@ChannelPresenter, event)() }
    }

    // Runs the block once the owner's lifecycle is at least STARTED
    private fun launchAwaitStarted(scope: LifecycleCoroutineScope, block: () -> Unit) {
        // Each event launches its own coroutine. Events that arrive while the owner is stopped
        // wait separately, and each runs its block on the main thread after the next start.
        scope.launch {
            _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) { block() }
        }
    }

    // endregion

    // region Method Data Class

    private data class PendingInputPayload(
        val channelId: Int,
        val message: String,
    )

    /**
     * isInterleave records whether the last next-page fetch reached the pivot.
     */
    internal data class NextPostListApiState(
        val isFetched: Boolean,
        val isInterleave: Boolean,
    )

    private data class ChannelFailedCommentPayload(
        val channel: ChatChannelEntity,
        val hasFailedThread: Boolean,
        val isClosedFromApi: Boolean,
    )

    // endregion

    companion object {
        /**
         * Falls back to an empty tag when the class has no simple name.
         */
        val TAG = ChannelPresenter::class.simpleName ?: ""

        /**
         * Page size on each side of an anchor and the size of the local windows. FETCH_MORE_COUNT
         * is the size of each scroll page.
         */
        private const val LOAD_COUNT = 40
        private const val FETCH_MORE_COUNT = 50
        private const val NO_LIMIT = Long.MAX_VALUE

        /**
         * Job keys for cancelAndSet: each key holds at most one job, and reusing a key cancels the
         * job stored before.
         */
        private const val JOB_FLOW_POST_LIST = "flow_post_list"
        private const val JOB_FLOW_PREPARE_POST_LIST_CHANNEL = "flow_prepare_post_list_channel"
        private const val JOB_FLOW_CONNECT_STATUS = "flow_connect_status"
        private const val JOB_FLOW_CHANNEL_AND_FAILED_COMMENT_LIST = "observe_channel_and_outdated_comments"
        private const val JOB_FLOW_SLASH_COMMAND_LIST = "observe_slash_commands"
        private const val JOB_QUERY_PENDING_INPUT = "fetch_posting_text"
        private const val JOB_ALWAYS_TRACE_LATEST_POST = "jump_new_post"
        private const val JOB_CLEAR_TYPING = "clear_typing"
        private const val JOB_UPDATE_TYPING = "update_typing"

        /**
         * Disposable keys used the same way through rxDisposableProvider.
         */
        private const val DP_FETCH_POST_LIST = "fetch_post_list"
        private const val DP_FETCH_POST = "fetch_post"
        private const val DP_FETCH_PREV = "query_prev"
        private const val DP_FETCH_NEXT = "query_next"
        private const val DP_TRIGGER_CHATBOT = "trigger_chatbot"
        private const val DP_UPDATE_PENDING_POST_AS_FAILED = "update_pending_post_as_failed"

        /**
         * Quiet period before a post-list snapshot is passed to the view.
         */
        private val DEBOUNCE_POST = 200.milliseconds
    }

    // region IRx Function

    override fun cancelAllDisposable() = rxDisposableProvider.cancelAllDisposable()

    /**
     * Each IRxDisposable call is delegated to the single RxDisposableProvider created with this
     * presenter.
     */
    override fun cancelAndSetDisposable(dpName: String, disposable: Disposable) = rxDisposableProvider.cancelAndSetDisposable(dpName, disposable)

    override fun cancelDisposable(dpName: String) = rxDisposableProvider.cancelDisposable(dpName)

    override fun getDisposable(dpName: String) = rxDisposableProvider.getDisposable(dpName)

    // endregion
}
