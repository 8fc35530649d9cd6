/*
 * Exposes a writable dirty flag and a back-press callback that receives it.
 */
package com.zalvono.dschat.util.dirty

import kotlinx.coroutines.flow.MutableStateFlow

interface IDirtyCheckPlugin {
    val isDirtyStateFlow: MutableStateFlow<Boolean>

    fun onDirtyCheckBackPressed(isDirty: Boolean)
}
