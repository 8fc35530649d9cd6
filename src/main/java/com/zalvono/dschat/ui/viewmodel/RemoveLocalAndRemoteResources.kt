/*
 * Requests deletion of an uploaded resource and does nothing for a null or empty id.
 */
package com.zalvono.dschat.ui.viewmodel

private suspend fun FileUploadViewModel.removeLocalAndRemoteResources(resourceId: String?) {
    if (resourceId.isNullOrEmpty()) return
    resourceId.apply {
         sendDeleteUploadedFile(resourceId)
    }
}
