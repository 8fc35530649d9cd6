/*
 * Backs a collection tab that lists bookmarks, reminders and scheduled posts. Reminder and
 * schedule work is passed to two helpers: one for the unfiltered lists and one driven by a keyword
 * payload. Both helpers are attached and detached together with this presenter's view. Bookmarks
 * are handled here: the repository's bookmark state flow is combined with the view model's search
 * keyword, and each result is sent to the view while the fragment lifecycle allows. Launched jobs
 * are passed to cancelAndSet under a fixed key, and inline hashtag events arrive through EventBus
 * only while a view is attached.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.repository.BookmarkRepository
import com.zalvono.dschat.data.model.InlineHashtag
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.ICollectionListTabItemMvpView
import com.zalvono.dschat.ui.presenter.helper.CollectionCardInfoFragmentPresenterHelper
import com.zalvono.dschat.ui.presenter.helper.FilteredCollectionCardInfoFragmentPresenterHelper
import com.zalvono.dschat.ui.presenter.helper.FilteredCollectionCardInfoFragmentPresenterHelper.GetOrRefreshPayload
import com.zalvono.dschat.ui.presenter.helper.FilteredCollectionCardInfoFragmentPresenterHelper.LoadMorePayload
import com.zalvono.dschat.ui.state.list.BookmarkItem
import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.viewmodel.CollectionListTabItemViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

@FragmentScope
class CollectionListTabItemPresenter @Inject constructor(
    private val _collectionCardInfoHelper: CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>,
    private val _filteredCollectionCardInfoHelper: FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>,
    private val _bookmarkRepository: BookmarkRepository,
    private val _lifecycle: FragmentLifecycle
) : BaseFragmentPresenter<ICollectionListTabItemMvpView>() {

    /**
     * Keys under which launched jobs are handed to cancelAndSet, one key per kind of job.
     */
    companion object {
        private const val JOB_FLOW_BOOKMARK_ITEM = "flow_bookmark_info"
        private const val JOB_REFRESH_BOOKMARK_LIST = "refresh_bookmark_list"
    }

    override fun onViewAttached(view: ICollectionListTabItemMvpView) {
        super.onViewAttached(view)
        _collectionCardInfoHelper.attachView(view)
        _filteredCollectionCardInfoHelper.attachView(view)
        // Registration here is paired with unregistration in onViewDetached, because EventBus
        // rejects registering the same subscriber twice.
        EventBus.getDefault().register(this)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        _collectionCardInfoHelper.detachView()
        _filteredCollectionCardInfoHelper.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each time the bookmarks or the keyword change, the combined flow rebuilds the whole item
     * list. If the repository flow cannot be obtained, the coroutine returns and the view receives
     * nothing.
     */
    fun flowOnBookmarkItemList(viewModel: CollectionListTabItemViewModel) {
        cancelAndSet(JOB_FLOW_BOOKMARK_ITEM, _lifecycle.viewScope.launch {
            val bookmarkInfoListStateFlow = getBookmarkInfoListStateFlow(this) ?: return@launch
            val searchKeywordStateFlow = getNotEmptySearchKeywordStateFlow(this, viewModel) ?: return@launch
            // The keyword is already mapped so that "" arrives as null and "cat" arrives
            // unchanged, so BookmarkItem sees null when there is no search.
            bookmarkInfoListStateFlow.combine(searchKeywordStateFlow) { infoList, keyword ->
                BookmarkItem.newListInstance(infoList, keyword)
            }.tryStateIn(this).getOrNull()?.collectInLifecycle(_lifecycle.lifecycle) { list ->
                mMvpView?.onBookmarkItemListRetrieved(list)
            }
        })
    }

    /**
     * stateIn with a scope suspends until the first keyword arrives, so the caller waits for an
     * initial value before combining.
     */
    private suspend fun getNotEmptySearchKeywordStateFlow(scope: CoroutineScope, viewModel: CollectionListTabItemViewModel): StateFlow<String?>? {
        return viewModel.searchKeywordStateFlow.map { it.takeIf { keyword -> keyword.isNotEmpty() } }.stateIn(scope)
    }

    /**
     * A failed Result becomes null, which makes flowOnBookmarkItemList stop early.
     */
    private suspend fun getBookmarkInfoListStateFlow(scope: CoroutineScope): StateFlow<List<BookmarkInfo>>? {
        return _bookmarkRepository.getBookmarkInfoListStateFlow(scope).getOrNull()
    }

    fun flowOnReminderCardInfoList() {
        _collectionCardInfoHelper.flowOnReminderCardInfoList()
    }

    /**
     * The payload type selects reminders or scheduled posts, and the keyword travels inside it.
     */
    fun getFilteredReminderCardInfoList(keyword: String) {
        _filteredCollectionCardInfoHelper.getFilteredCardInfo(GetOrRefreshPayload.Reminder(keyword))
    }

    fun flowOnSchedulePostCardInfoList() {
        _collectionCardInfoHelper.flowOnSchedulePostCardInfoList()
    }

    fun getFilteredSchedulePostCardInfoList(keyword: String) {
        _filteredCollectionCardInfoHelper.getFilteredCardInfo(GetOrRefreshPayload.Schedule(keyword))
    }

    fun refreshBookmarkList() {
        // The refresh suspends inside the launched job, and only after it returns is completion
        // reported.
        cancelAndSet(JOB_REFRESH_BOOKMARK_LIST, _lifecycle.viewScope.launch {
            _bookmarkRepository.refreshBookmarkList()
            // If the job was cancelled during the refresh, execution stops here and
            // onRefreshCompleted is not called.
            ensureActive()
            // This suspends until the owner is at least STARTED, so completion is never delivered
            // to a stopped view.
            _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
                mMvpView?.onRefreshCompleted()
            }
        })
    }

    fun refreshReminderList() {
        _collectionCardInfoHelper.refreshReminderList()
    }

    fun refreshFilteredReminderList(keyword: String) {
        _filteredCollectionCardInfoHelper.refreshFilteredPostList(GetOrRefreshPayload.Reminder(keyword))
    }

    fun refreshSchedulePostList() {
        _collectionCardInfoHelper.refreshSchedulePostList()
    }

    fun refreshFilteredSchedulePostList(keyword: String) {
        _filteredCollectionCardInfoHelper.refreshFilteredPostList(GetOrRefreshPayload.Schedule(keyword))
    }

    fun loadMoreReminderList(reminderCardInfo: CollectionCardInfo.Reminder) {
        _collectionCardInfoHelper.loadMoreReminderList(reminderCardInfo)
    }

    fun loadMoreFilteredReminderList(reminderCardInfo: CollectionCardInfo.Reminder, keyword: String) {
        // The filtered helper receives only the last reminder's postId and the keyword, not the
        // whole card.
        _filteredCollectionCardInfoHelper.loadMoreFilteredPostList(LoadMorePayload.Reminder(reminderCardInfo.postId, keyword))
    }

    fun loadMoreSchedulePostList(schedulePostCardInfo: CollectionCardInfo.SchedulePost) {
        _collectionCardInfoHelper.loadMoreSchedulePostList(schedulePostCardInfo)
    }

    fun loadMoreFilteredSchedulePostList(schedulePostCardInfo: CollectionCardInfo.SchedulePost, keyword: String) {
        // Scheduled posts are paged by cronjobId rather than postId.
        _filteredCollectionCardInfoHelper.loadMoreFilteredPostList(LoadMorePayload.Schedule(schedulePostCardInfo.cronjobId, keyword))
    }

    /**
     * MAIN mode delivers the event on the main thread, so calling the view here needs no thread
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInlineHashtag(hashtag: InlineHashtag) {
        // Hashtag events that arrive while the view lifecycle is below RESUMED are dropped and not
        // queued.
        if (_lifecycle.isViewLifecycleAtLeast(Lifecycle.State.RESUMED)) {
            mMvpView?.onInlineHashtagSelected(hashtag)
        }
    }
}
