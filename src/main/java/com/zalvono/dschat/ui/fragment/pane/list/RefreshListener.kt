/*
 * Adapts a plain function to SwipeRefreshLayout's refresh callback and runs it whenever the layout
 * reports a refresh.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(
        private val onRefreshAction: () -> Unit
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        onRefreshAction.invoke()
    }
}
