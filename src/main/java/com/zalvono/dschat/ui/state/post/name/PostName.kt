/*
 * Holds a post author's display name along with an HTML-escaped Spanned form of it. newInstance
 * chooses the text from the user's flags.
 */
package com.zalvono.dschat.ui.state.post.name

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.ext.unsafeLazy

data class PostName(val name: String) {
    /**
     * The name is escaped and then parsed, so characters like < and & show up literally instead of
     * being read as markup.
     */
    val htmlEncodedName: Spanned by unsafeLazy {
        Html.fromHtml(TextUtils.htmlEncode(name), 0)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            context: Context,
            user: ChatUserEntity,
            format: PreferUsernameFormat,
        ): PostName {
            val username: String = when {
                // The chatbot check comes first, so a user flagged as both chatbot and synobot
                // gets this labelled form.
                user.isChatbot -> user.casualName + " [" + context.getString(R.string.bot_name) + "]"
                user.isSynobot -> context.getString(R.string.synobot)
                else -> user.getPreferredName(format)
            }
            return PostName(username)
        }
    }
}
