/*
 * Stores a trimmed search keyword in a StateFlow. The value is persisted through the
 * SavedStateHandle when one is given and is kept only in memory otherwise.
 */
package com.zalvono.dschat.ui.viewmodel.delegate

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SearchKeywordProviderDelegate(
    savedStateHandle: SavedStateHandle? = null
) : ISearchKeywordProvider {

    private val _searchKeywordStateFlow = savedStateHandle
        ?.getMutableStateFlow(KEY_SEARCH_KEYWORD, "")
        ?: MutableStateFlow("")

    override val searchKeywordStateFlow: StateFlow<String> = _searchKeywordStateFlow.asStateFlow()

    override fun setSearchKeyword(keyword: String) {
        // Trimming means "  cat " is stored as "cat", and input made only of spaces becomes an
        // empty string.
        _searchKeywordStateFlow.value = keyword.trim()
    }

    companion object {
        private const val KEY_SEARCH_KEYWORD = "search_keyword"
    }
}
