/*
 * Renders a channel-closed system message by picking one of four owner bind methods from the
 * reason string in PostSystemExtra. It builds the bold channel name from the channel passed to
 * invoke. It forwards that name, with the constructor's channel and messageView, to the chosen
 * binder.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.widget.TextView
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.model.PostSystem
import com.zalvono.dschat.data.local.room.entity.model.PostSystemExtra
import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter

class ChannelCloseChannelNameHandler(
    private val inlineHelper: ChannelViewBinderSystemMessageHelper,
    private val context: Context?,
    private val extra: PostSystemExtra,
    private val owner: ChannelViewBinderSystemMessageHelper,
    private val messageView: TextView,
    private val channel: ChatChannelEntity,
    private val holder: ChannelAdapter.SystemHolder,
    private val postSystem: PostSystem,
) : (ChatChannelEntity) -> Unit {
    override fun invoke(channel: ChatChannelEntity) {
        val boldChannelName: CharSequence = with(inlineHelper) {
            // context must be non-null, or the !! throws before any binder runs.
            getBoldChannelNameInAllCases(context!!, channel)
        }
        // Reasons are matched as exact strings. Any other value falls into the empty else branch,
        // so nothing is bound and the message view is left untouched by this call.
        when (extra.reason) {
            "all_user_broken" -> {
                with(owner) {
                    bindChannelCloseByAllUserBroken(
                        messageView,
                        this@ChannelCloseChannelNameHandler.channel,
                        boldChannelName
                    )
                }
            }

            "user_deleted" -> {
                // The user_deleted and user_trigger binders also receive holder and postSystem.
                // The all_user_broken and admin_toggle binders get only the view, channel and bold
                // name.
                with(owner) {
                    bindChannelCloseByUserDeleted(
                        holder,
                        postSystem,
                        messageView,
                        this@ChannelCloseChannelNameHandler.channel,
                        boldChannelName
                    )
                }
            }

            "admin_toggle" -> {
                with(owner) {
                    bindChannelCloseByAdminToggle(
                        messageView,
                        this@ChannelCloseChannelNameHandler.channel,
                        boldChannelName
                    )
                }
            }

            "user_trigger" -> {
                with(owner) {
                    bindChannelCloseByUserTrigger(
                        holder,
                        postSystem,
                        messageView,
                        this@ChannelCloseChannelNameHandler.channel,
                        boldChannelName
                    )
                }
            }

            else -> {
            }
        }
    }
}
