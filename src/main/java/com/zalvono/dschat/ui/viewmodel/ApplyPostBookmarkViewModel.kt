/*
 * Backs a bookmark picker for a post: the starting selection comes from a saved-state id array,
 * and the bookmark list is streamed from the repository. A set state flow holds the selection,
 * which select and unselect edit. A plain set keeps the starting selection so isSelectedDirty can
 * tell whether anything changed. The item list combines the bookmark infos, the delegate's search
 * keyword and the selection, and rebuilds the ApplyPostBookmarkItem entries whenever any of the
 * three changes.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras

import com.zalvono.dschat.data.account.repository.BookmarkRepository
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.state.post.bookmark.ApplyPostBookmarkItem
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.viewmodel.delegate.ISearchKeywordProvider
import com.zalvono.dschat.ui.viewmodel.delegate.SearchKeywordProviderDelegate

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

@FragmentScope
class ApplyPostBookmarkViewModel (
    private val _savedStateHandle: SavedStateHandle,
    private val _bookmarkRepository: BookmarkRepository
) : ViewModel(),
    ISearchKeywordProvider by SearchKeywordProviderDelegate()
{

    /**
     * The repository comes from injection, while each create call builds the SavedStateHandle from
     * its own creation extras.
     */
    class Factory @Inject constructor(
        private val _bookmarkRepository: BookmarkRepository
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return ApplyPostBookmarkViewModel(
                _savedStateHandle = extras.createSavedStateHandle(),
                _bookmarkRepository = _bookmarkRepository
            ) as T
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException when "bookmark_id_list" is absent, so the
     * screen must be opened with that array.
     */
    private val _bookmarkIdList: List<Long> by unsafeLazy {
        requireNotNull(
            _savedStateHandle.get<LongArray>("bookmark_id_list")?.toList()
        ) { }
    }

    private val _selectedBookmarkIdSetStateFlow = MutableStateFlow<Set<Long>>(emptySet())
    private val _originSelectedBookmarkIdSet = mutableSetOf<Long>()
    private val _bookmarkInfoListStateFlow = MutableStateFlow<List<BookmarkInfo>>(listOf())

    val selectedBookmarkIdSetStateFlow = _selectedBookmarkIdSetStateFlow.asStateFlow()
    /**
     * combine gives a cold flow, so each collector runs its own pipeline, and flowOn moves the
     * list building onto the IO dispatcher.
     */
    val applyBookmarkItemListStateFlow = combine(
        _bookmarkInfoListStateFlow,
        searchKeywordStateFlow,
        _selectedBookmarkIdSetStateFlow
    ) { bookmarkInfoList, keyword, selectedBookmarkIdSet  ->
            ApplyPostBookmarkItem.newListInstance(
                infoList = bookmarkInfoList,
                searchKeyword = keyword,
                selectedBookmarkIdSet = selectedBookmarkIdSet
            )
    }.flowOn(Dispatchers.IO)

    /**
     * The origin is recorded before the ids are selected, so both sets start equal and
     * isSelectedDirty starts false. Duplicate ids collapse in both sets.
     */
    init {
        setOriginBookmarkIdList(_bookmarkIdList)

        _bookmarkIdList.forEach { bookmarkId ->
            selectBookmark(bookmarkId)
        }

        // When getOrNull yields null, nothing is collected and the bookmark list stays empty.
        // Otherwise each emitted list replaces the previous one.
        viewModelScope.launch {
            _bookmarkRepository.getBookmarkInfoListStateFlow(viewModelScope)
                .getOrNull()
                ?.collect { list ->
                    _bookmarkInfoListStateFlow.value = list
                }
        }
    }

    fun selectBookmark(bookmarkId: Long) {
        _selectedBookmarkIdSetStateFlow.updateAndGet { curSet ->
            curSet.plus(bookmarkId)
        }
    }

    fun unselectBookmark(bookmarkId: Long) {
        _selectedBookmarkIdSetStateFlow.updateAndGet { curSet ->
            curSet.minus(bookmarkId)
        }
    }

    fun setOriginBookmarkIdList(bookmarkIdList: List<Long>) {
        _originSelectedBookmarkIdSet.clear()
        _originSelectedBookmarkIdSet.addAll(bookmarkIdList)
    }

    /**
     * Set equality ignores order. For example, with origin {1, 2}, selecting 3 gives {1, 2, 3} and
     * true, and unselecting 3 again gives false.
     */
    fun isSelectedDirty(): Boolean =
        _originSelectedBookmarkIdSet != _selectedBookmarkIdSetStateFlow.value

}
