package com.zalvono.dschat.ui.fragment.dialog

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalvono.dschat.R
import com.zalvono.dschat.ui.style.AppEmptyState

// Empty state shown when there are no subscribed threads.
internal val noSubscribeAvailableEmptyState: @Composable () -> Unit = {
    AppEmptyState(
        stringResource(R.string.no_subscribe_available),
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
internal fun EmptyTextScreen(text: String) {
    AppEmptyState(text, modifier = Modifier.fillMaxSize())
}
