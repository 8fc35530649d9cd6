/*
 * Renders thread cards in a RecyclerView, each showing a parent post with its author, content and
 * comment counts, plus an optional displayed child post below it. Each view holder registers its
 * click handlers once; at click time they look up the current item by bindingAdapterPosition and
 * send an Action to the hosting fragment when it acts as a Callback. Binding runs a parent pass
 * and then a child pass. Each pass first resets the visibility of optional views and then
 * delegates to CommonViewBinder, because recycled holders keep the state of earlier items.
 * DiffUtil matches rows by their parent and compares their contents with equalsWithSameContent.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.Vote
import com.zalvono.dschat.databinding.ItemCardThreadBinding
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.viewholder.ChatRecyclerViewHolder
import com.zalvono.dschat.ui.state.post.ThreadCardInfo
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.util.SpanUtil

class ThreadsAdapter(
    private val _fragment: Fragment,
    private val _parser: SpannableParser,
    private val _commonViewBinder: CommonViewBinder,
) : BaseRecyclerAdapter<ThreadsAdapter.ViewHolder, ThreadCardInfo>() {

    /**
     * Recomputed on every access, so a fragment whose validate() result is not a Callback makes
     * every action a silent no-op.
     */
    private val _callback: Callback?
        get() = (_fragment.validate() as? Callback)

    inner class ViewHolder(binding: ItemCardThreadBinding) : ChatRecyclerViewHolder.Binding<ItemCardThreadBinding>(binding) {

        // Listeners are set once per holder rather than per bind, so they read the item at click
        // time instead of capturing one that the holder may since have been recycled away from.
        init {
            // set message listener
            SpanUtil.setClickSpanListener(binding.message)
            SpanUtil.setClickSpanListener(binding.messageChild)

            // set action listener
            binding.layoutCard.setOnLongClickListener { showAction() }
            binding.more.setOnClickListener { showAction() }

            // set open thread listener
            val openThreadListener = View.OnClickListener {
                // When get yields null or the parent has no post, the tap does nothing.
                val bCheckPost = get(bindingAdapterPosition)
                bCheckPost?.parent?.post?.let { p -> _callback?.onThreadsAdapterAction(Action.OpenThread(p.postId)) }
            }
            binding.layoutCard.setOnClickListener(openThreadListener)
            binding.fileChip.more.setOnClickListener(openThreadListener)
            binding.fileChipChild.more.setOnClickListener(openThreadListener)

            // A post without a vote ignores the tap, and a deleted vote opens the thread instead
            // of the vote screen.
            binding.layoutVote.root.setOnClickListener {
                val p = get(bindingAdapterPosition)?.parent?.post ?: return@setOnClickListener
                val vote = p.vote ?: return@setOnClickListener
                if (vote.isDelete) {
                    _callback?.onThreadsAdapterAction(Action.OpenThread(p.postId))
                } else {
                    _callback?.onThreadsAdapterAction(Action.OpenVote(p.postId, vote))
                }
            }

            // The parent and child file chips share one handler, and the flag selects which post's
            // file to open.
            binding.fileChip.layoutFirstChip.root.setOnClickListener {
                internalOpenFirstChip(bindingAdapterPosition, true)
            }
            binding.fileChipChild.layoutFirstChip.root.setOnClickListener {
                internalOpenFirstChip(bindingAdapterPosition, false)
            }
        }

        // Returning true consumes the long press, so the card's click listener does not also fire
        // and open the thread.
        private fun showAction(): Boolean {
            get(bindingAdapterPosition)?.parent?.post?.let { p ->
                _callback?.onThreadsAdapterAction(Action.ShowOption(p, binding.more))
            }
            return true
        }

        private fun internalOpenFirstChip(position: Int, isParent: Boolean) {
            val threadCardInfo = get(position) ?: return
            // The elvis return binds only to the else branch, so only a missing displayChild
            // aborts; the parent post is always used when isParent is true.
            val post = if (isParent) threadCardInfo.parent.post else threadCardInfo.displayChild?.post ?: return
            // A post with a null threadId emits no OpenFile action.
            post.threadId?.let { threadId ->
                _callback?.onThreadsAdapterAction(Action.OpenFile(post.postId, threadId))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCardThreadBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no item at this position, the holder keeps whatever it showed before.
        val item = get(position) ?: return

        // topUnseen
        holder.binding.seenMessageLayout.isVisible = item.hasSeenMessageHeader

        // parent
        holder.bindParent(item)

        // child
        holder.bindChild(item)
    }

    private fun ViewHolder.bindParent(item: ThreadCardInfo) {
        // parent user
        bindParentUser(item.parent.user, item.parent.post, item.allBookmarkList, item.licenseMap)

        // parent post
        bindParentPost(item.parent.post, item)
    }

    private fun ViewHolder.bindParentUser(user: ChatUserEntity, post: ChatPostEntity, allBookmarkList: List<BookmarkInfo>, licenseMap: Map<Long, ILicenseType?>) {
        // Entries with a null license type are dropped, so {1 to A, 2 to null} reaches the avatar
        // binder as {1 to A}.
        _commonViewBinder.bindChannelAvatar(user, licenseMap.mapNotNull { (id, type) -> type?.let { id to it } }.toMap(), binding.layoutAvatar)
        _commonViewBinder.bindPostHeader(binding.postHeader, user, post, allBookmarkList)
    }

    private fun ViewHolder.bindParentPost(post: ChatPostEntity, item: ThreadCardInfo) {
        // message
        with(_commonViewBinder) {
            // All four optional views are hidden first because holders are reused. Vote posts then
            // bind only the vote chip, while other posts bind the message, the file chip and the
            // URL preview.
            binding.message.isVisible = false
            binding.fileChip.root.isVisible = false
            binding.layoutVote.root.isVisible = false
            binding.urls.isVisible = false
            if (post.isVote()) {
                bindVoteChip(post, binding.layoutVote)
            } else {
                bindMessage(post.getSpannable(_parser), binding.message)
                bindFileChipWithMore(post, binding.fileChip)
                bindSingleUrlOg(post, binding.urls, item.isHideUrlPostPreview, isForceSmallThumb = true)
            }
            // Two lines when the post has files and one otherwise; this also applies to vote
            // posts, whose message stays hidden.
            binding.message.maxLines = when {
                post.fileList.isNotEmpty() -> 2
                else -> 1
            }
        }

        // comments
        bindParentPostCommentCount(post, item)
    }

    private fun ViewHolder.bindParentPostCommentCount(post: ChatPostEntity, item: ThreadCardInfo) {
        with(_commonViewBinder) {
            // A missing commentCount is passed through orZero, and the number of failed children
            // is taken from the size of failedChildList.
            bindComments(commentCount = post.commentCount.orZero(), unreadCount = item.unreadCount, unreadMentionCount = item.unreadMentionCount, failedChildCount = item.failedChildList.size, commentView = binding.comment, mentionYouView = binding.mentionYou)
        }
    }

    private fun ViewHolder.bindChild(item: ThreadCardInfo) {
        val displayChild = item.displayChild
        // With no child, every child view is hidden and binding stops, so content from a
        // previously bound card cannot show through.
        binding.layoutNameChild.root.isVisible = displayChild != null
        if (displayChild == null) {
            binding.messageChild.isVisible = false
            binding.stickerChild.isVisible = false
            binding.fileChipChild.root.isVisible = false
            binding.exclamation.isVisible = false
            return
        }
        bindChildUser(displayChild.user, displayChild.post)
        bindChildPost(displayChild.post)
    }

    private fun ViewHolder.bindChildUser(user: ChatUserEntity, post: ChatPostEntity) {
        with(_commonViewBinder) {
            bindName(user, binding.layoutNameChild.name)
            bindCreateTime(post, binding.layoutNameChild.createTime)
        }
    }

    private fun ViewHolder.bindChildPost(post: ChatPostEntity) {
        // Both views are hidden before one of them is bound, so a holder reused from a sticker
        // post does not keep its sticker under a text message.
        binding.messageChild.isVisible = false
        binding.stickerChild.isVisible = false
        with(_commonViewBinder) {
            if (post.isSticker()) {
                bindSticker(post, binding.stickerChild)
            } else {
                bindMessage(post.getSpannable(_parser), binding.messageChild)
            }
            // The file chip and the state indicator are bound for every child, whether it is a
            // sticker or a message.
            bindFileChipWithMore(post, binding.fileChipChild)
            bindState(post, binding.layoutChild, binding.exclamation, null)
        }
    }

    // ================================ Diff ===============================
    override fun applyDiff(oldList: List<ThreadCardInfo>, newList: List<ThreadCardInfo>): BaseDiffUtilCallback<ThreadCardInfo> {
        return object : BaseDiffUtilCallback<ThreadCardInfo>(oldList, newList) {
            override fun areItemsTheSame(oldItem: ThreadCardInfo, newItem: ThreadCardInfo): Boolean {
                // Identity rests on the equality of parent, so a card whose parent compares
                // unequal is treated as a removal plus an insertion rather than an in-place
                // change.
                return oldItem.parent == newItem.parent
            }

            override fun areContentsTheSame(oldItem: ThreadCardInfo, newItem: ThreadCardInfo): Boolean {
                return oldItem.equalsWithSameContent(newItem)
            }
        }
    }

    // ================================ Callback ===============================
    interface Callback {
        fun onThreadsAdapterAction(action: Action)
    }

    /**
     * Each variant carries only what the host needs: ids for navigation, the post and an anchor
     * view for the options menu, and the Vote for the vote screen.
     */
    sealed interface Action {
        data class OpenThread(val postId: Long) : Action
        data class OpenFile(val postId: Long, val threadId: Long) : Action
        data class ShowOption(val post: ChatPostEntity, val anchorView: View) : Action
        data class OpenVote(val postId: Long, val vote: Vote) : Action
    }
}
