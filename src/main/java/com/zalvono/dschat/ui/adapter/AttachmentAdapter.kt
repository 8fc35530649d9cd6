/*
 * Loading state is kept in a companion map that every instance shares, keyed by post id and
 * attachment index, so it outlives any single adapter. When a post's attachment list is rebuilt, a
 * new adapter for the same post still shows the spinner. onBindViewHolder reads the map, trigger
 * writes to it before posting the event, and onChatBotEvent clears the entry when a matching
 * finish event arrives on the main thread. Each bound row gets its own horizontal ActionAdapter,
 * whose button clicks report the action index back through trigger.
 */
package com.zalvono.dschat.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.data.event.ChatBotEvent
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.model.Attachment
import com.zalvono.dschat.databinding.ItemActionBinding
import com.zalvono.dschat.databinding.ItemAttachmentBinding
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.BaseRecyclerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The chatbot attachments of one post: each shows its text and its action buttons. A tapped
 * action posts a trigger [ChatBotEvent] and shows the attachment as loading until the trigger
 * finishes or the post is updated (a new [updateAt]). The binder unregisters an adapter from the
 * EventBus when it replaces it.
 */
class AttachmentAdapter(
    private val fragment: Fragment,
    private val commonViewBinder: CommonViewBinder,
    private val parser: SpannableParser,
    private val postId: Long,
    private val updateAt: Long?,
) : BaseRecyclerAdapter<AttachmentAdapter.ViewHolder, Attachment>() {

    class ViewHolder(val binding: ItemAttachmentBinding) : RecyclerView.ViewHolder(binding.root)

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * An entry counts only if it was stored with the same updateAt this adapter was built with.
     * For example, if the entry was stored at updateAt 100 and the adapter is rebuilt after the
     * post changes to 200, the row is not shown as loading, even though the old entry remains.
     * containsKey is needed because a stored null must still match a null updateAt, and a plain
     * lookup could not tell that apart from a missing key.
     */
    private fun isLoading(index: Int) = (postId to index).let { LOADING_MAP.containsKey(it) && LOADING_MAP[it] == updateAt }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatBotEvent(event: ChatBotEvent) {
        // Only a finish event for this post is handled. Any other action or post id returns early.
        if (event.postId() != postId || event.action() != ChatBotEvent.ACTION_TRIGGER_FINISH) return
        // The entry is removed whatever updateAt it was stored with, and the row is then redrawn
        // from the map.
        LOADING_MAP.remove(postId to event.indexOfAttachment())
        notifyItemChanged(event.indexOfAttachment())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Each attachment's action buttons scroll sideways within its row.
        binding.recyclerView.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val attachment = get(position) ?: return
        val isLoading = isLoading(position)
        with(holder.binding) {
            commonViewBinder.bindMessage(parser.parse(attachment.text, false), message)
            loadingLayout.isVisible = isLoading
            // While an action is loading, the buttons are hidden so that no other action can be
            // tapped. An attachment with no actions never shows the button strip.
            recyclerView.isVisible = !isLoading && attachment.actionList.isNotEmpty()
            // A new ActionAdapter is built on every bind, holding this attachment and a click
            // handler tied to this holder. This way a recycled holder never keeps the previous
            // attachment's actions.
            recyclerView.adapter = ActionAdapter(attachment) { actionIndex -> trigger(holder, attachment, actionIndex) }
        }
    }

    private fun trigger(holder: ViewHolder, attachment: Attachment, actionIndex: Int) {
        // The holder's position is read when the button is clicked, not when the row was bound,
        // because rows may have moved since binding.
        val index = holder.bindingAdapterPosition
        // Stops when the row has left the adapter, when its action is already loading (so a double
        // tap posts only once), or when the fragment has no view.
        if (index == RecyclerView.NO_POSITION || isLoading(index) || fragment.view == null) return
        // The loading entry is written before the event is posted, so it is already in place when
        // any subscriber reacts to the trigger.
        LOADING_MAP[postId to index] = updateAt
        notifyItemChanged(index)
        EventBus.getDefault().post(ChatBotEvent.trigger(postId, attachment, index, actionIndex))
    }

    override fun applyDiff(oldList: List<Attachment>, newList: List<Attachment>): BaseDiffUtilCallback<Attachment> {
        return object : BaseDiffUtilCallback<Attachment>(oldList, newList) {
            /**
             * Rows are matched by callbackId. Comparing their contents is left to
             * BaseDiffUtilCallback.
             */
            override fun areItemsTheSame(oldItem: Attachment, newItem: Attachment): Boolean =
                oldItem.callbackId == newItem.callbackId
        }
    }

    private class ActionAdapter(
        private val attachment: Attachment,
        private val onClick: (actionIndex: Int) -> Unit,
    ) : RecyclerView.Adapter<ActionAdapter.Holder>() {

        class Holder(val binding: ItemActionBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * The count is read from the attachment the adapter was built with. A changed attachment
         * arrives by building a new ActionAdapter on rebind.
         */
        override fun getItemCount(): Int = attachment.actionList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val holder = Holder(ItemActionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            holder.binding.button.setOnClickListener {
                // A click while the holder is detached gives NO_POSITION and is dropped. Otherwise
                // the button's position is used as the action index.
                holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(onClick)
            }
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.button.text = attachment.actionList[position].text
        }
    }

    companion object {
        /** (post id, attachment index) -> the post's updateAt when its action was triggered. */
        private val LOADING_MAP = mutableMapOf<Pair<Long, Int>, Long?>()
    }
}
