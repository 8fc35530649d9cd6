/*
 * Click listener that sends the post and vote it was built with to the callback on each click.
 */
package com.zalvono.dschat.ui.adapter

import android.view.View
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.model.Vote

class VoteChunkClickListener(
    private val onClick: (ChatPostEntity, Vote) -> Unit,
    private val post: ChatPostEntity,
    private val vote: Vote,
) : View.OnClickListener {
    override fun onClick(view: View) {
        onClick(post, vote)
    }
}
