/*
 * Shows one vote post as a dialog and lets the user vote, add options, open the attachment, or
 * edit, close or delete the vote. On view creation it shows a progress dialog, asks VoteViewModel
 * to fetch and follow the post, and sends every event from eventLiveData to one handler. A
 * PostRetrieved event stores the post in _post and then does one of three things: opens the result
 * screen if the vote is closed, shows an alert if it is deleted, or binds the menu, title,
 * add-option button, attachment, option summary and choice list. User actions go back to the view
 * model through the adapter callback, confirmed alerts and the add-choice dialog. The attachment
 * and add-option handlers read _post, so they do nothing until the first post arrives.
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
import com.zalvono.dschat.data.model.Vote
import com.zalvono.dschat.data.model.VoteOptions
import com.zalvono.dschat.databinding.FragmentVoteBinding
import com.zalvono.dschat.ext.sendBackPress
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.VoteAdapter
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.AddVoteChoiceDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment
import com.zalvono.dschat.ui.state.MemberGroup
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.ui.state.post.vote.VoteAvatarUiModel
import com.zalvono.dschat.ui.state.post.vote.VoteChoiceItem
import com.zalvono.dschat.ui.viewmodel.VoteViewModel
import com.zalvono.dschat.ui.viewmodel.VoteViewModel.Event
import com.zalvono.dschat.util.AssetUtil
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.SpanUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import javax.inject.Inject

/**
 * Implements the alert and add-choice callbacks, so dialogs shown on childFragmentManager return
 * their results through onDialogButtonClicked and onAddVoteChoiceAction.
 */
class VoteDialogFragment : BaseDialogFragment(), AlertDialogFragment.ClickCallbacks, AddVoteChoiceDialogFragment.Callback {

    /**
     * The viewModels delegate reads this factory when _viewModel is first used, so injection must
     * finish before onViewCreated.
     */
    @Inject
    lateinit var _factory: VoteViewModel.Factory

    @Inject
    lateinit var _commonViewBinder: CommonViewBinder

    @Inject
    lateinit var _parser: SpannableParser

    @Inject
    lateinit var _userEntry: UserEntry

    /**
     * Assigned in onCreateView; the update methods read it only after that.
     */
    private var _binding: FragmentVoteBinding by viewBinding()
    /**
     * Lazy because resources need an attached context; the value is the pixel gap under each
     * choice row.
     */
    private val _space: Int by unsafeLazy { resources.getDimensionPixelSize(R.dimen.vote_option_space) }
    private val _viewModel: VoteViewModel by viewModels { _factory }
    /**
     * A safe cast, so callers get null instead of a crash if the RecyclerView holds a different
     * adapter.
     */
    private val _adapter get() = _binding.recyclerView.adapter as? VoteAdapter

    private val _itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // Only the bottom offset is set, so every row gets the gap below it, including the
            // last one.
            outRect.bottom = _space
        }
    }

    /**
     * The latest post from the view model, or null before the first PostRetrieved event.
     */
    private var _post: ChatPostEntity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The setup calls use the binding parameter because _binding is assigned only after this
        // also block returns.
        _binding = FragmentVoteBinding.inflate(inflater, container, false).also { binding ->
            setToolbar(binding)
            setAttachment(binding)
            setRecyclerView(binding)
            setAddOption(binding)
        }
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The next event from the view model closes this progress dialog, whether it is the post
        // or an error.
        showProgressDialog(null)
        _viewModel.fetchAndFlowOnPost()
        // Bound to viewLifecycleOwner, so events stop arriving once the view is destroyed.
        _viewModel.eventLiveData.observe(viewLifecycleOwner, ::onViewModelEventRetrieved)
    }

    //region Events
    private fun onViewModelEventRetrieved(event: Event) = when (event) {
        is Event.PostRetrieved -> onPostRetrieved(event.post, event.voteAvatarUiModelListMap)
        is Event.VoteClosed -> onVoteClose()
        is Event.VoteDeleted -> onVoteDelete()
        is Event.AddOptionSuccess -> onAddOptionSuccess()
        is Event.Error -> onError(event.ex)
    }
    //endregion

    //region Function
    private fun setToolbar(binding: FragmentVoteBinding) {
        binding.toolbar.setNavigationOnClickListener { sendBackPress() }
        binding.toolbar.inflateMenu(R.menu.menu_vote)
        // Edit, close and delete only open another dialog or alert; closing and deleting wait for
        // the positive button in onDialogButtonClicked.
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.edit -> editVote()
                R.id.close -> showCloseVoteAlert()
                R.id.delete -> showDeleteVoteAlert()
            }
            // Returns true for every item id, so every menu click counts as handled.
            true
        }
    }

    private fun setAttachment(binding: FragmentVoteBinding) {
        binding.attachmentLayout.setOnClickListener {
            // Only the first file is offered; the click does nothing if no post is loaded or the
            // post has no files.
            val file = _post?.fileList?.firstOrNull() ?: return@setOnClickListener
            activity?.let { activity ->
                DownloadDialogFragment.newInstance(
                    source = DataSource.RemoteSource(file.fileId, _viewModel.postId),
                    filename = file.name,
                    option = DownloadDialogFragment.Option.forRemoteFile(
                        filename = file.name,
                        isExternalAllowed = _viewModel.isAllowDownload,
                        isRemoteSnippet = file.isSnippet,
                        isOfficePreviewable = AssetUtil.isOfficePreviewable(activity, file.name),
                    ),
                ).tryShow(activity, childFragmentManager)
            }
        }
    }

    private fun setRecyclerView(binding: FragmentVoteBinding) {
        binding.recyclerView.itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(_itemDecoration)

        binding.recyclerView.adapter = VoteAdapter(this, _userEntry, _callback = ::onVoteAdapterAction)
    }

    private fun setAddOption(binding: FragmentVoteBinding) {
        binding.addOption.setOnClickListener {
            val post = _post ?: return@setOnClickListener
            // Passes the current choice texts to the add-choice dialog; the click does nothing
            // without a loaded post and vote.
            val voteOptionList = post.vote?.choiceList?.map { it.text } ?: return@setOnClickListener
            activity?.let { activity ->
                AddVoteChoiceDialogFragment.newInstance(ArrayList(voteOptionList)).tryShow(activity, childFragmentManager)
            }
        }
    }

    private fun onPostRetrieved(
        post: ChatPostEntity,
        voteAvatarUiModelListMap: Map<String, List<VoteAvatarUiModel>>,
    ) {
        // Stored before the vote check, so the click handlers see the post even when its vote is
        // null.
        this._post = post

        dismissProgressDialog {
            val vote = post.vote ?: return@dismissProgressDialog
            // Closed is checked before deleted, so a vote that is both opens the result screen.
            when {
                vote.isClose -> showVoteResultDialogAndDismiss(post)
                vote.isDelete -> showVoteDeletedAlert()
                else -> {
                    updateMenu(_binding, post)
                    updateTitle(_binding, post)
                    updateAddOption(_binding, vote)
                    updateAttachment(_binding, post)
                    updateOptionInfo(_binding, vote.options)
                    _adapter?.setChoiceList(
                        VoteChoiceItem.newListInstance(
                            vote = vote,
                            myUserId = _viewModel.myUserId,
                            voteAvatarUiModelListMap = voteAvatarUiModelListMap,
                        ),
                    )
                }
            }
        }
    }

    private fun showVoteResultDialogAndDismiss(post: ChatPostEntity) {
        // Uses parentFragmentManager because this dialog is dismissed right after and its child
        // manager goes with it.
        activity?.let { activity ->
            VoteResultFragment.newInstance(_viewModel.channelId, post.postId).tryShow(activity, parentFragmentManager)
        }
        // Allows state loss so the dismissal works even if the post arrives after state was saved.
        dismissAllowingStateLoss()
    }

    private fun showVoteDeletedAlert() {
        val activity = activity ?: return
        // Pressing the positive button on this alert (VOTE_DELETED) dismisses the vote dialog in
        // onDialogButtonClicked.
        AlertDialogFragment.TemplateBuilder(activity).buildVoteDeleted().tryShow(activity, childFragmentManager)
    }

    private fun onVoteClose() {
        dismissProgressDialog { dismissAllowingStateLoss() }
    }

    private fun onVoteDelete() {
        dismissProgressDialog { dismissAllowingStateLoss() }
    }

    private fun onAddOptionSuccess() {
        // Leaves the vote dialog open after a new option is added.
        dismissProgressDialog()
    }

    private fun onError(ex: Throwable) {
        dismissProgressDialog { showExceptionError(ex) }
    }

    private fun updateMenu(binding: FragmentVoteBinding, post: ChatPostEntity) {
        // A null creatorId is treated as 0 before it is compared with myUserId; when the post is
        // not the user's own, the editable group is hidden.
        val isMyPost = (post.creatorId ?: 0) == _viewModel.myUserId
        binding.toolbar.menu.setGroupVisible(R.id.editable, isMyPost)
    }

    private fun updateTitle(binding: FragmentVoteBinding, post: ChatPostEntity) {
        SpanUtil.setClickSpanListener(binding.title)
        _commonViewBinder.bindMessage(
            spannable = _parser.parseAtTagOnly(post.message),
            messageView = binding.title,
        )
    }

    private fun updateAddOption(binding: FragmentVoteBinding, vote: Vote) {
        binding.addOption.visibility = if (vote.options.isAddOption) View.VISIBLE else View.GONE
    }

    private fun updateAttachment(binding: FragmentVoteBinding, post: ChatPostEntity) {
        val fileList = post.fileList
        // With no files the attachment row is hidden; otherwise it shows the first file's name,
        // the same file the click handler downloads.
        if (fileList.isEmpty()) {
            binding.attachmentLayout.visibility = View.GONE
        } else {
            binding.attachmentLayout.visibility = View.VISIBLE
            binding.attachment.text = fileList[0].name
        }
    }

    private fun updateOptionInfo(binding: FragmentVoteBinding, options: VoteOptions) {
        // Builds a single line, for example "<end time> | <anonymous label> | <multiple label>",
        // holding only the parts whose options are set.
        val builder = StringBuilder()

        // Expiration goes first and has no separator, because it is always the first part when
        // present.
        appendExpirationInfo(builder, options.expireAt)
        appendAnonymousInfo(builder, options.isAnonymous)
        appendMultipleInfo(builder, options.isMultiple)

        builder.toString().also { text ->
            binding.optionInfoView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            binding.optionInfoView.text = text
        }
    }

    private fun appendExpirationInfo(builder: StringBuilder, expireAt: Long) {
        context?.let { context ->
            if (expireAt > 0L) {
                builder.append(getString(R.string.poll_end_at, DateTimeUtil.getDateTime(context, expireAt)))
            }
        }
    }

    private fun appendAnonymousInfo(builder: StringBuilder, isAnonymous: Boolean) {
        if (isAnonymous) {
            // With only the anonymous flag set, the text is just its label; with an end time
            // before it, the result is "<end> | <label>".
            builder.appendSeparatorIfNotEmpty()
            builder.append(getString(R.string.anonymous_vote))
        }
    }

    private fun appendMultipleInfo(builder: StringBuilder, isMultiple: Boolean) {
        if (isMultiple) {
            builder.appendSeparatorIfNotEmpty()
            builder.append(getString(R.string.allow_multiple))
        }
    }

    /**
     * Adds the separator only between parts, never in front of the first one.
     */
    private fun StringBuilder.appendSeparatorIfNotEmpty() {
        if (isNotEmpty()) {
            append(SEPARATOR_LABEL)
        }
    }

    private fun editVote() {
        val activity = activity ?: return
        // Opens the creation dialog in Edit mode for this post and channel.
        CreateVoteDialogFragment.newInstance(_viewModel.channelId, CreateVoteDialogFragment.Mode.Edit(_viewModel.postId)).tryShow(activity, childFragmentManager)
    }

    private fun showCloseVoteAlert() {
        val activity = activity ?: return
        AlertDialogFragment.TemplateBuilder(activity).buildCloseVote().tryShow(activity, childFragmentManager)
    }

    private fun showDeleteVoteAlert() {
        val activity = activity ?: return
        AlertDialogFragment.TemplateBuilder(activity).buildDeleteVote().tryShow(activity, childFragmentManager)
    }
    //endregion

    //region Adapter
    private fun onVoteAdapterAction(action: VoteAdapter.Action) {
        when (action) {
            is VoteAdapter.Action.Voting -> _viewModel.onVoting(action)
            is VoteAdapter.Action.ShowUsers -> onShowUsers(action.userIdList)
        }
    }
    //endregion

    //region Action
    private fun onShowUsers(userIdList: List<Int>) {
        val activity = activity ?: return
        MemberDialogFragment.newInstance(MemberGroup.UserList(userIdList)).tryShow(activity, childFragmentManager)
    }
    //endregion

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (buttonType) {
            // Only the positive button is handled; any other button type does nothing.
            AlertDialogFragment.TYPE_POSITIVE -> when (requestCode) {
                AlertRequestCode.DELETE_VOTE -> _viewModel.deleteVote()
                AlertRequestCode.CLOSE_VOTE -> _viewModel.closeVote()
                // Closes the dialog after the user confirms the alert that the vote was deleted.
                AlertRequestCode.VOTE_DELETED -> dismissAllowingStateLoss()
                else -> Unit
            }
        }
    }

    override fun onAddVoteChoiceAction(action: AddVoteChoiceDialogFragment.Action) {
        // Sends the new option name to the view model, which answers with AddOptionSuccess or
        // Error.
        when (action) {
            is AddVoteChoiceDialogFragment.Action.Done -> _viewModel.createVoteOption(action.newOptionName)
        }
    }

    companion object {
        private const val SEPARATOR_LABEL = " | "

        /**
         * The channel id and post id travel in the arguments under the keys "channel_id" and
         * "post_id".
         */
        fun newInstance(channelId: Int, postId: Long) = VoteDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("channel_id", channelId)
                putLong("post_id", postId)
            }
        }
    }
}
