/*
 * Presents one bookmark and its posts to an IBookmarkMvpView. The bookmark's details come from the
 * repository's bookmark map flow: the matching entry is turned into BookmarkInfo on the IO
 * dispatcher and handed to the view while the fragment lifecycle allows. Loading, paging,
 * refreshing and keyword filtering of the post list are passed on to two helpers, one for the
 * plain list and one for the filtered list. Both helpers get the view in onViewAttached and
 * release it in onViewDetached, so results only reach a view that is attached.
 */
package com.zalvono.dschat.ui.presenter.fragment

import android.content.Context

import com.zalvono.dschat.data.account.repository.BookmarkRepository
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IBookmarkMvpView
import com.zalvono.dschat.ui.presenter.helper.CollectionCardInfoFragmentPresenterHelper
import com.zalvono.dschat.ui.presenter.helper.FilteredCollectionCardInfoFragmentPresenterHelper
import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transform

@FragmentScope
class BookmarkPresenter @Inject constructor(
    @ApplicationContext private val _context: Context,
    private val _lifecycle: FragmentLifecycle,
    private val _collectionCardInfoHelper: CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>,
    private val _filteredCollectionCardInfoHelper: FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>,
    private val _bookmarkRepository: BookmarkRepository,
) : BaseFragmentPresenter<IBookmarkMvpView>() {

    companion object {
        /**
         * Same key for every flowOnBookmark call, so each new job is registered under one name
         * through cancelAndSet.
         */
        private const val JOB_FLOW_BOOKMARK = "flow_bookmark"
    }

    /**
     * The base presenter is set up first, then both helpers get the same view, so plain and
     * filtered results go to one screen.
     */
    override fun onViewAttached(view: IBookmarkMvpView) {
        super.onViewAttached(view)
        _collectionCardInfoHelper.attachView(view)
        _filteredCollectionCardInfoHelper.attachView(view)
    }

    /**
     * Both helpers are detached along with the base, so neither keeps a reference to a view that
     * is gone.
     */
    override fun onViewDetached() {
        super.onViewDetached()
        _collectionCardInfoHelper.detachView()
        _filteredCollectionCardInfoHelper.detachView()
    }

    fun flowOnBookmark(
        bookmarkId: Long
    ) {
        // The job runs in the view scope, so it ends when the fragment's view does.
        cancelAndSet(
            JOB_FLOW_BOOKMARK,
            _lifecycle.viewScope.launch {
                // Only bookmarks present in the map are turned into BookmarkInfo and emitted
                val bookmarkFlow = _bookmarkRepository.getBookmarkMapStateFlow().transform { map ->
                    val bookmark = map[bookmarkId]?.let {
                        // Needs the application context to build the display data from the raw map
                        // entry.
                        BookmarkInfo.newInstance(_context, it)
                    }
                    // A map update without this id emits nothing, so the view keeps the last info
                    // it showed.
                    bookmark?.let { emit(it) }
                }.flowOn(Dispatchers.IO)
                    .tryStateIn(this)

                // If tryStateIn gives no flow, nothing is collected and the view gets no bookmark
                // info.
                bookmarkFlow.getOrNull()?.collectInLifecycle(_lifecycle.lifecycle) {
                    // After detach mMvpView is null and the update is dropped.
                    mMvpView?.onBookmarkInfoRetrieved(it)
                }
            }
        )
    }

    fun flowOnBookmarkCardInfoList(
        bookmarkId: Long
    ) = _collectionCardInfoHelper.flowOnBookmarkCardInfoList(
        bookmarkId = bookmarkId
    )

    fun getFilteredBookmarkCardInfoList(
        bookmarkId: Long,
        keyword: String
    ) = _filteredCollectionCardInfoHelper.getFilteredCardInfo(
        payload = FilteredCollectionCardInfoFragmentPresenterHelper.GetOrRefreshPayload.Bookmark(
            bookmarkId = bookmarkId,
            keyword = keyword
        )
    )

    fun loadMoreBookmarkPostList(
        bookmarkId: Long,
        offset: Int
    ) = _collectionCardInfoHelper.loadMoreBookmarkPostList(
        bookmarkId = bookmarkId,
        offset = offset,
    )

    /**
     * The offset and keyword go into one payload, so paging stays within the same filter.
     */
    fun loadMoreFilteredBookmarkPostList(
        bookmarkId: Long,
        offset: Int,
        keyword: String
    ) = _filteredCollectionCardInfoHelper.loadMoreFilteredPostList(
        payload = FilteredCollectionCardInfoFragmentPresenterHelper.LoadMorePayload.Bookmark(
            bookmarkId = bookmarkId,
            offset = offset,
            keyword = keyword
        )
    )

    fun refreshBookmarkPostList(
        bookmarkId: Long
    ) = _collectionCardInfoHelper.refreshBookmarkPostList(
        bookmarkId = bookmarkId
    )

    fun refreshFilteredBookmarkPostList(
        bookmarkId: Long,
        keyword: String
    ) = _filteredCollectionCardInfoHelper.refreshFilteredPostList(
        payload = FilteredCollectionCardInfoFragmentPresenterHelper.GetOrRefreshPayload.Bookmark(
            bookmarkId = bookmarkId,
            keyword = keyword
        )
    )
}
