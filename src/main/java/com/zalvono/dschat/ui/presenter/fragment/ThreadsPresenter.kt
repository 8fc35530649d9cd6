/*
 * Keeps one channel's threads as two ordered sections, unread and read, in _threadCardInfoSection,
 * and pushes every change through _cardListStateFlow. flowOnThreadCardInfoList combines that list
 * with the new-thread set, bookmarks and licenses and hands the cards to the view. fetchThreadList
 * resets all paging state and loads offset 0. loadMoreThreadList fetches the next page at an
 * offset lowered by the number of threads removed locally. Comment events arrive through EventBus
 * only between attach and detach. Failures other than cancellation are logged and reported to the
 * view once it is at least STARTED.
 */
package com.zalvono.dschat.ui.presenter.fragment

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.BookmarkRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.event.CommentEvent
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper
import com.zalvono.dschat.ui.mvpview.fragment.IThreadsMvpView
import com.zalvono.dschat.ui.state.post.ThreadCardInfo
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.awaitFirst
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.zalvono.dschat.ui.presenter.fragment.loadMoreThreadList as appendMoreThreadList

/**
 * The thread list of one channel: threads with unread comments first, then the read ones (a
 * header marks the first read card). Pages are fetched by offset; threads removed here (e.g.
 * unsubscribed) shift the next offset back. New comments in subscribed threads flag the list as
 * needing a manual refresh.
 */
@FragmentScope
class ThreadsPresenter @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    internal val _lifecycle: FragmentLifecycle,
    internal val _accountManager: AccountManager,
    internal val _preferenceHelper: PreferencesHelper,
    private val _permissionRepository: PermissionRepository,
    internal val _channelThreadSubscribeHelper: ChannelThreadSubscribeHelper,
    private val _bookmarkRepository: BookmarkRepository,
    private val _licenseRepository: LicenseRepository
) : BaseFragmentPresenter<IThreadsMvpView>() {

    companion object {
        private val TAG = ThreadsPresenter::class.java.simpleName
        /**
         * Page size, passed as the limit of every fetchThreadList call.
         */
        private const val PER_LOAD_COUNT = 30
        /**
         * Keys under which each kind of job is stored, so starting one can cancel the previous job
         * of that kind.
         */
        private const val JOB_FETCH = "fetch_thread_list"
        private const val JOB_LOAD_MORE = "load_more_thread_list"
        private const val JOB_FLOW = "flow_thread_card_info_list"
    }

    class ThreadCardInfoSection(
        val unreadThreadList: MutableList<ThreadCardInfo> = mutableListOf(),
        val readThreadList: MutableList<ThreadCardInfo> = mutableListOf()
    ) {
        /**
         * Searches both sections, since a card may sit in either.
         */
        fun removeThreadIf(predicate: (ThreadCardInfo) -> Boolean) {
            unreadThreadList.removeAll(predicate)
            readThreadList.removeAll(predicate)
        }

        /**
         * Unread cards come first, then read ones. Only the first read card gets the header flag,
         * and only when an unread card is above it. Example: unread [U1], read [R1, R2] gives [U1,
         * R1 with header, R2]; with no unread cards no card has it.
         */
        fun toList(): List<ThreadCardInfo> =
            unreadThreadList + readThreadList.mapIndexed { i, card -> card.copy(hasSeenMessageHeader = i == 0 && unreadThreadList.isNotEmpty()) }
    }

    /** Threads removed locally; the server no longer lists them, so the next page starts earlier. */
    data class ShiftOffsetRecord(val postIdSet: Set<Long> = emptySet()) {
        /**
         * A set, so removing the same post twice shifts the offset only once.
         */
        fun addShift(postId: Long) = copy(postIdSet = postIdSet + postId)
    }

    /**
     * Channel of the latest fetchThreadList call; 0 before the first.
     */
    internal var _channelId = 0
    internal var _threadCardInfoSection = ThreadCardInfoSection()
    internal var _shiftOffsetRecord = ShiftOffsetRecord()
    /**
     * A non-empty set makes the view show that a manual refresh is needed. fetchThreadList clears
     * it, and removeThread drops the removed post.
     */
    internal val _newThreadSetStateFlow = MutableStateFlow<Set<Long>>(emptySet())
    /**
     * Parent posts fetched over all pages since the last full fetch; the base of the next offset.
     */
    private var _fetchedThreadCount = 0
    /**
     * Null until the first send, and null values are skipped below, so the view gets no list
     * before the first fetch.
     */
    private val _cardListStateFlow = MutableStateFlow<List<ThreadCardInfo>?>(null)

    override fun onViewAttached(view: IThreadsMvpView) {
        super.onViewAttached(view)
        // Registered on attach and unregistered on detach, so comment events are only received
        // while a view is attached.
        EventBus.getDefault().register(this)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEventReceived(event: CommentEvent) {
        // Delivered on the main thread, then handled in a coroutine of the presenter scope.
        _lifecycle.scope.launch { onCommentEvent(event) }
    }

    internal fun sendToChannel(threadCardInfoSection: ThreadCardInfoSection) {
        // A fresh snapshot; MutableStateFlow skips a value equal to the current one, so a send
        // with unchanged cards emits nothing.
        _cardListStateFlow.value = threadCardInfoSection.toList()
    }

    fun flowOnThreadCardInfoList() {
        cancelAndSet(JOB_FLOW, _lifecycle.viewScope.launch {
            // The coroutine's own scope is passed in; if the bookmark flow cannot be obtained, the
            // job ends without collecting.
            val bookmarkFlow = _bookmarkRepository.getBookmarkInfoListStateFlow(this).getOrElse { return@launch }
            // Re-runs when any of the four sources changes. isHideUrlPostPreview is read at that
            // moment, so a change to it shows only on the next emission.
            combine(
                _cardListStateFlow,
                _newThreadSetStateFlow,
                bookmarkFlow,
                _licenseRepository.getUserLicenseMapStateFlow()
            ) { list, newThreadSet, bookmarkList, licenseMap ->
                list?.let { cards ->
                    cards.map { it.copy(allBookmarkList = bookmarkList, licenseMap = licenseMap, isHideUrlPostPreview = _permissionRepository.isHidePostUrlPreview) } to newThreadSet.isNotEmpty()
                }
            }.collectInLifecycle(_lifecycle.viewLifecycle) { pair ->
                val (cards, isNeedManualRefresh) = pair ?: return@collectInLifecycle
                // The second argument is true when any card has unread comments.
                mMvpView?.onThreadCardInfoListRetrieved(cards, cards.any { it.unreadCount > 0 }, isNeedManualRefresh)
            }
        })
    }

    fun fetchThreadList(channelId: Int) {
        _channelId = channelId
        // Cancelling load-more first keeps a page of the old list from being appended after the
        // reset.
        cancel(JOB_LOAD_MORE)
        cancelAndSet(JOB_FETCH, _lifecycle.scope.launch {
            runCatchingReport("fetchThreadList") {
                // The page is fetched before any state is reset, so a failed fetch leaves the
                // current list and paging untouched.
                val postList = fetchPage(channelId, 0)
                // Reset before getMoreThreadCardInfoList, which adds this page's parent count to
                // it.
                _fetchedThreadCount = 0
                _shiftOffsetRecord = ShiftOffsetRecord()
                _newThreadSetStateFlow.value = emptySet()
                _threadCardInfoSection = ThreadCardInfoSection()
                val cards = getMoreThreadCardInfoList(channelId, postList)
                cards.partitionTo(_threadCardInfoSection)
                sendToChannel(_threadCardInfoSection)
                _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED, FetchThreadListSentCallback(this@ThreadsPresenter))
            }
        })
    }

    fun loadMoreThreadList(channelId: Int) {
        // Ignored while a load-more is still running, so the same offset is never fetched twice at
        // once.
        if (this[JOB_LOAD_MORE]?.isActive == true) return
        cancelAndSet(JOB_LOAD_MORE, _lifecycle.scope.launch {
            runCatchingReport("loadMoreThreadList") {
                // Example: 60 threads fetched and 2 removed locally give offset 58; never below 0.
                val offset = (_fetchedThreadCount - _shiftOffsetRecord.postIdSet.size).coerceAtLeast(0)
                // appendMoreThreadList is the package-level loadMoreThreadList imported under
                // another name, so it does not clash with this method.
                appendMoreThreadList(channelId, fetchPage(channelId, offset))
            }
        })
    }

    fun removeThread(postId: Long) {
        // A local change only; the removal is also recorded as an offset shift for the next page.
        _threadCardInfoSection.removeThreadIf { it.parent.post.postId == postId }
        _shiftOffsetRecord = _shiftOffsetRecord.addShift(postId)
        _newThreadSetStateFlow.value = _newThreadSetStateFlow.value - postId
        sendToChannel(_threadCardInfoSection)
    }

    fun updateThread(parent: ChatPostEntity, latestChild: ChatPostEntity?, failedChildPostList: List<ChatPostEntity>) {
        // launchUpdateOrRemoveThread takes the failed list before the latest child, unlike this
        // method.
        _lifecycle.scope.launch { launchUpdateOrRemoveThread(parent, failedChildPostList, latestChild) }
    }

    fun checkPostExists(channelId: Int, postId: Long) {
        _lifecycle.scope.launch {
            runCatchingReport("checkPostExists") {
                // Queried on the io scheduler and awaited. The result goes to the view once
                // STARTED, and a missing post is reported as NoSuchElementException.
                val isExists = _accountManager.postEntry.checkPostExists(channelId, postId, null).subscribeOn(Schedulers.io()).awaitFirst()
                _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
                    if (isExists) mMvpView?.onPostExistsRetrieved(postId) else mMvpView?.onError(NoSuchElementException("post $postId"))
                }
            }
        }
    }

    /** Replaces the card of a thread whose comments changed, keeping its place in the list. */
    internal suspend fun internalUpdateThreadAndSendChannel(
        latestCreatedChild: ChatPostEntity?,
        parentPostId: Long,
        threadCardInfo: ChatUserPostCompound,
        failedChildList: List<ChatUserPostCompound>
    ) {
        // Null when there is no latest child or it cannot be converted; the card then keeps its
        // current displayChild.
        val displayChild = latestCreatedChild?.let { _accountManager.postToCompoundSuspend(it) }
        // Only the matching card changes; its unread counts and section stay, so it keeps its
        // place.
        val update = { card: ThreadCardInfo ->
            if (card.parent.post.postId != parentPostId) card
            else card.copy(parent = threadCardInfo, displayChild = displayChild ?: card.displayChild, failedChildList = failedChildList)
        }
        // Both sections are updated, since the card may be in either.
        with(_threadCardInfoSection) {
            unreadThreadList.replaceAll(update)
            readThreadList.replaceAll(update)
        }
        sendToChannel(_threadCardInfoSection)
    }

    /** Cards of one fetched page: each parent post with its latest comment and failed comments. */
    internal suspend fun getMoreThreadCardInfoList(channelId: Int, postList: List<ChatPostEntity>): List<ThreadCardInfo> {
        // A post is a child only when its threadId is set and differs from its own id. Example:
        // post 11 with threadId 10 is a child of 10; post 10 with threadId null or 10 is a parent.
        val (childList, parentList) = postList.partition { it.threadId != null && it.threadId != it.postId }
        // Counted before conversion, so parents dropped below still advance the offset.
        _fetchedThreadCount += parentList.size
        val channel = _accountManager.channelEntry.queryChannel(channelId)
        // first() takes the current failed-post list as a snapshot.
        val failedPostList = _accountManager.postEntry.flowOnFailedPostList().first()
        return parentList.mapNotNull { parent ->
            val parentCompound = _accountManager.postToCompoundSuspend(parent) ?: return@mapNotNull null
            // The comment with the greatest createAt wins, a null createAt counting as 0; on a tie
            // the first in the page wins.
            val latestChild = childList.filter { it.threadId == parent.postId }.maxByOrNull { it.createAt ?: 0L }
            // Unread counts come from the channel's maps and are 0 when the channel or the entry
            // is missing.
            ThreadCardInfo(
                parent = parentCompound,
                displayChild = latestChild?.let { _accountManager.postToCompoundSuspend(it) },
                failedChildList = _accountManager.postListToCompoundSuspend(failedPostList.filter { it.threadId == parent.postId }),
                unreadCount = channel?.unreadThreadMap?.get(parent.postId) ?: 0,
                unreadMentionCount = channel?.unreadThreadMentionMap?.get(parent.postId) ?: 0
            )
        }
    }

    /**
     * Appends in page order, so a loaded page goes to the end of each section: its unread cards
     * land below earlier unread cards but above all read ones.
     */
    private fun List<ThreadCardInfo>.partitionTo(section: ThreadCardInfoSection) {
        val (unread, read) = partition { it.unreadCount > 0 }
        section.unreadThreadList.addAll(unread)
        section.readThreadList.addAll(read)
    }

    private suspend fun fetchPage(channelId: Int, offset: Int): List<ChatPostEntity> =
        _accountManager.postEntry.fetchThreadList(channelId, offset, PER_LOAD_COUNT, 1).awaitFirst()

    /**
     * Cancellation is rethrown, so a cancelled job ends without an error shown. Any other failure
     * is logged and passed to onError once the owner is at least STARTED.
     */
    private suspend fun runCatchingReport(tag: String, block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(TAG, "$tag() failed: ", e)
            _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) { mMvpView?.onError(e) }
        }
    }
}
