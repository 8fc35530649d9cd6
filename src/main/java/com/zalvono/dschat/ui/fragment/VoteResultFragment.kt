/*
 * Shows a poll post's results as a dialog-style fragment. onCreateView inflates the layout, wires
 * the close button and the result list, and keeps the binding. onViewCreated then collects the
 * view model's UI state for the view's lifetime. A Success state fills in the post text, its first
 * attached file, a one-line summary of the poll options, and list items built from the vote plus a
 * map of avatar lists keyed by string. The adapter calls back through onShowUserIdList to open a
 * member dialog, and newInstance stores the channel and post ids in the arguments.
 */
package com.zalvono.dschat.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.model.VoteOptions
import com.zalvono.dschat.databinding.FragmentVoteResultBinding
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.VoteResultAdapter
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment
import com.zalvono.dschat.ui.state.MemberGroup
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.ui.state.post.vote.VoteAvatarUiModel
import com.zalvono.dschat.ui.state.post.vote.VoteResultItem
import com.zalvono.dschat.ui.viewmodel.VoteResultViewModel
import com.zalvono.dschat.util.AssetUtil
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.SpanUtil
import javax.inject.Inject

/**
 * Implements VoteResultAdapter.Callback so that list rows can ask this fragment to show the users
 * behind an option.
 */
class VoteResultFragment : BaseDialogFragment(), VoteResultAdapter.Callback {

    @Inject
    lateinit var _factory: VoteResultViewModel.Factory

    @Inject
    lateinit var _commonViewBinder: CommonViewBinder

    @Inject
    lateinit var _parser: SpannableParser

    @Inject
    lateinit var _userEntry: UserEntry

    /**
     * Built by the injected _factory, so injection must be done before the first access in
     * onViewCreated or in an attachment click.
     */
    private val _viewModel by viewModels<VoteResultViewModel> { _factory }

    /**
     * Assigned in onCreateView only after the set-up helpers have run, which is why those helpers
     * take the binding as a parameter instead of reading this property.
     */
    private var _binding: FragmentVoteResultBinding by viewBinding()

    /**
     * Reads resources lazily, so the first access must come while the fragment is attached; here
     * that is the first item layout.
     */
    private val _space by unsafeLazy {
        resources.getDimensionPixelSize(R.dimen.vote_option_space)
    }

    /**
     * Resolves to null when the list holds no VoteResultAdapter, and then the success handler
     * skips adding items.
     */
    private val _adapter: VoteResultAdapter?
        get() = _binding.recyclerView.adapter as? VoteResultAdapter

    private val _itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Gives every row, the last one included, a bottom gap of _space pixels and no other
            // offset.
            outRect.bottom = _space
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentVoteResultBinding
        .inflate(inflater, container, false)
        .also {
            setToolbar(it)
            setRecyclerView(it)
            _binding = it
        }
        .root

    private fun setToolbar(binding: FragmentVoteResultBinding) {
        // Dismisses with state loss allowed, so a tap that arrives after the state is saved does
        // not throw.
        binding.toolbar.setNavigationOnClickListener { dismissAllowingStateLoss() }
    }

    private fun setRecyclerView(binding: FragmentVoteResultBinding) {
        binding.recyclerView.run {
            itemAnimator = DefaultItemAnimator().apply {
                // Turning off change animations stops rebound rows from cross-fading.
                supportsChangeAnimations = false
            }
            layoutManager = LinearLayoutManager(this@VoteResultFragment.context)
            addItemDecoration(_itemDecoration)
            // Passes this fragment as the row callback, together with the injected user entry.
            adapter = VoteResultAdapter(this@VoteResultFragment, _userEntry)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to viewLifecycleOwner, not to the fragment, so it follows the view
        // that owns _binding.
        _viewModel.uiStateFlow.launchCollectInLifecycle(viewLifecycleOwner) {
            onUiStateRetrieved(it)
        }
    }

    private fun onUiStateRetrieved(uiState: VoteResultViewModel.UiState) {
        // Init draws nothing, and Error only reports the exception, so the views keep whatever
        // they already show.
        when (uiState) {
            is VoteResultViewModel.UiState.Init -> Unit
            is VoteResultViewModel.UiState.Success -> {
                onUiStateSuccessRetrieved(uiState.post, uiState.voteAvatarUiModelListMap)
            }
            is VoteResultViewModel.UiState.Error -> {
                showExceptionError(uiState.ex)
            }
        }
    }

    private fun onUiStateSuccessRetrieved(
        post: ChatPostEntity,
        voteAvatarUiModelListMap: Map<String, List<VoteAvatarUiModel>>
    ) {
        updateTitleText(_binding, post)
        updateAttachment(_binding, post)
        // When the post has no vote, the option line and the list are left untouched.
        post.vote?.let { vote ->
            updateOptionInfo(_binding, vote.options)
            _adapter?.addAll(
                VoteResultItem.newListInstance(vote, voteAvatarUiModelListMap)
            )
        }
    }

    private fun updateTitleText(binding: FragmentVoteResultBinding,  post: ChatPostEntity) {
        // The click-span listener is set on the title before the parsed message is bound into it.
        SpanUtil.setClickSpanListener(binding.title)
        _commonViewBinder.bindMessage(post.getSpannable(_parser), binding.title)
    }

    @Deprecated("For old chat migrated post vote use")
    private fun updateAttachment(binding: FragmentVoteResultBinding, post: ChatPostEntity) {
        // Only the first file is used; no file hides the row, and an empty name hides it while
        // still attaching the click listener.
        post.fileList.firstOrNull()?.let { postFile ->
            val fileName = postFile.name
            binding.attachmentLayout.visibility =
                if (fileName.isEmpty()) View.GONE else View.VISIBLE
            binding.attachment.text = fileName
            updateAttachmentListener(binding, postFile)
        } ?: run {
            binding.attachmentLayout.visibility = View.GONE
        }
    }

    @Deprecated("For old chat migrated post vote use")
    private fun updateAttachmentListener(binding: FragmentVoteResultBinding, postFile: PostFile) {
        // A click that comes when no activity is attached does nothing.
        binding.attachmentLayout.setOnClickListener {
            (activity ?: return@setOnClickListener).let { activity ->
                val dialog = DownloadDialogFragment.newInstance(
                    source = DataSource.RemoteSource(postFile.fileId, _viewModel.postId),
                    filename = postFile.name,
                    option = DownloadDialogFragment.Option.forRemoteFile(
                        filename = postFile.name,
                        isExternalAllowed = _viewModel.isAllowDownload(),
                        isRemoteSnippet = postFile.isSnippet,
                        isOfficePreviewable = AssetUtil.isOfficePreviewable(activity, postFile.name)
                    )
                )
                dialog.tryShow(activity, childFragmentManager)
            }
        }
    }

    private fun updateOptionInfo(binding: FragmentVoteResultBinding, options: VoteOptions) {
        // Parts are added in a fixed order (expiry, anonymous, multiple); for example expireAt 0
        // with both flags true gives the anonymous and multiple texts joined by " | ".
        val optionsInfo = buildString {
            appendExpirationInfo(this, options.expireAt)
            appendAnonymousInfo(this, options.isAnonymous)
            appendMultipleInfo(this, options.isMultiple)
        }

        // The line is hidden when no option produced any text.
        binding.optionInfoView.visibility =
            if (optionsInfo.isEmpty()) View.GONE else View.VISIBLE
        binding.optionInfoView.text = optionsInfo
    }

    private fun appendExpirationInfo(builder: StringBuilder, expireAt: Long) {
        // Without a context no expiry text is added, so the next part starts without a separator.
        context?.let {
            // A non-positive expireAt counts as no end time.
            if (expireAt > 0L) {
                @Suppress("LocalVariableName")
                val _endAt = DateTimeUtil.getDateTime(it, expireAt)
                builder.append(getString(R.string.poll_end_at, _endAt))
            }
        }
    }

    private fun appendAnonymousInfo(builder: StringBuilder, isAnonymous: Boolean) {
        if (isAnonymous) {
            appendSeparatorIfNotEmpty(builder)
            builder.append(getString(R.string.anonymous_vote))
        }
    }

    private fun appendMultipleInfo(builder: StringBuilder, isMultiple: Boolean) {
        if (isMultiple) {
            appendSeparatorIfNotEmpty(builder)
            builder.append(getString(R.string.allow_multiple))
        }
    }

    private fun appendSeparatorIfNotEmpty(builder: StringBuilder) {
        // The separator goes only between parts, never before the first one.
        if (builder.isNotEmpty())
            builder.append(" | ")
    }

    /**
     * Opens a member dialog that lists the given user ids, or does nothing when there is no
     * activity.
     */
    override fun onShowUserIdList(userIdList: List<Int>) {
        (activity ?: return).let { activity ->
            val dialog = MemberDialogFragment.newInstance(MemberGroup.UserList(userIdList))
            dialog.tryShow(activity, childFragmentManager)
        }
    }

    companion object {

        fun newInstance(channelId: Int, postId: Long): VoteResultFragment {
            return VoteResultFragment().apply {
                arguments = Bundle().apply {
                    // The ids are stored under the keys "channel_id" and "post_id".
                    putInt("channel_id", channelId)
                    putLong("post_id", postId)
                }
            }
        }
    }
}
