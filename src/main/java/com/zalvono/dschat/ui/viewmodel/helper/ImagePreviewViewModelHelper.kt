/*
 * Turns chat posts into one flat list of remote image previews on the main thread and stores it in
 * a public cache, which callers read after the suspend call returns.
 */
package com.zalvono.dschat.ui.viewmodel.helper

import android.content.Context
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
import com.zalvono.dschat.ui.state.post.media.RemoteImagePreview
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@FragmentScope
class ImagePreviewViewModelHelper @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _spannableParser: SpannableParser,
    private val _preferencesHelper: PreferencesHelper,
    private val _licenseRepository: LicenseRepository
) {

    /**
     * Replaced whole by each call; starts empty, and an empty post list makes it empty again.
     */
    var cachedImagePreviewList: List<RemoteImagePreview> = emptyList()

    suspend fun prepareImagePreviewList(
        compoundList: List<ChatUserPostCompound>,
        channel: ChatChannelEntity,
        postUiActionPermissionHelper: PostUiActionPermissionHelper
    ) = withContext(Dispatchers.Main) {
        // toList copies the input, so iteration runs over a snapshot; flatMap keeps post order and
        // joins each post's previews end to end.
        val newList = compoundList.toList().flatMap {
            // The license map is fetched again for every post, not once per call.
            RemoteImagePreview.newListInstance(
                _appContext,
                it.post,
                it.user,
                channel,
                _licenseRepository.getUserLicenseMap(),
                _spannableParser,
                _preferencesHelper,
                postUiActionPermissionHelper
            )
        }

        // Set only after the full list is built, so the cache never holds a partial result.
        cachedImagePreviewList = newList
    }
}
