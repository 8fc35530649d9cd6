/*
 * Shows a channel's threads in a dialog, with a refresh banner, a mark-all-read button and an
 * empty screen. Each start refetches through ThreadsPresenter under a progress dialog, and
 * scrolling loads further pages. Results come back through IThreadsMvpView callbacks that replace
 * the whole adapter content and toggle the buttons. Taps and popup actions open child dialogs or
 * run ChatApiPresenter calls whose success callbacks refresh or trim the list. The channel id is
 * read only from the arguments that newInstance sets.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.Vote
import com.zalvono.dschat.databinding.FragmentThreadsBinding
import com.zalvono.dschat.ext.clearAllListeners
import com.zalvono.dschat.ext.chatPopupMenuBinding
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.recycler.ThreadsAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.callback.LocalJumpCallBack
import com.zalvono.dschat.ui.callback.LocalJumpEvent
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.VoteDialogFragment
import com.zalvono.dschat.ui.fragment.VoteResultFragment
import com.zalvono.dschat.ui.helper.PostFileActionHelper
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.mvpview.fragment.IThreadsMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.ThreadsPresenter
import com.zalvono.dschat.ui.state.post.ThreadCardInfo
import com.zalvono.dschat.util.SnackbarUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.insets.InsetsOrientation
import com.zalvono.dschat.util.insets.InsetsTarget
import com.zalvono.dschat.util.scroll.EndlessRecyclerViewScrollListener
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import com.zalvono.dschat.widget.popupmenu.ThreadCardPopupMenu
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class ThreadsDialogFragment : BaseDialogFragment()
    , IThreadsMvpView
    , ThreadsAdapter.Callback
    , IChatApiView
    , CommentDialogFragment.Callback {

    // Inject
    @Inject lateinit var _accountManager: AccountManager
    @Inject lateinit var _commonViewBinder: CommonViewBinder
    @Inject lateinit var _parser: SpannableParser
    @Inject lateinit var _postFileActionHelper: PostFileActionHelper
    @Inject lateinit var _preferencesHelper: PreferencesHelper
    // The presenters are injected through the setter because each value is held by a delegate, not
    // a backing field.
    @set:Inject var _apiPresenter: ChatApiPresenter by presenterBinding()
    @set:Inject var _presenter: ThreadsPresenter by presenterBinding()

    // ViewBinding
    private var _binding: FragmentThreadsBinding by viewBinding { recyclerView.clearAllListeners() }

    // Delegate
    private val _localJumpCallback: LocalJumpCallBack? by LocalJumpCallbackDelegate(this)

    // Arguments
    private val _channelId: Int by unsafeLazy { requireNotNull(arguments?.getIntOrNull("channel_id")) {} }

    // Popup menu
    private val _popupMenu: ThreadCardPopupMenu by chatPopupMenuBinding {
        // Jump notifies the jump callback and closes this dialog, and Unsubscribe starts the
        // unsubscribe request.
        ThreadCardPopupMenu(layoutInflater) { action ->
            when (action) {
                is ThreadCardPopupMenu.Action.Jump -> jumpToPost(action.postId)
                is ThreadCardPopupMenu.Action.Pin -> Unit
                is ThreadCardPopupMenu.Action.Unsubscribe -> unsubscribeThread(action.postId)
            }
        }
    }

    // Private property
    private val _adapter: ThreadsAdapter? get() = _binding.recyclerView.adapter as? ThreadsAdapter

    companion object {
        /**
         * These are progress request ids, and onProgressCancelRequest acts only on the fetch id.
         */
        private const val PROGRESS_REQUEST_FETCH_THREAD_LIST = 1
        private const val PROGRESS_REQUEST_LOAD_MORE_THREAD_LIST = 2

        private val TAG: String = ThreadsDialogFragment::class.simpleName ?: ""

        /**
         * Stores the channel id under the same "channel_id" key that _channelId reads; without it,
         * the first read of _channelId throws.
         */
        @JvmStatic fun newInstance(channelId: Int): ThreadsDialogFragment = ThreadsDialogFragment().apply {
            val bundle = Bundle()
            bundle.putInt("channel_id", channelId)
            arguments = bundle
        }
    }

    // Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentThreadsBinding.inflate(inflater, container, false).apply {
            setToolbar()
            setNewMessage()
            setMarkAllRead()
            setRecyclerView()
            setEmptyView()
        }.also { _binding = it }.root
    }

    private fun FragmentThreadsBinding.setToolbar() {
        toolbar.setNavigationOnClickListener {
            // dismissAllowingStateLoss lets the dialog close even after the host state is saved.
            dismissAllowingStateLoss()
        }
    }

    private fun FragmentThreadsBinding.setNewMessage() {
        newMessage.setOnClickListener {
            internalFetchThreadList()
        }
    }

    private fun FragmentThreadsBinding.setMarkAllRead() {
        markAllRead.setOnClickListener {
            // Marks every thread in the channel read, then refetches so the list and the button
            // state are rebuilt.
            _apiPresenter.viewChannelAllThreads(this@ThreadsDialogFragment, _channelId) {
                internalFetchThreadList()
            }
        }
    }

    private fun FragmentThreadsBinding.setRecyclerView() {
        recyclerView.adapter = ThreadsAdapter(this@ThreadsDialogFragment, _parser, _commonViewBinder)
        // Fixed size tells RecyclerView that adapter changes never resize the view itself, so it
        // can skip relaying itself out.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManagerWrapper(context)
        recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
            override fun onNext() {
                // onLoadMoreThreadListSent dismisses this progress, and cancelling it does not
                // close the dialog.
                showProgressDialog(PROGRESS_REQUEST_LOAD_MORE_THREAD_LIST)
                _presenter.loadMoreThreadList(_channelId)
            }
            override fun onPrev() {}
        })
    }

    private fun FragmentThreadsBinding.setEmptyView() {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, following
        // the fragment's view and not the fragment.
        emptyView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        emptyView.setContent {
            EmptyTextScreen(stringResource(R.string.threads_empty))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _presenter.flowOnThreadCardInfoList()
    }

    override fun getCustomInsets(): Map<View, Pair<InsetsTarget, InsetsOrientation>> = buildMap {
        // The toolbar takes the top inset as margin, and the root takes the bottom and horizontal
        // insets as padding.
        put(_binding.toolbar, InsetsTarget.MARGIN to InsetsOrientation.TOP)
        put(_binding.root, InsetsTarget.PADDING to InsetsOrientation.BOTTOM + InsetsOrientation.HORIZONTAL)
    }

    override fun onStart() {
        super.onStart()
        // Because this runs on every start, coming back to the dialog reloads the first page under
        // the fetch progress.
        internalFetchThreadList()
    }

    override fun onFetchThreadListSent() {
        dismissProgressDialog()
    }

    override fun onLoadMoreThreadListSent() {
        dismissProgressDialog()
    }

    override fun onThreadCardInfoListRetrieved(
        threadCardInfoList: List<ThreadCardInfo>,
        hasUnread: Boolean,
        isNeedManualRefresh: Boolean
    ) = with (_binding) {
        // When a manual refresh is needed, the banner shows and mark-all-read is disabled;
        // otherwise the button is enabled only if hasUnread is true. Example: false and false hide
        // the banner and leave a visible but disabled button for a non-empty list.
        if (isNeedManualRefresh) {
            newMessage.visibility = View.VISIBLE
            markAllRead.isEnabled = false
        }
        else {
            newMessage.visibility = View.GONE
            markAllRead.isEnabled = hasUnread
        }
        // The whole list is replaced in one event, and if the adapter is not a ThreadsAdapter the
        // update is skipped.
        _adapter?.buildUpdate(this@ThreadsDialogFragment) {
            this += UpdateEvent.FullReplaceAndReset(threadCardInfoList)
        }
        // An empty list shows the empty screen and hides mark-all-read, whatever its enabled
        // state.
        val isEmpty = threadCardInfoList.isEmpty()
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        markAllRead.visibility = if (!isEmpty) View.VISIBLE else View.GONE
    }

    // Runs from the unsubscribe success callback: the presenter drops the thread and a snackbar
    // confirms it above anchorSnackbar.
    private fun onPostUnsubscribeSent(postId: Long) {
        _presenter.removeThread(postId)
        SnackbarUtil.showAbove(_binding.anchorSnackbar, R.string.post_unsubscribed)
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        // Cancelling the initial fetch closes the whole dialog, while a load-more id or a null id
        // gets only the base handling.
        super.onProgressCancelRequest(requestId)
        when (requestId) {
            PROGRESS_REQUEST_FETCH_THREAD_LIST -> dismissAllowingStateLoss()
        }
    }

    override fun onError(ex: Throwable) {
        // Any presenter error closes the progress dialog and shows the exception through the block
        // passed to dismissProgressDialog.
        dismissProgressDialog { showExceptionError(ex) }
    }

    override fun onCommentDialogAction(action: CommentDialogFragment.Action) {
        // An Update with a null parent is ignored; otherwise the thread is refreshed with its
        // latest child and failed child posts.
        when (action) {
            is CommentDialogFragment.Action.Update -> action.parent?.let { _presenter.updateThread(it, action.latestChild, action.failedChildPostList) }
        }
    }

    override fun onThreadsAdapterAction(action: ThreadsAdapter.Action) {
        // Opening a thread first asks the presenter whether the post exists, and the dialog opens
        // in onPostExistsRetrieved. File taps skip that check and pass isOpenFile.
        when (action) {
            is ThreadsAdapter.Action.OpenThread -> _presenter.checkPostExists(_channelId, action.postId)
            is ThreadsAdapter.Action.OpenFile -> {
                // Child dialogs are shown only while an activity is attached.
                val activity = activity ?: return
                CommentDialogFragment.newInstance(_channelId, action.threadId, action.postId, isOpenFile = true).tryShow(activity, childFragmentManager)
            }
            is ThreadsAdapter.Action.OpenVote -> showVoteOrVoteResultFragment(action.postId, action.vote)
            is ThreadsAdapter.Action.ShowOption -> _popupMenu.setup(action.post).also { _popupMenu.show(action.anchorView) }
        }
    }

    override fun onPostExistsRetrieved(postId: Long) {
        val activity = activity ?: return
        CommentDialogFragment.newInstance(_channelId, postId).tryShow(activity, childFragmentManager)
    }

    // Private
    private fun internalFetchThreadList() {
        // Hiding the banner first means it reappears only if the next result asks for a manual
        // refresh.
        _binding.newMessage.visibility = View.GONE
        showProgressDialog(PROGRESS_REQUEST_FETCH_THREAD_LIST)
        _presenter.fetchThreadList(_channelId)
    }

    private fun unsubscribeThread(postId: Long) {
        // The click is recorded before the request, and onPostUnsubscribeSent runs only on
        // success.
        UdcHelper.recordUserClick(UdcValue.UserClick.ThreadActionUnsubscribe)
        _apiPresenter.unsubscribePost(this, postId) { onPostUnsubscribeSent(postId) }
    }

    private fun jumpToPost(postId: Long) {
        // The dialog closes even when no jump callback is found.
        _localJumpCallback?.onJump(LocalJumpEvent.Jump(postId))
        dismissAllowingStateLoss()
    }

    private fun showVoteOrVoteResultFragment(postId: Long, vote: Vote) {
        // isOpen is checked first, so a vote reporting both opens the vote dialog; a vote with
        // neither flag shows nothing.
        when {
            vote.isOpen -> {
                val activity = activity ?: return
                VoteDialogFragment.newInstance(_channelId, postId).tryShow(activity, childFragmentManager)
            }
            vote.isClose -> {
                val activity = activity ?: return
                VoteResultFragment.newInstance(_channelId, postId).tryShow(activity, childFragmentManager)
            }
        }
    }
}
