/*
 * Implements a dialog that lets the user pick an emoji, optionally a skin variant, and sends it as
 * a reaction to one post. onCreateView wires the grid and category buttons, and checking the
 * recent button asks ReactionPresenter for recent emoji. The presenter answers through
 * showEmojiRecent or showEmojiList, which fill the grid. A tap or a skin choice goes to
 * ReactionPresenter.selectEmoji. onEmojiSkinRecentUpdated then sends the reaction through
 * ChatApiPresenter under a progress dialog, notifies Callback with ReactionAdded, and closes.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.databinding.FragmentReactionBinding
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.EmojiAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.mvpview.fragment.IReactionMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.ReactionPresenter
import com.zalvono.dschat.util.emoji.EmojiCategory
import com.zalvono.dschat.widget.EmojiQuickAction
import javax.inject.Inject

class ReactionDialogFragment : BaseDialogFragment(), IReactionMvpView, IChatApiView {
    private var _isShowRecent: Boolean = false

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    /**
     * Injected through the setter. The listeners set in onCreateView call it at once, so injection
     * must happen before the view is built.
     */
    @set:Inject
    var _presenter: ReactionPresenter by presenterBinding()

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    private var _binding by viewBinding<FragmentReactionBinding>()

    private val _callback by liveCallback<Callback>()

    /**
     * Resolved on first use. Throws IllegalArgumentException if arguments are missing or hold no
     * post id; newInstance always supplies one.
     */
    private val _postId: Long by unsafeLazy {
        requireNotNull(arguments?.getLongOrNull(POST_ID)) {}
    }

    /**
     * Last list shown. showEmoji looks up a long-pressed emoji here by name.
     */
    private var _originalEmojiList = emptyList<ChatEmojiEntity>()

    /**
     * Read from the grid on each access. It is null when setGridView had no context, and then taps
     * and list updates do nothing.
     */
    private val _adapter: EmojiAdapter?
        get() = _binding.gridView.adapter as? EmojiAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentReactionBinding.inflate(inflater, container, false).also {
            setToolbar(it)
            setGridView(it)
            setEmojiRecent(it)
            setEmoji(it)
        }
        return _binding.root
    }

    private fun setToolbar(binding: FragmentReactionBinding) {
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun setGridView(binding: FragmentReactionBinding) {
        binding.gridView.adapter = context?.let {
            EmojiAdapter(it)
        }
        binding.gridView.setOnItemClickListener { _, _, position, _ ->
            _adapter?.getItem(position)?.let {
                selectEmoji(it)
            }
        }
        // Opens the skin picker only for category lists, not the recent list. It always returns
        // true, so the long press is consumed.
        binding.gridView.setOnItemLongClickListener { _, view, position, _ ->
            if (!_isShowRecent) {
                _adapter?.getItem(position)?.let {
                    showEmoji(view, it)
                }
            }
            true
        }
    }

    private fun setEmojiRecent(binding: FragmentReactionBinding) {
        binding.emojiRecent.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                _presenter.flowOnEmojiRecent()
            }
        }
        // Set after the listener so that, when the button starts unchecked, the change requests
        // the recent list right away.
        binding.emojiRecent.isChecked = true
    }

    private fun setEmoji(binding: FragmentReactionBinding) {
        binding.emoji1.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.PEOPLE))
        binding.emoji2.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.NATURE))
        binding.emoji3.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.FOOD))
        binding.emoji4.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.ACTIVITY))
        binding.emoji5.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.TRAVEL))
        binding.emoji6.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.OBJECTS))
        binding.emoji7.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.SYMBOLS))
    }

    private fun getEmojiCheckListener(category: EmojiCategory): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (isChecked) {
                _presenter.loadEmojiList(category.id)
            }
        }
    }

    /**
     * With no recent emoji the recent button is hidden and the first category button is clicked,
     * so its listener loads EmojiCategory.PEOPLE instead.
     */
    override fun showEmojiRecent(emojiList: List<ChatEmojiEntity>) {
        if (emojiList.isNotEmpty()) {
            _binding.emojiRecent.visibility = View.VISIBLE
            showEmojiList(emojiList, isRecent = true)
        } else {
            _binding.emojiRecent.visibility = View.GONE
            _binding.emoji1.performClick()
        }
    }

    override fun showEmojiList(emojiList: List<ChatEmojiEntity>) {
        showEmojiList(emojiList, isRecent = false)
    }

    /**
     * Records the mode and the list for name lookup before passing it to the adapter.
     */
    private fun showEmojiList(emojiList: List<ChatEmojiEntity>, isRecent: Boolean) {
        _isShowRecent = isRecent
        _originalEmojiList = emojiList
        _adapter?.addAll(emojiList)
    }

    override fun onError(ex: Throwable) {
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    /**
     * Returns silently when the fragment is detached or the name is not in the last list.
     * Otherwise it anchors the quick action to the pressed cell, and its choice takes the same
     * path as a tap.
     */
    private fun showEmoji(view: View, selected: ChatEmojiEntity) {
        val context = context ?: return
        val emojiEntity = _originalEmojiList.firstOrNull {
            selected.name == it.name
        } ?: return
        EmojiQuickAction(context, emojiEntity).apply {
            setOnItemClickListener { _, emoji ->
                selectEmoji(emoji = emoji)
            }
        }.show(view)
    }

    private fun selectEmoji(emoji: ChatEmojiEntity) {
        _presenter.selectEmoji(emoji)
    }

    /**
     * Sends the entity's chosenSkin for the post in the arguments. The progress dialog stays up
     * until the send completes.
     */
    override fun onEmojiSkinRecentUpdated(emoji: ChatEmojiEntity) {
        _binding.emojiRecent.visibility = View.VISIBLE

        showProgressDialog(PROGRESS_REQUEST_SET_REACTION)
        _apiPresenter.setReaction(this, _postId, emoji.chosenSkin) {
            onPostSetReactionSent()
        }
    }

    /**
     * Notifies the parent fragment or host, whichever implements Callback, only after the progress
     * dialog is dismissed, then closes. With no callback the dialog just closes.
     */
    private fun onPostSetReactionSent() {
        dismissProgressDialog {
            _callback?.onReactionAction(Action.ReactionAdded(_postId))
            dismissAllowingStateLoss()
        }
    }

    sealed interface Action {

        data class ReactionAdded(val postId: Long) : Action
    }

    interface Callback : LiveCallback {

        fun onReactionAction(action: Action)
    }

    companion object {
        private val TAG = ReactionDialogFragment::class.simpleName.orEmpty()

        private const val POST_ID = "post_id"

        private const val PROGRESS_REQUEST_SET_REACTION: Int = 1

        @JvmStatic
        fun newInstance(postId: Long): ReactionDialogFragment {
            // Arguments survive fragment recreation, so _postId can still read the id afterwards.
            val args = Bundle().apply {
                putLong(POST_ID, postId)
            }
            return ReactionDialogFragment().apply {
                arguments = args
            }
        }
    }
}
