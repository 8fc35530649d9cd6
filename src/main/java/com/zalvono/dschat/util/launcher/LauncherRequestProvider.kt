/*
 * Builds the picker request that is passed to the launchers. It can limit the picker to images or
 * allow images and videos, opens on the photos tab and turns on ordered selection.
 */
package com.zalvono.dschat.util.launcher

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

object LauncherRequestProvider {
    /**
     * The default of false lets videos be picked too.
     */
    fun providePhotoPicker(isImageOnly: Boolean = false): PickVisualMediaRequest =
        PickVisualMediaRequest.Builder()
            .setMediaType(if (isImageOnly) ActivityResultContracts.PickVisualMedia.ImageOnly else ActivityResultContracts.PickVisualMedia.ImageAndVideo)
            .setDefaultTab(ActivityResultContracts.PickVisualMedia.DefaultTab.PhotosTab)
            .setOrderedSelection(true)
            .build()
}
