package com.zalvono.dschat.widget.span

/**
 * A mention in a message; it goes back to the server as its uid string.
 */
sealed interface IUserSpan

/**
 * "@u:<user id>" for a user mention, the text itself ("@all", "@here") for a general one.
 */
fun IUserSpan.getUidString(): CharSequence = when (this) {
    is UserMentionSpan -> "@u:$userId"
    is UserMentionImageSpan -> "@u:$userId"
    is GeneralMentionSpan -> text
}
