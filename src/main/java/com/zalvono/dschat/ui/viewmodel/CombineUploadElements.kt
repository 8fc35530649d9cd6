/*
 * Merges current uploads with existing elements into one list, with current entries first and
 * equal elements kept once.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.ui.state.upload.UploadElement

private fun combineUploadElements(
    currentUploadList: LinkedHashSet<UploadElement>,
    existingElement: Set<UploadElement>
): List<UploadElement> {
    return (currentUploadList + existingElement).toList()
}
