/*
 * Abstract view holder for message items that attaches post click, long click and avatar click
 * listeners when it is built and leaves their handling to subclasses. The avatar and name bindings
 * are grouped in userBinding for subclasses to use.
 */
package com.zalvono.dschat.ui.adapter.recycler.viewholder

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.databinding.AvatarConversationSmallBinding
import com.zalvono.dschat.databinding.NameLayoutExclBinding
import com.zalvono.dschat.util.SpanUtil

/**
 * Base view holder for posts; wires up the post click, post long click and avatar click events.
 */
abstract class BaseMessageHolder<T : ViewBinding>(
    binding: T,
    layoutAvatar: AvatarConversationSmallBinding,
    layoutName: NameLayoutExclBinding,
    message: TextView?,
) : ChatRecyclerViewHolder.Binding<T>(binding) {

    val userBinding = UserBindingView(
        layoutAvatar = layoutAvatar,
        layoutName = layoutName,
    )

    init {
        // Span click handling is set up only when a message TextView is passed; a null skips it.
        message?.let { SpanUtil.setClickSpanListener(it) }
        binding.root.setOnClickListener(this::onPostClicked)
        binding.root.setOnLongClickListener(this::onPostLongClicked)
        // The avatar gets its own listener, separate from the click on the whole item root.
        layoutAvatar.root.setOnClickListener(this::onAvatarClicked)
    }

    abstract fun onPostClicked(view: View)
    abstract fun onPostLongClicked(view: View): Boolean
    abstract fun onAvatarClicked(view: View)

    data class UserBindingView(
        val layoutAvatar: AvatarConversationSmallBinding,
        val layoutName: NameLayoutExclBinding,
    )
}
