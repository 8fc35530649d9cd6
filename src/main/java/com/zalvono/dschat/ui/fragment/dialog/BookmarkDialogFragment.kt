/*
 * Shows the saved posts of one bookmark in a dialog, with two swappable lists: the full list and a
 * keyword-filtered list, each in its own swipe-refresh layout and recycler view. Two presenters
 * are injected through delegates that attach them to the view when it is created, and detach and
 * cancel them when it is destroyed. onViewCreated asks the bookmark presenter to stream the
 * bookmark's info and its cards. Results come back through the IBookmarkMvpView callbacks, which
 * set empty flags in the view model and fully replace adapter contents. Tapping a card sends a
 * JumpChannel action to the parent or host callback and closes the dialog.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.databinding.FragmentBookmarkBinding
import com.zalvono.dschat.databinding.ItemEmptyViewBinding
import com.zalvono.dschat.ext.chatPopupMenuBinding
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.recycler.BookmarkAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.helper.CollectionEmptyStateFragmentHelper
import com.zalvono.dschat.ui.mvpview.fragment.IBookmarkMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.BookmarkPresenter
import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.viewmodel.BookmarkViewModel
import com.zalvono.dschat.ui.viewmodel.delegate.ITwoStateListStateProvider
import com.zalvono.dschat.util.SnackbarUtil
import com.zalvono.dschat.util.scroll.EndlessRecyclerViewScrollListener
import com.zalvono.dschat.widget.decoration.SpaceItemDecoration
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import com.zalvono.dschat.widget.popupmenu.BookmarkCardPopupMenu
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Owns the two list views and routes user input to BookmarkPresenter. It also acts as the callback
 * for ApplyPostBookmarkDialogFragment, which it opens as a child.
 */
class BookmarkDialogFragment : BaseDialogFragment(), IChatApiView, IBookmarkMvpView, ApplyPostBookmarkDialogFragment.Callback {

    // region #action
    sealed interface Action {
        /**
         * threadId is null when a plain post is opened and set when a post inside a thread is
         * opened; see onBookmarkAdapterAction.
         */
        data class JumpChannel(val channelId: Int, val postId: Long?, val threadId: Long?, val isOpenFile: Boolean) : Action
    }

    /**
     * Implemented by whoever receives jump actions; _callback looks for it on the parent fragment
     * first, then on the host context.
     */
    interface Callback : LiveCallback {
        fun onBookmarkAction(action: Action)
    }
    // endregion

    // region #dependency injection

    @Inject
    lateinit var _collectionEmptyStateFragmentHelper: CollectionEmptyStateFragmentHelper

    @Inject
    lateinit var _commonViewBinder: CommonViewBinder

    @Inject
    lateinit var _userEntry: UserEntry

    /**
     * Filled by setter injection; reading it before injection makes requireNotNull throw
     * IllegalArgumentException.
     */
    @set:Inject
    var _presenter: BookmarkPresenter by object : ReadWriteProperty<Fragment, BookmarkPresenter> {
        private var _presenter: BookmarkPresenter? = null

        // The listener is registered when the delegate is built, during fragment construction, so
        // it is in place before any view event even though the presenter arrives later by
        // injection.
        init {
            // attach the presenter when the view is created and release it when the view is destroyed
            this@BookmarkDialogFragment
                .addOnEventChangedListener(BookmarkPresenter::class) { event: FragmentPresenterLifecycleEvent ->
                    when (event) {
                        FragmentPresenterLifecycleEvent.ANY -> Unit
                        // The presenter is attached only if it was injected by the time the view
                        // is created; otherwise the event is ignored.
                        FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> _presenter?.attachView(this@BookmarkDialogFragment)
                        FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> _presenter?.let { presenter ->
                            presenter.detachView()
                            // Pending work is cancelled after detaching, so nothing is delivered
                            // to a view that no longer exists.
                            presenter.cancelAll()
                        }
                    }
                }
        }

        override fun getValue(thisRef: Fragment, property: KProperty<*>): BookmarkPresenter =
            requireNotNull(_presenter) {}

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: BookmarkPresenter) {
            // INITIALIZED is above every lifecycle state except DESTROYED, so a value set after
            // the fragment is destroyed is dropped.
            if (this@BookmarkDialogFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                _presenter = value
            }
        }
    }

    /**
     * Same attach, detach and injection pattern as _presenter, applied to ChatApiPresenter.
     */
    @set:Inject
    var _apiPresenter: ChatApiPresenter by object : ReadWriteProperty<Fragment, ChatApiPresenter> {
        private var _presenter: ChatApiPresenter? = null

        init {
            // attach the presenter when the view is created and release it when the view is destroyed
            this@BookmarkDialogFragment
                .addOnEventChangedListener(ChatApiPresenter::class) { event: FragmentPresenterLifecycleEvent ->
                    when (event) {
                        FragmentPresenterLifecycleEvent.ANY -> Unit
                        FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> _presenter?.attachView(this@BookmarkDialogFragment)
                        FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> _presenter?.let { presenter ->
                            presenter.detachView()
                            presenter.cancelAll()
                        }
                    }
                }
        }

        override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter =
            requireNotNull(_presenter) {}

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
            if (this@BookmarkDialogFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                _presenter = value
            }
        }
    }

    // endregion
    // region #ui component

    private val _bookmarkPopupMenu by chatPopupMenuBinding {
        // The ApplyBookmark choice opens ApplyPostBookmarkDialogFragment in childFragmentManager,
        // making this fragment its parent. If the fragment has no activity, the choice does
        // nothing.
        BookmarkCardPopupMenu(layoutInflater) { action: BookmarkCardPopupMenu.Action ->
            when (action) {
                is BookmarkCardPopupMenu.Action.ApplyBookmark -> {
                    activity?.let { hostActivity ->
                        ApplyPostBookmarkDialogFragment.newInstance(
                            action.channelId,
                            action.postId,
                            action.threadId,
                            action.bookmarkIdList
                        ).tryShow(hostActivity, childFragmentManager)
                    }
                }
            }
        }
    }

    /**
     * A single decoration instance, created on first access, is shared by both recycler views.
     */
    private val _cardSpaceDecoration by unsafeLazy {
        SpaceItemDecoration(
            context,
            RecyclerView.VERTICAL,
            SpaceItemDecoration.GapSize.Resource(R.dimen.item_card_vertical_gap),
            true,
            true
        )
    }

    // endregion
    // region #binding & callback

    private var _binding: FragmentBookmarkBinding by viewBinding()
    /**
     * Resolved again on every read rather than cached. It is null when neither the validated
     * parent fragment nor the context implements Callback, and then jump actions are silently
     * skipped.
     */
    private val _callback by object : ReadOnlyProperty<Fragment, Callback?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Callback? {
            return parentFragment?.validate() as? Callback ?: context as? Callback
        }
    }

    // endregion
    // region #viewmodel

    internal val _viewModel: BookmarkViewModel by viewModels()

    internal val _bookmarkId: Long by unsafeLazy {
        // Set by newInstance; if the argument is missing, requireNotNull throws on first access,
        // and the value is read only once.
        requireNotNull(arguments?.getLongOrNull(ARG_BOOKMARK_ID)) {}
    }

    // endregion
    // region #lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every view is configured before the root is returned, so listeners exist before any data
        // arrives.
        _binding = FragmentBookmarkBinding.inflate(inflater, container, false).also {
            setToolbar(it)
            setSearchTextInputLayout(it)
            setRefreshLayout(it)
            setRecyclerView(it)
            setEmptyView(it)
        }
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both streams are keyed by the same bookmark id; their results arrive in
        // onBookmarkInfoRetrieved and onCollectionCardInfoListRetrieved.
        _presenter.flowOnBookmark(_bookmarkId)
        _presenter.flowOnBookmarkCardInfoList(_bookmarkId)
        observeListEmptyState()
    }

    // endregion
    // region #public function

    override fun onRefreshCompleted() {
        // onRefreshCompleted does not say which list was refreshed, so both spinners are stopped.
        _binding.layoutRefresh.setRefreshing(false)
        _binding.filteredLayoutRefresh.setRefreshing(false)
    }

    // endregion
    // region #local function

    private fun actionAndDismiss(callback: Callback, action: Action) {
        // The callback runs before dismissal. The state-loss variant avoids an exception if the
        // fragment's state has already been saved.
        callback.onBookmarkAction(action)
        dismissAllowingStateLoss()
    }

    private fun setToolbar(binding: FragmentBookmarkBinding) {
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    // endregion
    // region #filter

    private fun setSearchTextInputLayout(binding: FragmentBookmarkBinding) {
        binding.searchInputLayout.setPlaceholderText(getString(R.string.keywords))
        binding.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Only clearing the text restores the full list; typing new text does not filter
                // until the IME done action.
                if (s.isNullOrEmpty()) {
                    _viewModel.setSearchKeyword("")
                    showOriginList(binding)
                }
            }
        })
        // Returning false leaves the editor action unconsumed, so the default handling still runs.
        binding.search.setOnEditorActionListener { view, i, _ ->
            val keyword = view.text.orEmpty().trim().toString()
            when (i) {
                EditorInfo.IME_ACTION_DONE -> {
                    // The keyword is trimmed first, so blank or whitespace-only input starts no
                    // search.
                    if (keyword.isNotEmpty()) {
                        showFilteredList(binding)
                        sendFilterBookmarkCardInfoList(keyword)
                    }
                }
            }
            false
        }
    }

    private fun setRefreshLayout(binding: FragmentBookmarkBinding) {
        setView(binding.layoutRefresh) {
            // A pull on the full list reloads it from the start for this bookmark.
            _presenter.refreshBookmarkPostList(_bookmarkId)
        }
        setView(binding.filteredLayoutRefresh) {
            // A pull on the filtered list reuses the keyword stored in the view model by
            // sendFilterBookmarkCardInfoList.
            _presenter.refreshFilteredBookmarkPostList(_bookmarkId, _viewModel.searchKeyword)
        }
    }

    private fun setRecyclerView(binding: FragmentBookmarkBinding) {
        // The adapter's current item count is passed as the load-more position; for example, with
        // 20 cards shown, loading continues from 20.
        setView(binding.recyclerView) { itemCount ->
            _presenter.loadMoreBookmarkPostList(_bookmarkId, itemCount)
        }
        setView(binding.filteredRecyclerView) { itemCount ->
            _presenter.loadMoreFilteredBookmarkPostList(_bookmarkId, itemCount, _viewModel.searchKeyword)
        }
    }

    /**
     * Gives both refresh layouts the same progress offset and colours, then wires the pull gesture
     * to the supplied action.
     */
    private fun setView(swipeRefreshLayout: SwipeRefreshLayout, onRefresh: () -> Unit) {
        swipeRefreshLayout.setProgressViewOffset(
            true,
            swipeRefreshLayout.context.resources.getDimensionPixelSize(R.dimen.refresh_start),
            swipeRefreshLayout.context.resources.getDimensionPixelSize(R.dimen.refresh_end)
        )
        swipeRefreshLayout.setColorSchemeColors(swipeRefreshLayout.context.getColorByRes(R.color.colorSecondary))
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(swipeRefreshLayout.context.getColorByRes(R.color.colorSurface))
        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    /**
     * Configures each recycler view the same way; only the load-more action differs between the
     * full and filtered lists.
     */
    private fun setView(recyclerView: RecyclerView, loadMoreAction: (itemCount: Int) -> Unit) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManagerWrapper(recyclerView.context)
        setAdapter(recyclerView)
        setScrollListener(recyclerView, loadMoreAction)

        // The shared decoration is added only when no SpaceItemDecoration is already present, so
        // the gaps between cards are not doubled if this runs again on the same view.
        val existingSpaceItemDecoration = (0 until recyclerView.itemDecorationCount)
            .firstNotNullOfOrNull {
                recyclerView.getItemDecorationAt(it) as? SpaceItemDecoration
            }
        if (existingSpaceItemDecoration == null) {
            recyclerView.addItemDecoration(_cardSpaceDecoration)
        }
    }

    private fun setAdapter(recyclerView: RecyclerView) {
        // Each recycler view gets its own adapter instance. Card taps and option clicks from both
        // adapters go to onBookmarkAdapterAction.
        recyclerView.adapter = BookmarkAdapter(
            this,
            _userEntry,
            _commonViewBinder,
            this::onBookmarkAdapterAction
        )
    }

    private fun setScrollListener(recyclerView: RecyclerView, loadMoreAction: (itemCount: Int) -> Unit) {
        recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
            override fun onNext() {
                // If the adapter is not set yet, no load-more request is sent.
                recyclerView.adapter?.let { adapter ->
                    loadMoreAction(adapter.itemCount)
                }
            }

            override fun onPrev() {
                // don't need to implement
            }
        })
    }

    private fun setEmptyView(binding: FragmentBookmarkBinding) {
        // The empty view is customised only once it inflates: title and link are hidden and only
        // the no-bookmark description is shown.
        binding.emptyView.setOnInflateListener { _, view: View ->
            val emptyBinding = ItemEmptyViewBinding.bind(view)
            emptyBinding.title.visibility = View.GONE
            emptyBinding.link.visibility = View.GONE
            emptyBinding.description.setText(R.string.empty_no_bookmark_desc)
        }
    }

    private fun sendFilterBookmarkCardInfoList(input: String) {
        // The keyword is stored before the request, so later refresh and load-more calls on the
        // filtered list use the same keyword.
        _viewModel.setSearchKeyword(input)
        // This progress dialog is closed either in onFilteredCollectionCardInfoListRetrieved or in
        // onError.
        showProgressDialog(PROGRESS_REQUEST_FILTER_SEARCH_KEYWORD)
        _presenter.getFilteredBookmarkCardInfoList(_bookmarkId, _viewModel.searchKeyword)
    }

    private fun showFilteredList(binding: FragmentBookmarkBinding) {
        binding.filteredLayoutRefresh.visibility = View.VISIBLE
        binding.layoutRefresh.visibility = View.GONE
        // The mode in the view model tracks which list is visible; the empty-state flows are built
        // from it.
        _viewModel.setMode(ITwoStateListStateProvider.Mode.FilteredList)
    }

    private fun showOriginList(binding: FragmentBookmarkBinding) {
        binding.layoutRefresh.visibility = View.VISIBLE
        binding.filteredLayoutRefresh.visibility = View.GONE
        // Mirror of showFilteredList: it swaps visibility back and resets the mode.
        _viewModel.setMode(ITwoStateListStateProvider.Mode.OriginList)
    }

    private fun observeListEmptyState() {
        val emptyStateFlow = _viewModel.isEmptyStateFlow
        val originListStateFlow = _viewModel.originListStateFlow
        // The helper drives the empty view and the search field from the view model's empty-state
        // and full-list flows.
        _collectionEmptyStateFragmentHelper.bind(
            emptyStateFlow,
            originListStateFlow,
            _binding.emptyView,
            _binding.searchInputLayout
        )
    }

    /**
     * Re-read from the binding on every access, so it is only valid while the view exists.
     */
    private val _bookmarkAdapter: BookmarkAdapter?
        get() = _binding.recyclerView.adapter as? BookmarkAdapter

    private val _filteredBookmarkAdapter: BookmarkAdapter?
        get() = _binding.filteredRecyclerView.adapter as? BookmarkAdapter

    // endregion
    // region #adapter action

    internal fun onBookmarkAdapterAction(action: BookmarkAdapter.Action) {
        when (action) {
            is BookmarkAdapter.Action.JumpPost -> {
                // A plain post jump carries no thread id.
                val jumpAction = Action.JumpChannel(action.channelId, action.postId, null, action.isOpenFile)
                _callback?.let { actionAndDismiss(it, jumpAction) }
            }
            is BookmarkAdapter.Action.JumpThreadPost -> {
                val jumpAction = Action.JumpChannel(action.channelId, action.postId, action.threadId, action.isOpenFile)
                _callback?.let { actionAndDismiss(it, jumpAction) }
            }
            is BookmarkAdapter.Action.ShowOption -> {
                // The menu is filled with this card's ids before it is shown at the tapped view.
                _bookmarkPopupMenu.setup(action.channelId, action.postId, action.threadId, action.bookmarkIdList)
                _bookmarkPopupMenu.show(action.anchorView)
            }
        }
    }

    // endregion
    // region #implement IBookmarkMvpView

    override fun onError(ex: Throwable) {
        // The progress dialog is closed first, and the error is shown once it is gone.
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    override fun onBookmarkInfoRetrieved(bookmarkInfo: BookmarkInfo) {
        // The bookmark name and its count, converted to text, are placed into the
        // formatted_with_parentheses string for the toolbar title.
        _binding.toolbar.title = getString(R.string.formatted_with_parentheses, bookmarkInfo.name, bookmarkInfo.count.toString())
    }

    override fun onFilteredCollectionCardInfoListRetrieved(infoList: List<CollectionCardInfo.Bookmark>) {
        dismissProgressDialog {
            // The empty flag is set before the adapter update, so the empty state reflects this
            // result even if the adapter is missing.
            _viewModel.setFilteredListEmpty(infoList.isEmpty())
            _filteredBookmarkAdapter?.let { adapter ->
                adapter.buildUpdate(this) {
                    // The whole filtered list is replaced, not appended, because each search
                    // returns a complete result.
                    add(UpdateEvent.FullReplaceAndReset(infoList))
                }
            }
        }
    }

    override fun onCollectionCardInfoListRetrieved(infoList: List<CollectionCardInfo.Bookmark>) {
        // Same update as the filtered path, applied to the full list and without any progress
        // dialog.
        _viewModel.setOriginListEmpty(infoList.isEmpty())
        _bookmarkAdapter?.let { adapter ->
            adapter.buildUpdate(this) {
                add(UpdateEvent.FullReplaceAndReset(infoList))
            }
        }
    }

    override fun onApplyPostBookmarkAction(action: ApplyPostBookmarkDialogFragment.Action) {
        when (action) {
            ApplyPostBookmarkDialogFragment.Action.BookmarkApplied -> {
                // Confirms a successful bookmark change from the child dialog with a snackbar
                // above the anchor view.
                SnackbarUtil.showAbove(
                    _binding.anchorSnackbar,
                    R.string.changes_saved
                )
            }
        }
    }

    // endregion
    // region #companion object

    companion object {
        /**
         * Request id passed to showProgressDialog while a keyword search is running.
         */
        private const val PROGRESS_REQUEST_FILTER_SEARCH_KEYWORD = 0

        private const val ARG_BOOKMARK_ID = "bookmark_id"

        /**
         * Stores the id under ARG_BOOKMARK_ID; _bookmarkId reads it back and requires that it be
         * present.
         */
        fun newInstance(bookmarkId: Long): BookmarkDialogFragment = BookmarkDialogFragment().apply {
            arguments = bundleOf(ARG_BOOKMARK_ID to bookmarkId)
        }
    }

    // endregion
}
