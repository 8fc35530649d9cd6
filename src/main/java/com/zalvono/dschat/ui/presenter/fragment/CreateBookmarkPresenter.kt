/*
 * Presenter for a bookmark-creation screen. It turns a stream of the selected colour into a list
 * of colour indicators with the chosen one flagged, and it checks a proposed bookmark name against
 * the repository's current bookmarks before the view may go on. Each method launches a coroutine
 * stored under one of the companion's job keys, the list in the view scope and the check in the
 * lifecycle scope. Results reach the view only through mMvpView, so nothing is delivered while it
 * is null.
 */
package com.zalvono.dschat.ui.presenter.fragment

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.repository.BookmarkRepository
import com.zalvono.dschat.data.exception.BookmarkExistsException
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.ICreateBookmarkMvpView
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkIndicator
import com.zalvono.dschat.ui.viewmodel.CreateBookmarkViewModel.SelectedIndicatorState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@FragmentScope
class CreateBookmarkPresenter @Inject constructor(
    @param:ApplicationContext
    private val _context: Context,
    private val _lifecycle: FragmentLifecycle,
    private val _bookmarkRepository: BookmarkRepository,
) : BaseFragmentPresenter<ICreateBookmarkMvpView>() {

    /**
     * Keys under which cancelAndSet stores each method's job.
     */
    companion object {
        private const val JOB_FLOW_BOOKMARK_INDICATOR_LIST = "flow_bookmark_indicator_list"
        private const val JOB_CHECK_BOOKMARK_EXISTS = "check_bookmark_exists"
    }

    fun flowOnBookmarkIndicatorList(
        selectedIndicatorStateFlow: StateFlow<SelectedIndicatorState>,
    ) {
        cancelAndSet(JOB_FLOW_BOOKMARK_INDICATOR_LIST, _lifecycle.viewScope.launch {
            // The indicator list is built once per call, and every emitted state is mapped from
            // this same base list.
            val indicatorList = BookmarkIndicator.newListInstance(_context)

            // The mapping runs on Dispatchers.IO. When tryStateIn yields no value, getOrNull gives
            // null and nothing is collected.
            selectedIndicatorStateFlow
                .map { selectedIndicatorState ->
                    indicatorList.selectedWithState(selectedIndicatorState)
                }
                .flowOn(Dispatchers.IO)
                .tryStateIn(this)
                .getOrNull()
                ?.collectInLifecycle(
                    _lifecycle.lifecycle,
                ) { bookmarkIndicatorList ->
                    mMvpView?.onBookmarkIndicatorListRetrieved(
                        bookmarkIndicatorList,
                    )
                }
        })
    }

    fun checkBookmarkExists(
        bookmarkName: String,
        bookmarkColorName: String,
        excludeBookmarkId: Long? = null,
    ) {
        cancelAndSet(JOB_CHECK_BOOKMARK_EXISTS, _lifecycle.scope.launch {
            // Reads the map's current value once, so bookmarks added after this point are not
            // checked.
            val bookmarkMap = _bookmarkRepository.getBookmarkMapStateFlow().value
            // Only the name is compared, exactly, and the colour is ignored. Editing bookmark 5
            // named "Work" passes because id 5 is excluded, but a bookmark 7 also named "Work"
            // fails.
            val isBookmarkExists = bookmarkMap.values.any { bookmarkEntity ->
                bookmarkEntity.name == bookmarkName &&
                        (excludeBookmarkId == null || bookmarkEntity.bookmarkId != excludeBookmarkId)
            }
            // Suspends until the owner is at least STARTED, so the result is delivered only then.
            _lifecycle.owner
                .withStateAtLeast(Lifecycle.State.STARTED) {
                    if (isBookmarkExists) {
                        mMvpView?.onError(BookmarkExistsException)
                    } else {
                        mMvpView?.onBookmarkCheckPassed(bookmarkName, bookmarkColorName)
                    }
                }
        })
    }

    private fun List<BookmarkIndicator>.selectedWithState(
        selectedIndicatorState: SelectedIndicatorState,
    ): List<BookmarkIndicator> {
        return when (selectedIndicatorState) {
            // None returns the list as it is, with no entry marked.
            SelectedIndicatorState.None -> this
            is SelectedIndicatorState.Selected -> this.map {
                // Only entries whose colorName matches are copied with isSelected true, and the
                // rest are kept as they are.
                if (it.colorName == selectedIndicatorState.colorName) {
                    it.copy(isSelected = true)
                } else {
                    it
                }
            }
        }
    }
}
