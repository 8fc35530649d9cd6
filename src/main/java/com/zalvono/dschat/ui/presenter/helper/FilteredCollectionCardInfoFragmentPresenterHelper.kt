/*
 * Keeps three keyword-filtered result maps for bookmarks, reminders and schedules, fills them from
 * search and post-list fetches, and turns them into card-info lists for the attached view.
 * getFilteredCardInfo fetches the first page into the matching map and then collects a card-info
 * flow built from that map, so later writes to the map reach the view through that collection.
 * refreshFilteredPostList re-fetches the first page, and loadMoreFilteredPostList merges later
 * pages into the same map. Each public call hands its launched job to cancelAndSet under its own
 * key. While a view is attached, EventBus update and delete events patch or trim the maps on the
 * main thread, and view callbacks wait until the lifecycle is at least STARTED.
 */
package com.zalvono.dschat.ui.presenter.helper

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.entry.PostEntry
import com.zalvono.dschat.data.account.entry.SearchEntry
import com.zalvono.dschat.data.event.PostDeleteEvent
import com.zalvono.dschat.data.event.PostUpdateEvent
import com.zalvono.dschat.data.model.PostSchedule
import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import com.zalvono.dschat.data.model.collection.RemindPostModel
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.oneshotAwait
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IFilterCollectionCardInfoMvpView
import com.zalvono.dschat.ui.presenter.fragment.BaseFragmentPresenter
import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Item is the card type built by the shared card-info helper; this class owns only the raw
 * filtered maps that feed it.
 */
@FragmentScope
class FilteredCollectionCardInfoFragmentPresenterHelper<Item : CollectionCardInfo> @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _searchEntry: SearchEntry,
    private val _postEntry: PostEntry,
    private val _collectionCardInfoHelper: CollectionCardInfoFragmentPresenterHelper<Item>
) : BaseFragmentPresenter<IFilterCollectionCardInfoMvpView<Item>>() {

    companion object {
        private val TAG = FilteredCollectionCardInfoFragmentPresenterHelper::class.simpleName ?: ""
        /**
         * Job keys for cancelAndSet, with a separate key for initial get, refresh and load-more.
         */
        private const val JOB_REFRESH_FILTERED_POST_LIST = "refresh_filtered_post_list"
        private const val JOB_LOAD_MORE_FILTERED_POST_LIST = "load_more_filtered_post_list"
        private const val JOB_GET_FILTERED_CARD_INFO_LIST = "get_filtered_card_info_list"

        /**
         * Page size for every fetch. Bookmark pages advance by offset, while reminder and schedule
         * pages advance by an anchor id.
         */
        private const val FILTERED_BOOKMARK_LOAD_COUNT = 25
        private const val FILTERED_REMINDER_LOAD_COUNT = 25
        private const val FILTERED_SCHEDULE_LOAD_COUNT = 25
    }

    /**
     * Filtered bookmarks keyed by postId. Get and refresh replace the whole map, load-more merges
     * into it, and its values feed the bookmark card flow.
     */
    private val _bookmarkPostModelMapStateFlow =
        MutableStateFlow<Map<Long, BookmarkPostModel>>(mapOf())

    private val _reminderPostModelMapStateFlow =
        MutableStateFlow<Map<Long, RemindPostModel>>(mapOf())

    /**
     * Keyed by cronjobId, which is an Int, unlike the Long post ids used by the other two maps.
     */
    private val _schedulePostMapStateFlow: MutableStateFlow<Map<Int, PostSchedule>> =
        MutableStateFlow(mapOf())

    override fun onViewAttached(view: IFilterCollectionCardInfoMvpView<Item>) {
        super.onViewAttached(view)
        // Registration follows view attachment, so update and delete events are only applied to
        // the maps while a view is attached.
        EventBus.getDefault().register(this)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        EventBus.getDefault().unregister(this)
    }

    fun getFilteredCardInfo(payload: GetOrRefreshPayload) {
        // The card-info flow is collected only after the first fetch succeeds. On failure the view
        // gets onError and nothing is collected.
        cancelAndSet(JOB_GET_FILTERED_CARD_INFO_LIST, _lifecycle.scope.launch {
            sendGetOrFreshApi(payload)
                .onSuccess {
                    // If the job was cancelled while the fetch was running, this stops it before
                    // any collection starts.
                    ensureActive()
                    // A null flow means nothing is collected, and null lists emitted by the flow
                    // are skipped rather than sent to the view.
                    processGetPayloadStateFlow(this, payload)?.collectInLifecycle(
                        lifecycle = _lifecycle.lifecycle,
                        collector = { cardInfoList ->
                            cardInfoList?.let { mMvpView?.onFilteredCollectionCardInfoListRetrieved(it) }
                        }
                    )
                }
                .onFailure { ex ->
                    onError(ex)
                }
        })
    }

    /**
     * Picks the helper flow builder for the payload kind and passes the map's values as a list
     * flow, so the list order follows the map's insertion order.
     */
    private suspend fun processGetPayloadStateFlow(
        scope: CoroutineScope,
        payload: GetOrRefreshPayload
    ): StateFlow<List<Item>?>? {
        return when (payload) {
            is GetOrRefreshPayload.Bookmark -> _collectionCardInfoHelper.getCustomBookmarkCardInfoListFlow(
                scope = scope,
                bookmarkPostListFlow = _bookmarkPostModelMapStateFlow.map {
                    it.values.toList()
                },
                ignoredBookmarkIdSet = setOf(payload.bookmarkId)
            )

            is GetOrRefreshPayload.Reminder -> _collectionCardInfoHelper.getCustomReminderCardInfoListFlow(
                scope = scope,
                reminderPostListFlow = _reminderPostModelMapStateFlow.map {
                    it.values.toList()
                }
            )

            is GetOrRefreshPayload.Schedule -> _collectionCardInfoHelper.getCustomScheduleCardInfoListFlow(
                scope = scope,
                schedulePostListFlow = _schedulePostMapStateFlow.map {
                    it.values.toList()
                }
            )
        }
    }

    /**
     * Load-more failures are only logged. Neither the view's onError nor onLoadMoreCompleted is
     * called for them.
     */
    fun loadMoreFilteredPostList(payload: LoadMorePayload) {
        cancelAndSet(JOB_LOAD_MORE_FILTERED_POST_LIST, _lifecycle.scope.launch {
            processLoadMorePayload(payload)
                .onFailure { ex ->
                    Log.e(TAG, "loadMoreFilteredPostList failed: ", ex)
                }
        })
    }

    private suspend fun processLoadMorePayload(payload: LoadMorePayload): Result<*> {
        return when (payload) {
            is LoadMorePayload.Bookmark -> {
                sendFilteredBookmarkSearchKeyword(
                    bookmarkId = payload.bookmarkId,
                    keyword = payload.keyword,
                    offset = payload.offset
                ).onSuccess { result ->
                    _bookmarkPostModelMapStateFlow.update {
                        // Removing the page's keys before adding them moves re-fetched entries to
                        // the end of the insertion order. For example, {1,2,3} merged with a page
                        // {2,4} becomes order 1,3,2,4, whereas plus alone would keep 2 in its old
                        // place.
                        it.minus(result.keys).plus(result)
                    }
                    // The second part of the search result is discarded here, so the view is
                    // always told more items exist, even after an empty page.
                    onLoadMoreCompleted(isAnchorExists = true)
                }
            }

            is LoadMorePayload.Reminder -> {
                sendFilteredReminderSearchKeyword(
                    keyword = payload.keyword,
                    anchorPostId = payload.anchorPostId
                ).onSuccess { (canFetchMore, result) ->
                    _reminderPostModelMapStateFlow.update {
                        it.minus(result.keys).plus(result)
                    }
                    // The fetch's canFetchMore flag is passed through as the anchor flag.
                    onLoadMoreCompleted(isAnchorExists = canFetchMore)
                }
            }

            is LoadMorePayload.Schedule -> {
                sendFilteredScheduleSearchKeyword(
                    keyword = payload.keyword,
                    anchorCronjobId = payload.anchorCronjobId
                ).onSuccess { (canFetchMore, result) ->
                    _schedulePostMapStateFlow.update {
                        it.minus(result.keys).plus(result)
                    }
                    onLoadMoreCompleted(isAnchorExists = canFetchMore)
                }
            }
        }
    }

    fun refreshFilteredPostList(payload: GetOrRefreshPayload) {
        cancelAndSet(JOB_REFRESH_FILTERED_POST_LIST, _lifecycle.scope.launch {
            sendGetOrFreshApi(payload)
                .onSuccess {
                    // Refresh completion is reported on both outcomes. On failure it comes before
                    // onError.
                    onRefreshCompleted()
                }
                .onFailure { ex ->
                    onRefreshCompleted()
                    onError(ex)
                }
        })
    }

    /**
     * Requests the first page (offset 0 or a null anchor) and, on success, replaces the whole map.
     * This drops any pages merged earlier by load-more.
     */
    private suspend fun sendGetOrFreshApi(payload: GetOrRefreshPayload): Result<*> {
        return when (payload) {
            is GetOrRefreshPayload.Bookmark -> {
                sendFilteredBookmarkSearchKeyword(
                    bookmarkId = payload.bookmarkId,
                    keyword = payload.keyword,
                    offset = 0
                ).onSuccess { result ->
                    _bookmarkPostModelMapStateFlow.update {
                        result
                    }
                }
            }

            is GetOrRefreshPayload.Reminder -> {
                sendFilteredReminderSearchKeyword(
                    keyword = payload.keyword,
                    anchorPostId = null
                ).onSuccess { (_, result) ->
                    _reminderPostModelMapStateFlow.update {
                        result
                    }
                }
            }

            is GetOrRefreshPayload.Schedule -> {
                sendFilteredScheduleSearchKeyword(
                    keyword = payload.keyword,
                    anchorCronjobId = null
                ).onSuccess { (_, result) ->
                    _schedulePostMapStateFlow.update {
                        result
                    }
                }
            }
        }
    }

    private suspend fun sendFilteredBookmarkSearchKeyword(
        bookmarkId: Long,
        keyword: String,
        offset: Int = 0
    ): Result<Map<Long, BookmarkPostModel>> {
        // Cancellation is propagated; any other failure is wrapped in the result.
        return try {
            // The search is restricted by hasList and a single-element bookmarkIdList. Each
            // response item is keyed by postId.
            Result.success(
                _searchEntry.sendSearch(
                    keyword = keyword,
                    hasList = listOf("bookmark"),
                    offset = offset,
                    limit = FILTERED_BOOKMARK_LOAD_COUNT,
                    bookmarkIdList = listOf(bookmarkId)
                ).map { (response, _) ->
                    response.map {
                        // If the same postId appears twice in one page, toMap keeps the later
                        // item.
                        it.postId to BookmarkPostModel.newInstance(it)
                    }.toMap()
                }.oneshotAwait()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    private suspend fun sendFilteredReminderSearchKeyword(
        keyword: String,
        anchorPostId: Long? = null
    ): Result<Pair<Boolean, Map<Long, RemindPostModel>>> {
        // A null anchorPostId requests the first page. The canFetchMore flag is kept next to the
        // mapped results so callers can destructure both.
        return try {
            Result.success(
                _postEntry.fetchPostReminderList(
                    postId = anchorPostId,
                    nextCount = FILTERED_REMINDER_LOAD_COUNT,
                    keyword = keyword
                ).map { (canFetchMore, result) ->
                    canFetchMore to result.map {
                        it.postId to RemindPostModel.newInstance(it)
                    }.toMap()
                }.oneshotAwait()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    private suspend fun sendFilteredScheduleSearchKeyword(
        keyword: String,
        anchorCronjobId: Int? = null
    ): Result<Pair<Boolean, Map<Int, PostSchedule>>> {
        // Works like the reminder fetch but keys each schedule by cronjobId. A null anchor
        // requests the first page.
        return try {
            Result.success(
                _postEntry.fetchSchedulePostList(
                    cronjobId = anchorCronjobId,
                    nextCount = FILTERED_SCHEDULE_LOAD_COUNT,
                    keyword = keyword,
                ).map { (canFetchMore, result) ->
                    canFetchMore to result.map {
                        // Duplicate cronjobIds in one page collapse to the later entry.
                        it.cronjobId to it
                    }.toMap()
                }.oneshotAwait()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    private suspend fun onError(ex: Throwable) {
        // Suspends until the owner's lifecycle is at least STARTED before calling the view. If the
        // view was detached by then, mMvpView is null and the call does nothing.
        _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
            mMvpView?.onError(ex)
        }
    }

    /**
     * Uses the same STARTED wait as onError, so a load-more result reported while the fragment is
     * stopped waits rather than being dropped.
     */
    private suspend fun onLoadMoreCompleted(isAnchorExists: Boolean) {
        _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
            mMvpView?.onLoadMoreCompleted(isAnchorExists)
        }
    }

    private suspend fun onRefreshCompleted() {
        _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
            mMvpView?.onRefreshCompleted()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostUpdateEvent(event: PostUpdateEvent) {
        // Updates only replace entries already in a map. A post that is not among the filtered
        // results is never added.
        when (event) {
            is PostUpdateEvent.Post -> {
                val post = event.post
                // One post update is applied to both the bookmark map and the reminder map, each
                // rebuilt through its own model's newInstance.
                _bookmarkPostModelMapStateFlow.updateIfContainKey(
                    key = post.postId,
                    value = BookmarkPostModel.newInstance(post)
                )
                _reminderPostModelMapStateFlow.updateIfContainKey(
                    key = post.postId,
                    value = RemindPostModel.newInstance(post)
                )
            }

            is PostUpdateEvent.SchedulePost -> {
                _schedulePostMapStateFlow.updateIfContainKey(
                    key = event.post.cronjobId,
                    value = event.post
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleteEvent(event: PostDeleteEvent) {
        when (event) {
            is PostDeleteEvent.Post -> {
                // With a threadId, every bookmark and reminder in that thread is dropped. For
                // example, {10: thread 5, 11: thread 5, 12: thread 7} with threadId 5 leaves {12}.
                // Without a threadId, only the entry with that postId is removed.
                event.threadId?.let { target ->
                    _bookmarkPostModelMapStateFlow.update {
                        it.filterValues { value ->
                            value.threadId != target
                        }
                    }
                    _reminderPostModelMapStateFlow.update {
                        it.filterValues { value ->
                            value.threadId != target
                        }
                    }
                } ?: run {
                    _bookmarkPostModelMapStateFlow.update {
                        it.minus(event.postId)
                    }
                    _reminderPostModelMapStateFlow.update {
                        it.minus(event.postId)
                    }
                }
            }

            is PostDeleteEvent.Comment -> {
                // A deleted comment removes its postId from both maps. Nothing happens if the
                // postId is absent.
                _bookmarkPostModelMapStateFlow.update {
                    it.minus(event.postId)
                }
                _reminderPostModelMapStateFlow.update {
                    it.minus(event.postId)
                }
            }

            is PostDeleteEvent.Schedule -> {
                _schedulePostMapStateFlow.update {
                    it.minus(event.cronjobId)
                }
            }
        }
    }

    /**
     * Runs inside MutableStateFlow.update, so the check and the replacement happen together
     * against the current map. With {1:a} and key 2 the map stays {1:a}, while key 1 with value b
     * gives {1:b}.
     */
    private fun <K, V> MutableStateFlow<Map<K, V>>.updateIfContainKey(
        key: K,
        value: V
    ) {
        update {
            if (it.containsKey(key)) {
                it + (key to value)
            } else {
                it
            }
        }
    }

    /**
     * Get and refresh payloads carry only the filter (keyword, plus bookmarkId for bookmarks)
     * because they always start from the first page.
     */
    sealed interface GetOrRefreshPayload {
        data class Bookmark(val bookmarkId: Long, val keyword: String) : GetOrRefreshPayload
        data class Reminder(val keyword: String) : GetOrRefreshPayload
        data class Schedule(val keyword: String) : GetOrRefreshPayload
    }

    /**
     * Load-more payloads also carry the paging position. For bookmarks this is the offset of the
     * next page.
     */
    sealed interface LoadMorePayload {
        data class Bookmark(val bookmarkId: Long, val offset: Int, val keyword: String) :
            LoadMorePayload

        /**
         * Anchors are non-null here, unlike the null anchors used for the first page.
         */
        data class Reminder(val anchorPostId: Long, val keyword: String) : LoadMorePayload
        data class Schedule(val anchorCronjobId: Int, val keyword: String) : LoadMorePayload
    }
}
