/*
 * Dirty check over a set of uploaded file ids that compares the current set against an origin set.
 */
package com.zalvono.dschat.ui.viewmodel.delegate

import kotlinx.coroutines.flow.StateFlow

interface UploadFileDirtyCheck : IDirtyCheck {
    val fileIdSetStateFlow: StateFlow<Set<String>>
    var originFileIdSet: Set<String>
    fun setFileIdSet(fileIdSet: Set<String>)
}
