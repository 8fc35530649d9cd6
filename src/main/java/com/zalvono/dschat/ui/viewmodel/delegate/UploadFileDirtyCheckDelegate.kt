/*
 * Tracks the current and origin sets of file ids in memory and reports dirty when they differ by
 * set equality, so element order does not matter.
 */
package com.zalvono.dschat.ui.viewmodel.delegate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class UploadFileDirtyCheckDelegate : UploadFileDirtyCheck {
    private val _originFileIdSet = mutableSetOf<String>()
    private val _fileIdSetStateFlow = MutableStateFlow(emptySet<String>())

    override val fileIdSetStateFlow: StateFlow<Set<String>> = _fileIdSetStateFlow.asStateFlow()

    override var originFileIdSet: Set<String>
        get() = _originFileIdSet
        set(fileIdSet) {
            // The origin is copied element by element into a private mutable set, so later changes
            // to the caller's set do not affect it.
            _originFileIdSet.apply {
                clear()
                addAll(fileIdSet)
            }
        }

    override fun isDirty(): Boolean = _originFileIdSet != _fileIdSetStateFlow.value

    override fun setFileIdSet(fileIdSet: Set<String>) {
        _fileIdSetStateFlow.value = fileIdSet
    }
}
