package com.zalvono.dschat.widget.span

import android.view.View

/**
 * "@all" or "@here": mentions of every member or of the members online. They open nothing.
 */
sealed class GeneralMentionSpan(text: String) : BaseUrlSpan(text, false), IUserSpan {

    class All(text: String) : GeneralMentionSpan(text)

    class Here(text: String) : GeneralMentionSpan(text)

    override fun onClick(widget: View) = Unit
}
