/*
 * Registers photo-picker contracts on a fragment and passes only real selections to the caller's
 * callback, dropping cancelled picks. The returned launcher is started with a request built by
 * LauncherRequestProvider. Registration has to happen while the fragment is being set up, before
 * it is started.
 */
package com.zalvono.dschat.util.launcher

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

object LauncherContractProvider {
    fun provideSinglePhotoPicker(fragment: Fragment, callback: (Uri) -> Unit): ActivityResultLauncher<PickVisualMediaRequest> = fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {
        // A null Uri means the picker was closed without a choice, so the callback is skipped.
        it ?: return@registerForActivityResult
        callback(it)
    }

    fun provideMultiplePhotoPicker(fragment: Fragment, maxItems: Int, callback: (List<Uri>) -> Unit): ActivityResultLauncher<PickVisualMediaRequest> =
        if (maxItems <= 1) {
            provideSinglePhotoPicker(fragment) {
                callback(listOf(it))
            }
        } else {
            fragment.registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(maxItems)) {
                // A cancelled multi-pick returns an empty list, and the callback is not called for
                // it.
                if (it.isEmpty()) {
                    return@registerForActivityResult
                }
                callback(it)
            }
        }
}
