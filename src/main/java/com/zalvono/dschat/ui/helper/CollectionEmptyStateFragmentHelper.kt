package com.zalvono.dschat.ui.helper

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.viewmodel.delegate.ITwoStateListStateProvider.ListState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Shows a collection screen's empty view while the list of the current mode is empty, and hides
 * the keyword field while the unfiltered list itself is empty (there is nothing to search).
 */
@FragmentScope
class CollectionEmptyStateFragmentHelper @Inject constructor(
    private val _fragmentLifecycle: FragmentLifecycle
) {
    fun bind(isEmptyFlow: Flow<Boolean>, listStateFlow: Flow<ListState>, emptyView: View, keywordView: View?) {
        val viewOwner = _fragmentLifecycle.viewOwner
        _fragmentLifecycle.viewScope.launch {
            viewOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    isEmptyFlow.distinctUntilChanged().collect { emptyView.isVisible = it }
                }
                if (keywordView != null) {
                    listStateFlow.distinctUntilChanged().collect { keywordView.isVisible = it != ListState.Empty }
                }
            }
        }
    }
}
