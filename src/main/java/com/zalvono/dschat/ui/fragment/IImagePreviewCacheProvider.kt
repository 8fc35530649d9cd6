/*
 * Exposes a read-only list of cached remote image previews.
 */
package com.zalvono.dschat.ui.fragment

import com.zalvono.dschat.ui.state.post.media.RemoteImagePreview

/**
 * Provides cached image previews.
 */
interface IImagePreviewCacheProvider {
    val cachedImagePreviewList: List<RemoteImagePreview>
}
