/*
 * Handles a post removed by vote once its channel is known. It builds the bold channel name and
 * queries the trigger user. On the main thread, PostVoteDeleteMessageBinder then binds the
 * message, using the deleted post as well. The subscription stays in _viewHolderSubMap under
 * holder until PostVoteDeleteDisposeAction removes it after the query terminates. Errors go to
 * PostVoteDeleteErrorLogger.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.widget.TextView
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.model.PostSystem
import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter
import io.reactivex.android.schedulers.AndroidSchedulers

class PostVoteDeleteChannelNameHandler(
    private val inlineHelper: ChannelViewBinderSystemMessageHelper,
    private val context: Context?,
    private val owner: ChannelViewBinderSystemMessageHelper,
    private val postSystem: PostSystem,
    private val holder: ChannelAdapter.SystemHolder,
    private val inlinedContext: Context?,
    private val messageView: TextView,
    private val channel: ChatChannelEntity,
    private val post: ChatPostEntity,
) : (ChatChannelEntity) -> Unit {
    /**
     * The channel argument only feeds the bold name; the binder gets the constructor's channel
     * field.
     */
    override fun invoke(channel: ChatChannelEntity) {
        val boldChannelName: CharSequence = with(inlineHelper) {
            getBoldChannelNameInAllCases(context!!, channel)
        }
        with(owner) {
            val queryTrigger =
                queryTriggerAndTargetUserList(
                    postSystem.triggerUserId,
                    emptyList()
                )
            // Removal runs on termination, after success or error alike.
            queryTrigger.doAfterTerminate(
                PostVoteDeleteDisposeAction(
                    owner = owner,
                    holder = holder
                )
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PostVoteDeleteMessageBinder(
                        owner,
                        inlinedContext!!,
                        postSystem,
                        messageView,
                        this@PostVoteDeleteChannelNameHandler.channel,
                        post,
                        boldChannelName
                    ),
                    PostVoteDeleteErrorLogger
                ).let {
                    _viewHolderSubMap.put(holder, it)
                }
        }
    }
}
