package com.zalvono.dschat.ui.fragment.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalvono.dschat.R
import com.zalvono.dschat.ui.style.AppSectionHeaderText

// Sticky header shown above the list of existing meeting rooms.
internal val existingRoomSectionHeader: @Composable LazyItemScope.(Int) -> Unit = { it: Int ->
    AppSectionHeaderText(
        text = stringResource(R.string.section_header_existing_room)
    )
}
