package com.zalvono.dschat.widget.span

import android.graphics.drawable.Drawable

/**
 * A mention typed in the message box, drawn as one image so it is edited as a whole.
 */
class UserMentionImageSpan(drawable: Drawable, val username: String, val userId: Int) :
    BaseImageSpan(drawable), IUserSpan
