package com.zalvono.dschat.ui.fragment.dialog

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalvono.dschat.R
import com.zalvono.dschat.ui.style.AppEmptyState

// Empty state shown when the file is too large to preview in the app.
internal val fileExceedSizeLimitEmptyState: @Composable () -> Unit = {
    AppEmptyState(
        stringResource(R.string.file_exceed_size_limit_use_browser),
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
internal fun LargeFilePage() {
    fileExceedSizeLimitEmptyState()
}
