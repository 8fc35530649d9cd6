/*
 * Link span that first hands the URL to PostJumpChannelHelper, passing a callback that runs
 * URLSpan's normal click as the fallback.
 */
package com.zalvono.dschat.widget.span

import android.content.ActivityNotFoundException
import android.util.Log
import android.view.View
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.ui.helper.PostJumpChannelHelper

class ChatHyperlinkSpan(url: String,
                        private val _postJumpChannelHelper: PostJumpChannelHelper
) : BaseUrlSpan(url.withSchemeIfMissing(), false) {

    override fun onClick(widget: View) {
        try {
            _postJumpChannelHelper.jumpChannelOrOpenLink(widget.context, PostUrl(url)) {
                // fall back to the default link handling
                super.onClick(widget)
            }
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "Activity was not found for intent, $text", e)
        }
    }

    companion object {
        private val TAG = ChatHyperlinkSpan::class.simpleName ?: ""
    }
}
