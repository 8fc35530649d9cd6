// Stand-in for the maker's switch-account library: told when the history query has finished.
package com.zalvono.sylibx.switchaccount.core.history.interfaces

interface HistoryQueryListener {
    fun onHistoryQueryComplete()
}
