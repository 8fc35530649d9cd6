package com.zalvono.dschat.widget.span

import android.view.View
import com.zalvono.dschat.data.model.InlineHashtag
import org.greenrobot.eventbus.EventBus

/**
 * A hashtag in a message; a click posts an [InlineHashtag] for the screen to search it.
 */
class HashtagSpan(hashtag: String) : BaseUrlSpan(hashtag, false) {

    override fun onClick(widget: View) {
        EventBus.getDefault().post(InlineHashtag(text))
    }
}
