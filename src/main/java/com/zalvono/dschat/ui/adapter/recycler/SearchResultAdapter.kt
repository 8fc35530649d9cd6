/*
 * Shows search-result post cards in a RecyclerView, inflating each row from ItemCardSearchBinding
 * and filling it through a fixed sequence of binders. Most binders delegate to the shared
 * CommonViewBinder; only the channel name is handled here. Rows are identified by postId, both for
 * stable ids and for diffing. Click listeners are attached once per holder and look up the bound
 * item only when tapped, then pass an Action to the constructor callback.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.databinding.ItemCardSearchBinding
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.post.card.CardInfoDescription
import com.zalvono.dschat.ui.state.post.search.SearchResultCardInfo
import com.zalvono.dschat.util.SpanUtil

class SearchResultAdapter(
    override val fragment: Fragment,
    override val userEntry: UserEntry,
    private val _commonViewBinder: CommonViewBinder,
    private val _callback: (Action) -> Unit
) : BaseRecyclerAdapter<SearchResultAdapter.ViewHolder, SearchResultCardInfo>(),
    FragmentUserAvatarLoadable {

    init {
        // Stable ids let RecyclerView keep views matched to items across updates; getItemId
        // supplies postId as the id.
        setHasStableIds(true)
    }

    override fun applyDiff(
        oldList: List<SearchResultCardInfo>,
        newList: List<SearchResultCardInfo>
    ): BaseDiffUtilCallback<SearchResultCardInfo> {
        return object : BaseDiffUtilCallback<SearchResultCardInfo>(oldList, newList) {
            override fun areItemsTheSame(
                oldItem: SearchResultCardInfo,
                newItem: SearchResultCardInfo
            ): Boolean {
                // Identity is postId alone, so a card whose text or votes change is still treated
                // as the same row and is not moved or recreated.
                return oldItem.postId == newItem.postId
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCardSearchBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // When get returns null for this position, nothing is bound and the holder keeps whatever
        // views it already had.
        val item = get(position) ?: return
        holder.binding.bind(item)
    }

    override fun getItemId(position: Int): Long {
        // Falls back to -1 when get returns null, so with stable ids enabled, every position
        // without an item reports that same id.
        return get(position)?.postId ?: -1
    }

    /**
     * Each call rewrites one part of the card, so every bind refreshes all parts of a recycled
     * holder for the new item.
     */
    private fun ItemCardSearchBinding.bind(item: SearchResultCardInfo) {
        bindPostAvatar(item)
        bindPostHeader(item)
        bindMessage(item)
        bindFileWithMore(item)
        bindVote(item)
        bindSingleUrlOg(item)
        bindChannelName(item)
    }

    private fun ItemCardSearchBinding.bindPostAvatar(item: SearchResultCardInfo) {
        _commonViewBinder.bindPostAvatar(
            postAvatar = item.postAvatar,
            binding = layoutAvatar
        )
    }

    private fun ItemCardSearchBinding.bindPostHeader(item: SearchResultCardInfo) {
        postHeader.addAll(item.postHeaderInfoList)
    }

    private fun ItemCardSearchBinding.bindMessage(item: SearchResultCardInfo) {
        _commonViewBinder.bindMessage(
            spannable = item.parsedMessage,
            messageView = message
        )
    }

    private fun ItemCardSearchBinding.bindFileWithMore(item: SearchResultCardInfo) {
        _commonViewBinder.bindFileChipWithMore(
            postId = item.postId,
            fileList = item.fileList,
            binding = layoutFileChip
        )
    }

    /**
     * The parsed message is passed along with the vote so the shared binder can build the vote
     * chip from both.
     */
    private fun ItemCardSearchBinding.bindVote(item: SearchResultCardInfo) {
        _commonViewBinder.bindVoteChip(
            vote = item.vote,
            message = item.parsedMessage,
            layoutVote = layoutVote
        )
    }

    private fun ItemCardSearchBinding.bindSingleUrlOg(item: SearchResultCardInfo) {
        _commonViewBinder.bindSingleUrlOg(
            postId = item.postId,
            urlList = item.urlList,
            fileList = item.fileList,
            urlsView = urls,
            isHidePostUrlPreview = item.isHidePostUrlPreview,
        )
    }

    private fun ItemCardSearchBinding.bindChannelName(item: SearchResultCardInfo) {
        // The when covers all three description cases; Channel and Chat both show their name, and
        // None hides the label.
        when (val description = item.description) {
            is CardInfoDescription.Channel -> bindChannelNameVisible(description.name)
            is CardInfoDescription.Chat -> bindChannelNameVisible(description.name)
            CardInfoDescription.None -> {
                // Hiding explicitly matters because a recycled holder may still show a name from
                // its previous item.
                channelName.visibility = View.GONE
            }
        }
    }

    private fun ItemCardSearchBinding.bindChannelNameVisible(name: CharSequence) {
        // Visibility is reset because the holder may have been hidden when it last showed a None
        // item.
        channelName.visibility = View.VISIBLE
        channelName.text = name
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses this one view type, so onCreateViewHolder never branches on viewType.
        return RESULT_VIEW_TYPE
    }

    /**
     * Events passed to the constructor callback: a tap on the card gives Jump, and a tap on the
     * vote layout gives JumpVote.
     */
    sealed interface Action {
        data class Jump(
            val channelId: Int,
            val postId: Long,
            val threadId: Long?,
        ) : Action

        data class JumpVote(
            val channelId: Int,
            val postId: Long,
            val isVoteOpen: Boolean
        ) : Action
    }

    inner class ViewHolder(val binding: ItemCardSearchBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Set up once when the holder is created rather than on each bind, since the message
            // view is reused across items.
            SpanUtil.setClickSpanListener(binding.message)
            // The lambdas capture no item, so they stay valid when the holder is rebound to a
            // different position.
            binding.root.setOnClickListener {
                callActionWithItem(_callback) {
                    Action.Jump(
                        channelId = it.channelId,
                        postId = it.postId,
                        threadId = it.threadId
                    )
                }
            }

            binding.layoutVote.root.setOnClickListener {
                callActionWithItem(_callback) {
                    Action.JumpVote(
                        channelId = it.channelId,
                        postId = it.postId,
                        isVoteOpen = it.isVoteOpen
                    )
                }
            }
        }

        private fun callActionWithItem(callback: (Action) -> Unit, action: (SearchResultCardInfo) -> Action) {
            // The position is read at click time, so the action uses the currently bound item; if
            // get returns null, the click is ignored.
            val item = get(bindingAdapterPosition) ?: return
            callback.invoke(action.invoke(item))
        }
    }

    companion object {
        private const val RESULT_VIEW_TYPE = 2
        private val TAG = SearchResultAdapter::class.simpleName.orEmpty()
    }
}
