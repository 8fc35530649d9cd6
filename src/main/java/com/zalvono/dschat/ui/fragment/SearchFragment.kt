/*
 * A search panel that switches one RecyclerView between a search-history list (the injected
 * QueryAdapter) and a result list (SearchResultAdapter); the current mode is read from whichever
 * adapter is attached. Submitted text, a picked history entry and a confirmed advanced dialog all
 * end in updateSearch and internalSearch. These store the current ChatSearchEntity, show a
 * progress dialog, ask the presenter for results and switch to result mode. Presenter callbacks
 * then fill the list once the dialog is dismissed, and scrolling to the end requests more results.
 * The current search is written to the saved state and restored from it in preference to the
 * arguments.
 */
package com.zalvono.dschat.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.databinding.FragmentSearchBinding
import com.zalvono.dschat.ext.clearAllListeners
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.setBackgroundByRes
import com.zalvono.dschat.ext.setBackgroundColorByRes
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.QueryAdapter
import com.zalvono.dschat.ui.adapter.recycler.SearchResultAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.dialog.AdvancedSearchDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.ISearchMvpView
import com.zalvono.dschat.ui.presenter.fragment.SearchPresenter
import com.zalvono.dschat.ui.state.post.search.SearchResultCardInfo
import com.zalvono.dschat.ui.viewmodel.MainViewModel
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.scroll.EndlessRecyclerViewScrollListener
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.dschat.widget.decoration.SpaceItemDecoration
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject

class SearchFragment : BaseFragment(),
    ISearchMvpView,
    QueryAdapter.Callback,
    AdvancedSearchDialogFragment.Callback,
    AlertDialogFragment.ClickCallbacks {

    /**
     * Looked up on every read through LiveCallbackDelegate, from the parent fragment or else the
     * context; when neither implements it, the toolbar navigation click does nothing.
     */
    interface Callback: LiveCallback {
        fun closeSearchPanel()
    }

    companion object {
        private val TAG = SearchFragment::class.simpleName.orEmpty()
        /**
         * The same key is used for the arguments written by newInstance and for the saved state,
         * so onCreate reads both with it.
         */
        private const val KEY_QUERY = "search_query"

        /**
         * These ids are passed to showProgressDialog, and onProgressCancelRequest maps each one
         * back to the presenter job it cancels.
         */
        private const val PROGRESS_REQUEST_SEARCH_RESULT = 0
        private const val PROGRESS_REQUEST_SEARCH_RESULT_MORE = 1

        /**
         * A null search is stored as a null parcelable, so onCreate yields a null _search and
         * onViewCreated starts no search.
         */
        fun newInstance(search: ChatSearchEntity?) = SearchFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_QUERY, search)
            }
        }
    }

    @Inject lateinit var _commonViewBinder: CommonViewBinder

    @Inject lateinit var _userEntry: UserEntry

    @set:Inject var _presenter: SearchPresenter by presenterBinding()
    /**
     * A non-private JvmField so the injector can write it directly; unlike _resultAdapter it is
     * kept when the view is destroyed.
     */
    @Inject @JvmField var _queryAdapter: QueryAdapter? = null
    private var _resultAdapter: SearchResultAdapter? = null
    private var _binding: FragmentSearchBinding by viewBinding {
        this.recyclerView.clearAllListeners()
    }
    private var _search: ChatSearchEntity? = null

    private val _mainViewModel: MainViewModel by activityViewModels()
    private val _callback: Callback? by LiveCallbackDelegate(this)

    /**
     * Both modes compare by reference against the attached adapter instead of keeping a separate
     * flag, so they follow every swapAdapter call.
     */
    private val _isQueryMode: Boolean
        get() = _binding.recyclerView.adapter === _queryAdapter

    private val _isResultMode: Boolean
        get() = _binding.recyclerView.adapter === _resultAdapter

    private val _scrollListener = object : EndlessRecyclerViewScrollListener() {
        override fun onPrev() {}
        // Loads more only when a search exists and results are shown, passing the count of rows
        // already shown, e.g. 20 rows give 20.
        override fun onNext() {
            _search?.let { search ->
                if (!_isResultMode) return
                _resultAdapter?.let { adapter ->
                    showProgressDialog(PROGRESS_REQUEST_SEARCH_RESULT_MORE)
                    _presenter.loadMoreSearchResultList(search, adapter.itemCount)
                }
            }
        }
    }

    /**
     * Built on first use, after the fragment has a context; a single instance is needed so
     * removeItemDecoration finds it by reference.
     */
    private val _queryItemDecoration by unsafeLazy {
        SpaceItemDecoration(
            context,
            1,
            SpaceItemDecoration.GapSize.Resource(R.dimen.item_card_vertical_gap),
            true,
            true
        )
    }

    private val onQueryTextListener = object : SearchView.OnQueryTextListener {
        // Returning true tells SearchView the submit was handled; a blank entry such as three
        // spaces trims to empty, clears the results and starts no search.
        override fun onQueryTextSubmit(query: String): Boolean = true.also {
            val keyword = query.trim()
            if (keyword.isEmpty()) {
                /** Skip the empty keyword */
                _resultAdapter?.addAll(emptyList(), false)
                return@also
            }
            updateSearch(setQuery(keyword))
            UdcHelper.recordSearch(UdcValue.SearchField.Keyword)
            _binding.emptyView.root.isVisible = false
        }

        // Returning false leaves SearchView's default handling in place, while each change filters
        // the history list.
        override fun onQueryTextChange(query: String): Boolean = false.also {
            _queryAdapter?.filter(query)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is tried first so a search changed after creation survives recreation; when
        // neither bundle has the key, _search stays null.
        _search = savedInstanceState?.let {
            if (it.containsKey(KEY_QUERY)) BundleCompat.getParcelable(it, KEY_QUERY, ChatSearchEntity::class.java) else null
        } ?: arguments?.let {
            if (it.containsKey(KEY_QUERY)) BundleCompat.getParcelable(it,
                KEY_QUERY, ChatSearchEntity::class.java) else null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The recycler is set up last, and that step creates the result adapter for this view.
        _binding = FragmentSearchBinding.inflate(inflater, container, false).also {
            setToolbar(it)
            setSearchView(it)
            setRecyclerView(it)
        }
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts observing the history, then reruns any search restored from the arguments or
        // state so its results show again.
        _presenter.flowOnSearchList()

        _search?.let { search ->
            internalSearch(search)
        }
    }

    private fun setToolbar(binding: FragmentSearchBinding) {
        binding.toolbar.setNavigationOnClickListener {
            _callback?.closeSearchPanel()
        }
        binding.toolbar.setOnMenuItemClickListener { item ->
            onMenuItemSelected(item)
        }
    }

    private fun setSearchView(binding: FragmentSearchBinding) {
        binding.searchView.apply {
            // Keeps the field expanded from the start; gaining focus later switches back to the
            // history list.
            onActionViewExpanded()
            setOnQueryTextListener(onQueryTextListener)
            setOnQueryTextFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    /** Back to the query list while the search view is focused */
                    updateRecyclerViewToQueryMode(binding)
                }
            }
        }
    }

    private fun setRecyclerView(binding: FragmentSearchBinding) {
        // A fresh result adapter is made for each view, while the list starts in query mode with
        // the kept history adapter.
        _resultAdapter = SearchResultAdapter(this, _userEntry, _commonViewBinder, ::onAdapterAction)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManagerWrapper(this@SearchFragment.context)
            adapter = _queryAdapter
            addOnScrollListener(_scrollListener)
        }
    }

    private fun updateRecyclerViewToQueryMode(binding: FragmentSearchBinding) {
        binding.emptyView.root.isVisible = false
        /** remove all result */
        binding.recyclerView.swapAdapter(_queryAdapter, true)

        // History is shown without the spacing decoration; removing a decoration that was never
        // added leaves the list unchanged.
        binding.recyclerView.removeItemDecoration(_queryItemDecoration)
        binding.background.setBackgroundColorByRes(R.color.colorSurface)
    }

    private fun updateRecyclerViewToResultMode(binding: FragmentSearchBinding) {
        /** Clear the previous results before switching to the result list */
        _resultAdapter?.addAll(emptyList(), false)
        // The result adapter was just emptied, and passing false keeps the existing item views
        // instead of recycling them.
        binding.recyclerView.swapAdapter(_resultAdapter, false)
        binding.recyclerView.apply {
            /** Only add the decoration once !! */
            if ((0 until itemDecorationCount).none { getItemDecorationAt(it) is SpaceItemDecoration }) {
                addItemDecoration(_queryItemDecoration)
            }
        }
        // The focus listener acts only on gaining focus, so clearing it keeps the result list
        // until the user taps the field again.
        binding.searchView.clearFocus()
        binding.background.setBackgroundByRes(R.drawable.ac203_opaque)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The result adapter is made again with the view; the injected query adapter is kept.
        _resultAdapter = null
    }

    private fun setQuery(keyword: String): ChatSearchEntity {
        // Uses updateKeyword on the current entity when there is one; otherwise a keyword-only
        // entity is created and becomes the current search.
        return _search?.updateKeyword(keyword) ?: ChatSearchEntity(keyword = keyword).also {
            _search = it
        }
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.advanced -> {
                // Whatever is typed, even if not submitted, is written into the search before the
                // advanced dialog opens with it.
                val query = setQuery(_binding.searchView.query.orEmpty().trim().toString())
                activity?.also {
                    AdvancedSearchDialogFragment.newInstance(query).tryShow(it, childFragmentManager)
                }
            }
        }
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null _search is written as null, and onCreate then falls back to the arguments.
        outState.putParcelable(KEY_QUERY, _search)
        super.onSaveInstanceState(outState)
    }

    override fun onSearchListRetrieved(searchList: List<ChatSearchEntity>) {
        _queryAdapter?.addAll(searchList)
    }

    override fun onSearchResultListRetrieved(searchResultList: List<SearchResultCardInfo>) {
        /** Update the results once the progress dialog is dismissed */
        dismissProgressDialog {
            // Checked after the dialog closes: if the user went back to the history list
            // meanwhile, the results are dropped and the empty view stays as it was.
            if (!_isResultMode) return@dismissProgressDialog
            if (searchResultList.isEmpty()) {
                _binding.emptyView.root.isVisible = true
            } else {
                _binding.emptyView.root.isVisible = false
                _resultAdapter?.buildUpdate(this@SearchFragment) {
                    add(UpdateEvent.FullReplaceAndReset(searchResultList))
                }
            }
        }
    }

    override fun onSearchResultLoadMoreCompleted() {
        dismissProgressDialog()
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        // The strings name the presenter jobs for each request; ids other than these two cancel
        // nothing here.
        when (requestId) {
            PROGRESS_REQUEST_SEARCH_RESULT -> {
                _presenter.cancel("flow_search_result_list")
            }
            PROGRESS_REQUEST_SEARCH_RESULT_MORE -> {
                _presenter.cancel("load_more_result_list")
            }
        }
    }

    override fun onError(ex: Throwable) {
        // The error is shown only after the progress dialog has been dismissed.
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    override fun onAdvancedSearchAction(action: AdvancedSearchDialogFragment.Action) {
        when (action) {
            is AdvancedSearchDialogFragment.Action.Search -> {
                updateSearch(action.query)
            }
        }
    }

    private fun updateSearch(search: ChatSearchEntity) {
        _search = search
        internalSearch(search)
    }

    /**
     * The icon and field text reflect _search, and the request runs only when _search is non-null;
     * switching to result mode afterwards clears the list. This order works because results are
     * applied only after the dialog closes and only in result mode.
     */
    private fun internalSearch(search: ChatSearchEntity) {
        updateAdvanceSearchIconColor()
        updateSearchViewText()

        _search?.also {
            showProgressDialog(PROGRESS_REQUEST_SEARCH_RESULT)
            _presenter.flowOnSearchResultList(it)
        }
        updateRecyclerViewToResultMode(_binding)

        // Every search except ChatSearchEntity.EMPTY is handed to the presenter's setSearch.
        if (search != ChatSearchEntity.EMPTY) {
            _presenter.setSearch(search)
        }
    }

    private fun updateAdvanceSearchIconColor() {
        // The advanced icon is activated whenever the search holds more than a keyword.
        _search?.also {
            /** Switch the advanced search color activated by only date/user queried */
            _binding.toolbar.findViewById<View>(R.id.advanced).isActivated = !it.hasKeywordOnly
        }
    }

    /**
     * A null or empty keyword leaves the field text as it is; submit is false, so setting the text
     * does not fire onQueryTextSubmit and start a second search.
     */
    private fun updateSearchViewText() { _search?.keyword?.also { if(it.isNotEmpty()) _binding.searchView.setQuery(it, false) }}

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        // Only the delete-all confirmation is handled here, and only its positive button deletes.
        if (requestCode != AlertRequestCode.SEARCH_DELETE_ALL) return
        when (buttonType) {
            AlertDialogFragment.TYPE_POSITIVE -> {
                _presenter.deleteAllSearchList()
            }
        }
    }

    private fun onAdapterAction(action: SearchResultAdapter.Action) {
        when (action) {
            is SearchResultAdapter.Action.Jump -> {
                // The jump goes through the activity-scoped view model, so whichever screen shares
                // it can navigate to the channel, post and thread.
                _mainViewModel.emitEvent(MainViewModel.Event.JumpChannel(action.channelId, action.postId, action.threadId))
                /** Drop the search view focus */
                _binding.searchView.clearFocus()
            }
            is SearchResultAdapter.Action.JumpVote -> {
                val channelId = action.channelId
                val voteId = action.postId

                // An open vote shows the voting dialog and a closed one the result screen; in both
                // the post id serves as the vote id.
                if (action.isVoteOpen) {
                    activity?.also {
                        VoteDialogFragment
                            .newInstance(channelId, voteId)
                            .tryShow(it, childFragmentManager)
                    }
                } else {
                    activity?.also {
                        VoteResultFragment
                            .newInstance(channelId, voteId)
                            .tryShow(it, childFragmentManager)
                    }
                }
            }
        }
    }

    /**
     * Search reruns a saved query, AdvancedSearch opens the dialog prefilled and Delete removes
     * one entry. DeleteAll first asks for confirmation, and the answer comes back in
     * onDialogButtonClicked.
     */
    override fun onQueryAction(action: QueryAdapter.Action) {
        when (action) {
            is QueryAdapter.Action.Search -> {
                updateSearch(action.query)
            }
            is QueryAdapter.Action.AdvancedSearch -> {
                activity?.also {
                    AdvancedSearchDialogFragment.newInstance(action.query).tryShow(it, childFragmentManager)
                }
            }
            is QueryAdapter.Action.Delete -> {
                _presenter.deleteSearch(action.query)
            }
            QueryAdapter.Action.DeleteAll -> {
                activity?.also {
                    // The dialog cannot be cancelled, so the user must choose a button; the
                    // request code routes the answer back to onDialogButtonClicked.
                    AlertDialogFragment.Builder(it, AlertRequestCode.SEARCH_DELETE_ALL)
                        .setTitle(R.string.clear_all_search_history)
                        .setTheme(R.style.ThemeOverlay_App_MaterialAlertDialog_RedConfirm)
                        .setPositiveButton(R.string.str_delete)
                        .setNegativeButton(R.string.str_cancel)
                        .setCancelable(false)
                        .build()
                        .tryShow(it, childFragmentManager)
                }
            }
        }
    }
}
