/*
 * Holds a search keyword as a StateFlow; searchKeyword reads its current value and
 * setSearchKeyword replaces it.
 */
package com.zalvono.dschat.ui.viewmodel.delegate

import kotlinx.coroutines.flow.StateFlow

interface ISearchKeywordProvider {
    val searchKeywordStateFlow: StateFlow<String>
    val searchKeyword: String
        get() = searchKeywordStateFlow.value

    fun setSearchKeyword(keyword: String)
}
