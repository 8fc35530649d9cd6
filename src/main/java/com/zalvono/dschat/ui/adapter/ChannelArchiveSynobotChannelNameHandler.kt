/*
 * Receives a resolved channel, builds its bold name, then starts an asynchronous lookup of the
 * post's trigger user and binds the archived message when it arrives. Results are observed on the
 * Android main thread, so the bind action can update the TextView. The subscription is stored in
 * the owner's _viewHolderSubMap, keyed by holder, until ChannelArchiveSynobotDisposeAction removes
 * it.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.widget.TextView
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.model.PostSystem
import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter
import io.reactivex.android.schedulers.AndroidSchedulers

class ChannelArchiveSynobotChannelNameHandler(
    private val inlineHelper: ChannelViewBinderSystemMessageHelper,
    private val context: Context?,
    private val owner: ChannelViewBinderSystemMessageHelper,
    private val postSystem: PostSystem,
    private val holder: ChannelAdapter.SystemHolder,
    private val inlinedContext: Context?,
    private val channel: ChatChannelEntity,
    private val messageView: TextView,
) : (ChatChannelEntity) -> Unit {
    /**
     * The channel argument only feeds the bold name. The bind action receives the constructor's
     * channel field instead.
     */
    override fun invoke(channel: ChatChannelEntity) {
        val boldChannelName: CharSequence = with(inlineHelper) {
            getBoldChannelNameInAllCases(context!!, channel)
        }
        with(owner) {
            // No target user ids are requested; only postSystem.triggerUserId is passed.
            val queryTrigger =
                queryTriggerAndTargetUserList(
                    postSystem.triggerUserId,
                    emptyList()
                )
            // doAfterTerminate runs after either success or error, so the holder's map entry is
            // dropped however the query ends.
            queryTrigger.doAfterTerminate(
                ChannelArchiveSynobotDisposeAction(
                    owner = owner,
                    holder = holder
                )
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ChannelArchiveSynobotBindAction(
                        owner = owner,
                        context = inlinedContext,
                        postSystem = postSystem,
                        channel = this@ChannelArchiveSynobotChannelNameHandler.channel,
                        messageView = messageView,
                        boldChannelName = boldChannelName
                    ),
                    ChannelArchiveSynobotErrorLogger
                ).let {
                    _viewHolderSubMap.put(holder, it)
                }
        }
    }
}
