package com.zalvono.dschat.widget.span

import android.view.View
import com.zalvono.dschat.data.model.Mention
import org.greenrobot.eventbus.EventBus

/**
 * Shows "@name" for a user; a click posts a [Mention] for the screen to open that user.
 */
class UserMentionSpan(name: String, val userId: Int) : BaseUrlSpan(name, false), IUserSpan {

    override fun onClick(widget: View) {
        EventBus.getDefault().post(Mention(text, userId))
    }
}
