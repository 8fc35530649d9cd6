/*
 * Shows one of three collection lists (bookmarks, reminders or scheduled posts), picked by the
 * parcelable state type stored in the arguments, and nearly every setup step branches on that
 * type. Reminder and scheduled-post tabs keep two lists, an origin list and a filtered list;
 * showing one refresh layout hides the other, and the view model is told which mode is active.
 * Pressing the IME done key with a non-blank keyword switches to the filtered list and asks the
 * presenter for matches, and clearing the field switches back. The presenter answers through the
 * view callbacks below, which replace adapter contents and record emptiness in the view model for
 * the empty-state helper. Taps from adapters, popup menus and the hashtag sheet become Action
 * values forwarded to the host Callback.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.model.InlineHashtag
import com.zalvono.dschat.databinding.FragmentListTabItemCollectionBinding
import com.zalvono.dschat.databinding.ItemEmptyViewBinding
import com.zalvono.dschat.ext.chatPopupMenuBinding
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.parcel
import com.zalvono.dschat.ext.setBackgroundColorByRes
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.recycler.BookmarkItemAdapter
import com.zalvono.dschat.ui.adapter.recycler.ReminderAdapter
import com.zalvono.dschat.ui.adapter.recycler.SchedulePostAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.CollectionListFragmentStateType
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ui.fragment.dialog.sheet.HashtagActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.helper.CollectionEmptyStateFragmentHelper
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper
import com.zalvono.dschat.ui.mvpview.fragment.ICollectionListTabItemMvpView
import com.zalvono.dschat.ui.presenter.fragment.CollectionListTabItemPresenter
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ui.state.list.BookmarkItem
import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.state.post.HashtagInfo
import com.zalvono.dschat.ui.state.post.action.HashtagActionPermission
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.state.post.card.CardInfoDescription
import com.zalvono.dschat.ui.viewmodel.CollectionListTabItemViewModel
import com.zalvono.dschat.ui.viewmodel.delegate.ITwoStateListStateProvider
import com.zalvono.dschat.util.ParcelableSpannable
import com.zalvono.dschat.widget.decoration.SpaceItemDecoration
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import com.zalvono.dschat.widget.popupmenu.ReminderCardPopupMenu
import com.zalvono.dschat.widget.popupmenu.SchedulePostCardPopupMenu
import javax.inject.Inject

/**
 * Shows the bookmark, reminder or scheduled post list selected by [CollectionListFragmentStateType].
 */
class CollectionListTabItemFragment : BaseListFragment(), ICollectionListTabItemMvpView, HashtagActionBottomSheetDialogFragment.Callback {

    // region - Action
    sealed interface Action {
        /**
         * Built from ChatSearchEntity.EMPTY with only the hashtag list replaced, in
         * onHashtagActionBottomSheetAction.
         */
        data class SearchHashtag(val search: ChatSearchEntity) : Action

        /**
         * The name is passed through unchanged from the bookmark adapter and may be null.
         */
        data class CreateBookmark(val bookmarkName: String?) : Action

        data class ViewBookmark(val bookmarkId: Long) : Action

        /**
         * The scheduled-post popup sends only a channel (null post, null thread, isOpenFile
         * false). A reminder post jump sets postId, and a thread-post jump sets both postId and
         * threadId.
         */
        data class JumpChannel(val channelId: Int, val postId: Long?, val threadId: Long?, val isOpenFile: Boolean) : Action

        data class ShowBookmarkInfoActionSheet(val info: BookmarkInfo) : Action

        data class DeleteReminder(val postId: Long) : Action

        /**
         * Only emitted when the card description is Channel or Chat, because a None description
         * makes showEditReminderDialogFragment return without sending anything.
         */
        data class CheckAndShowEditReminderPostFragment(val channelId: Int, val postId: Long, val threadId: Long?, val remindAt: Long) : Action

        /**
         * The cronjob id is the only key the host gets for deleting a scheduled post.
         */
        data class DeleteSchedulePost(val cronjobId: Int) : Action

        /**
         * The spannable comes straight from the popup menu action, or from the adapter's parsed
         * message converted with the parcel extension.
         */
        data class CheckAndShowEditSchedulePostFragment(
            val channelId: Int,
            val spannable: ParcelableSpannable,
            val cronjobId: Int,
            val fileList: List<PostFile>,
            val sendAt: Long,
        ) : Action
    }
    // endregion

    // region - DI
    @Inject
    lateinit var _collectionEmptyStateFragmentHelper: CollectionEmptyStateFragmentHelper

    @Inject
    lateinit var _commonViewBinder: CommonViewBinder

    /**
     * Restored in onCreateListView before the binding is inflated and saved in
     * onSaveInstanceState. It also opens the hashtag action sheet.
     */
    @Inject
    lateinit var _postUiActionFragmentHelper: PostUiActionFragmentHelper

    /**
     * Handed to the reminder and scheduled-post adapters; the bookmark adapter does not take it.
     */
    @Inject
    lateinit var _userEntry: UserEntry

    /**
     * Injected through the property setter, so it is assigned by injection rather than in the
     * constructor.
     */
    @set:Inject
    var _presenter: CollectionListTabItemPresenter by presenterBinding()

    /**
     * Holds the search keyword, the origin/filtered mode and the two emptiness flags that the
     * refresh, load-more and empty-state code read back.
     */
    internal val _viewModel: CollectionListTabItemViewModel by viewModels()
    // endregion

    // region - Variables
    private var _binding: FragmentListTabItemCollectionBinding by viewBinding()

    /**
     * Nullable, and every forward uses a safe call, so an action raised while no callback is
     * available is dropped silently.
     */
    private val _callback: Callback? by liveCallback()

    @Suppress("RemoveExplicitTypeArguments")
    private val _cardSpaceDecoration: SpaceItemDecoration by unsafeLazy {
        SpaceItemDecoration(
            context,
            RecyclerView.VERTICAL,
            SpaceItemDecoration.GapSize.Resource(R.dimen.item_card_vertical_gap),
            true,
            true,
        )
    }

    /**
     * Evaluated once on first access. A missing key or a null parcelable reaches requireNotNull,
     * which throws IllegalArgumentException with an empty message, so the fragment has to be
     * created through newInstance or with arguments using the same key.
     */
    internal val _stateType: CollectionListFragmentStateType by unsafeLazy {
        val stateType = arguments?.let { args ->
            if (args.containsKey(ARG_STATE_TYPE)) {
                BundleCompat.getParcelable(args, ARG_STATE_TYPE, CollectionListFragmentStateType::class.java)
            } else {
                null
            }
        }
        requireNotNull(stateType) {}
    }

    /**
     * Edit goes through showEditReminderDialogFragment, the same path the adapter's EditRemind
     * takes, so both entry points apply the same description check. Delete forwards only the post
     * id.
     */
    private val _reminderPopupMenu: ReminderCardPopupMenu by chatPopupMenuBinding {
        ReminderCardPopupMenu(layoutInflater) { action ->
            when (action) {
                is ReminderCardPopupMenu.Action.EditReminder -> {
                    showEditReminderDialogFragment(
                        postId = action.postId,
                        threadId = action.threadId,
                        remindAt = action.remindAt,
                        description = action.description,
                    )
                }

                is ReminderCardPopupMenu.Action.Delete -> {
                    _callback?.onCollectionListTabItemAction(Action.DeleteReminder(action.postId))
                }
            }
        }
    }

    /**
     * Jump-to-channel deliberately carries no post or thread, so the host opens the channel itself
     * rather than a specific message.
     */
    private val _schedulePostPopupMenu: SchedulePostCardPopupMenu by chatPopupMenuBinding {
        SchedulePostCardPopupMenu(layoutInflater) { action ->
            when (action) {
                is SchedulePostCardPopupMenu.Action.Delete -> {
                    _callback?.onCollectionListTabItemAction(Action.DeleteSchedulePost(action.cronjobId))
                }
                is SchedulePostCardPopupMenu.Action.EditSchedulePost -> {
                    _callback?.onCollectionListTabItemAction(
                        Action.CheckAndShowEditSchedulePostFragment(
                            channelId = action.channelId,
                            spannable = action.spannableMessage,
                            cronjobId = action.cronjobId,
                            fileList = action.fileList,
                            sendAt = action.sendAt,
                        )
                    )
                }
                is SchedulePostCardPopupMenu.Action.JumpToChannel -> {
                    _callback?.onCollectionListTabItemAction(Action.JumpChannel(action.channelId, null, null, false))
                }
            }
        }
    }

    /**
     * Each getter casts whatever adapter is currently set and yields null when the type does not
     * match the tab. For example, _reminderAdapter is null in the bookmark tab, so the presenter
     * callbacks become no-ops there.
     */
    private val _bookmarkItemAdapter: BookmarkItemAdapter?
        get() = (_binding.recyclerView.adapter as? BookmarkItemAdapter)

    internal val _reminderAdapter: ReminderAdapter?
        get() = (_binding.recyclerView.adapter as? ReminderAdapter)

    /**
     * Reads the filtered recycler view. It is always null in the bookmark tab, because setAdapter
     * leaves that view without an adapter.
     */
    private val _filteredReminderAdapter: ReminderAdapter?
        get() = (_binding.filteredRecyclerView.adapter as? ReminderAdapter)

    internal val _schedulePostAdapter: SchedulePostAdapter?
        get() = (_binding.recyclerView.adapter as? SchedulePostAdapter)

    private val _filteredSchedulePostAdapter: SchedulePostAdapter?
        get() = (_binding.filteredRecyclerView.adapter as? SchedulePostAdapter)
    // endregion

    // region - Override
    override fun onCreateListView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Restored first, so the helper has its saved state before any view or listener that might
        // use it exists.
        _postUiActionFragmentHelper.restoreInstanceState(savedInstanceState)

        // The setup helpers receive the fresh binding as a parameter because _binding is not
        // assigned until the also block returns. The listeners they install also capture that same
        // binding object.
        _binding = FragmentListTabItemCollectionBinding.inflate(inflater, container, false).also { binding ->
            setRoot(binding)
            setSearchTextInputLayout(binding)
            setSearch(binding)
            setLayoutRefresh(binding)
            setRecyclerView(binding)
            setEmptyView(binding)
        }

        return _binding.root
    }

    private fun setRoot(binding: FragmentListTabItemCollectionBinding) {
        // Bookmarks use the plain surface color; the card-based reminder and scheduled-post lists
        // sit on the lower surface container color.
        val bgColorRes = when (_stateType) {
            CollectionListFragmentStateType.Bookmark -> {
                R.color.colorSurface
            }

            CollectionListFragmentStateType.Reminder, CollectionListFragmentStateType.ScheduleMessage -> {
                R.color.ac_203_surface_container_low
            }
        }

        binding.root.setBackgroundColorByRes(bgColorRes)
    }

    private fun setSearchTextInputLayout(binding: FragmentListTabItemCollectionBinding) {
        // Bookmarks use a text that also mentions creating one; the other two tabs just ask for
        // keywords.
        binding.searchInputLayout.placeholderText = when (_stateType) {
            CollectionListFragmentStateType.Bookmark -> {
                getString(R.string.search_or_create_bookmark)
            }

            CollectionListFragmentStateType.Reminder, CollectionListFragmentStateType.ScheduleMessage -> {
                getString(R.string.keywords)
            }
        }
    }

    private fun setSearch(binding: FragmentListTabItemCollectionBinding) {
        setSearchFilterRules(binding)
        setSearchAfterTextChanged(binding)
        setSearchEditorActionListener(binding)
    }

    private fun setSearchFilterRules(binding: FragmentListTabItemCollectionBinding) {
        when (_stateType) {
            CollectionListFragmentStateType.Bookmark -> {
                binding.search.apply {
                    // Appends to the existing filters instead of replacing them, so any filters
                    // already set on the field stay active. Pasting 150 characters keeps only the
                    // first 120.
                    filters = filters + InputFilter.LengthFilter(BOOKMARK_NAME_MAX_LENGTH)
                }
            }

            CollectionListFragmentStateType.Reminder, CollectionListFragmentStateType.ScheduleMessage -> {
                // no content filter
            }
        }
    }

    private fun setSearchAfterTextChanged(binding: FragmentListTabItemCollectionBinding) {
        binding.search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // In the bookmark tab every keystroke updates the keyword live. In the other tabs
                // typing does not search at all, and the search only starts from the editor
                // action.
                when (_stateType) {
                    CollectionListFragmentStateType.Bookmark -> {
                        _viewModel.setSearchKeyword(editable.orEmpty())
                    }

                    CollectionListFragmentStateType.Reminder, CollectionListFragmentStateType.ScheduleMessage -> {
                        // Only a fully empty field resets; whitespace-only text such as "  "
                        // counts as non-empty, so the filtered list stays visible until every
                        // character is deleted.
                        if (editable.isNullOrEmpty()) {
                            // The keyword is cleared before switching, so a later origin-list
                            // refresh does not see a stale search.
                            _viewModel.setSearchKeyword("")
                            showOriginList(binding)
                        }
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * The bookmark tab filters through the text watcher, so it needs no editor action. The other
     * two tabs differ only in which filtered request they send.
     */
    private fun setSearchEditorActionListener(binding: FragmentListTabItemCollectionBinding) {
        when (_stateType) {
            CollectionListFragmentStateType.Bookmark -> {
                // no editor action listener
            }

            CollectionListFragmentStateType.Reminder -> {
                binding.search.setOnEditorActionListener { textView, actionId, _ ->
                    onSearchImeActionDone(binding, textView, actionId, ::sendFilterReminderCardInfoList)
                    // Returning false leaves the event unconsumed, so the editor's default
                    // handling for the action still runs.
                    false
                }
            }

            CollectionListFragmentStateType.ScheduleMessage -> {
                binding.search.setOnEditorActionListener { textView, actionId, _ ->
                    onSearchImeActionDone(binding, textView, actionId, ::sendFilteredSchedulePostCardInfoList)
                    false
                }
            }
        }
    }

    private fun onSearchImeActionDone(
        binding: FragmentListTabItemCollectionBinding,
        textView: TextView,
        actionId: Int,
        sendFilterAction: (keyword: String) -> Unit,
    ) {
        // Trimmed before the check, so "  foo " searches for "foo" and a blank entry does nothing.
        val keyword = textView.text.orEmpty().trim().toString()
        // Other IME actions, such as search or go, are ignored, and so is an empty keyword.
        if (actionId == EditorInfo.IME_ACTION_DONE && keyword.isNotEmpty()) {
            // The filtered list is shown before the request is sent, so the mode is already
            // FilteredList when the results arrive.
            showFilteredList(binding)
            sendFilterAction(keyword)
        }
    }

    /**
     * The origin layout reloads the whole list for the tab.
     */
    private fun setLayoutRefresh(binding: FragmentListTabItemCollectionBinding) {
        binding.layoutRefresh.setView(
            onRefresh = {
                when (_stateType) {
                    CollectionListFragmentStateType.Bookmark -> _presenter.refreshBookmarkList()
                    CollectionListFragmentStateType.Reminder -> _presenter.refreshReminderList()
                    CollectionListFragmentStateType.ScheduleMessage -> _presenter.refreshSchedulePostList()
                }
            }
        )

        binding.filteredLayoutRefresh.setView(
            onRefresh = {
                when (_stateType) {
                    CollectionListFragmentStateType.Bookmark -> {
                        // no filtered list
                    }

                    CollectionListFragmentStateType.Reminder -> {
                        // Reuses the keyword stored in the view model, so pulling the filtered
                        // list repeats the last submitted search rather than reading the field's
                        // current text.
                        _presenter.refreshFilteredReminderList(keyword = _viewModel.searchKeyword)
                    }

                    CollectionListFragmentStateType.ScheduleMessage -> {
                        _presenter.refreshFilteredSchedulePostList(keyword = _viewModel.searchKeyword)
                    }
                }
            }
        )
    }

    /**
     * Both refresh layouts share the same offsets and colors; only the refresh action differs.
     */
    private fun SwipeRefreshLayout.setView(onRefresh: () -> Unit) {
        setProgressViewOffset(
            /* scale = */ true,
            /* start = */ resources.getDimensionPixelSize(R.dimen.refresh_start),
            /* end = */ resources.getDimensionPixelSize(R.dimen.refresh_end)
        )
        setColorSchemeColors(context.getColorByRes(R.color.colorSecondary))
        setProgressBackgroundColorSchemeColor(context.getColorByRes(R.color.colorSurface))
        setOnRefreshListener { onRefresh() }
    }

    /**
     * The origin view gets the bookmark adapter in the bookmark tab; the filtered view passes
     * false and gets none.
     */
    private fun setRecyclerView(binding: FragmentListTabItemCollectionBinding) {
        binding.recyclerView.setView(
            isSetBookmarkAdapter = true,
            loadMoreAction = { item ->
                when (_stateType) {
                    CollectionListFragmentStateType.Bookmark -> {
                        // no load more
                    }

                    // The safe cast skips load-more for items of another card type, and the item
                    // passed in is the anchor the presenter pages from.
                    CollectionListFragmentStateType.Reminder -> {
                        (item as? CollectionCardInfo.Reminder)?.let(_presenter::loadMoreReminderList)
                    }

                    CollectionListFragmentStateType.ScheduleMessage -> {
                        (item as? CollectionCardInfo.SchedulePost)?.let(_presenter::loadMoreSchedulePostList)
                    }
                }
            }
        )

        binding.filteredRecyclerView.setView(
            isSetBookmarkAdapter = false,
            loadMoreAction = { item ->
                when (_stateType) {
                    CollectionListFragmentStateType.Bookmark -> {
                        // no filtered list
                    }

                    CollectionListFragmentStateType.Reminder -> {
                        (item as? CollectionCardInfo.Reminder)?.let {
                            // The filtered load-more sends the stored keyword along with the
                            // anchor item, so further pages match the same search.
                            _presenter.loadMoreFilteredReminderList(it, _viewModel.searchKeyword)
                        }
                    }

                    CollectionListFragmentStateType.ScheduleMessage -> {
                        (item as? CollectionCardInfo.SchedulePost)?.let {
                            _presenter.loadMoreFilteredSchedulePostList(it, _viewModel.searchKeyword)
                        }
                    }
                }
            }
        )
    }

    private fun RecyclerView.setView(
        isSetBookmarkAdapter: Boolean,
        loadMoreAction: (recyclerItem: CollectionCardInfo.ListItem) -> Unit,
    ) {
        // Fixed size is declared because item changes do not resize the recycler view itself.
        setHasFixedSize(true)
        layoutManager = LinearLayoutManagerWrapper(context)
        setAdapter(this, isSetBookmarkAdapter)
        // The scroll listener is added after the adapter and layout manager are in place.
        setScrollListener(this, loadMoreAction)
        setDecoration(this)
    }

    /**
     * In the reminder and scheduled-post tabs each recycler view gets its own adapter instance, so
     * the origin and filtered lists hold separate data.
     */
    private fun setAdapter(recyclerView: RecyclerView, isSetBookmarkAdapter: Boolean) {
        recyclerView.adapter = when (_stateType) {
            CollectionListFragmentStateType.Bookmark -> {
                if (isSetBookmarkAdapter) {
                    BookmarkItemAdapter(::onBookmarkInfoAdapterAction)
                } else {
                    null
                }
            }

            CollectionListFragmentStateType.Reminder -> {
                ReminderAdapter(
                    fragment = this,
                    userEntry = _userEntry,
                    _commonViewBinder = _commonViewBinder,
                    ::onReminderAdapterAction,
                )
            }

            CollectionListFragmentStateType.ScheduleMessage -> {
                SchedulePostAdapter(
                    fragment = this,
                    userEntry = _userEntry,
                    _commonViewBinder = _commonViewBinder,
                    ::onSchedulePostAdapterAction,
                )
            }
        }
    }

    private fun setScrollListener(
        recyclerView: RecyclerView,
        loadMoreAction: (recyclerItem: CollectionCardInfo.ListItem) -> Unit,
    ) {
        // The item handed to onLoadMore goes straight to the tab-specific loadMoreAction chosen in
        // setRecyclerView.
        recyclerView.addOnScrollListener(
            object : ViewScrollListener<CollectionCardInfo.ListItem>() {
                override fun onLoadMore(item: CollectionCardInfo.ListItem) {
                    loadMoreAction(item)
                }
            }
        )
    }

    private fun setDecoration(recyclerView: RecyclerView) {
        when (_stateType) {
            CollectionListFragmentStateType.Bookmark -> {
                // no bookmark decoration
            }

            CollectionListFragmentStateType.Reminder, CollectionListFragmentStateType.ScheduleMessage -> {
                // Checks for any SpaceItemDecoration on this recycler view, not just the shared
                // instance, so calling setup again does not double the gaps. The check is per
                // view, which is why the same instance still reaches both lists.
                val existSpaceDecoration = recyclerView.itemDecorationCount
                    .let { 0 until it }
                    .any { index -> recyclerView.getItemDecorationAt(index) is SpaceItemDecoration }

                if (!existSpaceDecoration) {
                    recyclerView.addItemDecoration(_cardSpaceDecoration)
                }
            }
        }
    }

    private fun setEmptyView(binding: FragmentListTabItemCollectionBinding) {
        // The listener fires when the stub is inflated, so the text is set on the inflated view
        // and not on the stub.
        binding.emptyView.setOnInflateListener { _, view ->
            val emptyBinding = ItemEmptyViewBinding.bind(view)

            // Only the description is kept, and its text depends on the tab.
            emptyBinding.title.isGone = true
            emptyBinding.link.isGone = true
            emptyBinding.description.apply {
                setText(
                    when (_stateType) {
                        CollectionListFragmentStateType.Bookmark -> {
                            R.string.empty_no_bookmark_desc
                        }

                        CollectionListFragmentStateType.Reminder -> {
                            R.string.empty_no_reminder_desc
                        }

                        CollectionListFragmentStateType.ScheduleMessage -> {
                            R.string.empty_no_scheduled_post_desc
                        }
                    }
                )
            }
        }
    }

    /**
     * The two layouts are kept mutually exclusive, and the view model's mode is switched in the
     * same step so that the empty-state and list-state logic follow the visible list.
     */
    private fun showFilteredList(binding: FragmentListTabItemCollectionBinding) {
        binding.filteredLayoutRefresh.isVisible = true
        binding.layoutRefresh.isGone = true
        _viewModel.setMode(mode = ITwoStateListStateProvider.Mode.FilteredList)
    }

    private fun showOriginList(binding: FragmentListTabItemCollectionBinding) {
        binding.layoutRefresh.isVisible = true
        binding.filteredLayoutRefresh.isGone = true
        _viewModel.setMode(mode = ITwoStateListStateProvider.Mode.OriginList)
    }
    // endregion

    // region - Adapter
    internal fun onBookmarkInfoAdapterAction(action: BookmarkItemAdapter.Action) {
        when (action) {
            is BookmarkItemAdapter.Action.CreateBookmark -> {
                _callback?.onCollectionListTabItemAction(Action.CreateBookmark(action.bookmarkName))
            }

            is BookmarkItemAdapter.Action.ViewBookmark -> {
                _callback?.onCollectionListTabItemAction(Action.ViewBookmark(action.bookmarkId))
            }

            is BookmarkItemAdapter.Action.ShowBookmarkActionBottomSheet -> {
                _callback?.onCollectionListTabItemAction(Action.ShowBookmarkInfoActionSheet(action.info))
            }
        }
    }

    internal fun onReminderAdapterAction(action: ReminderAdapter.Action) {
        when (action) {
            is ReminderAdapter.Action.EditRemind -> {
                showEditReminderDialogFragment(
                    postId = action.postId,
                    threadId = action.threadId,
                    remindAt = action.remindAt,
                    description = action.description,
                )
            }

            is ReminderAdapter.Action.JumpPost -> {
                // A plain post jump passes a null thread id, unlike JumpThreadPost below.
                _callback?.onCollectionListTabItemAction(Action.JumpChannel(action.channelId, action.postId, null, action.isOpenFile))
            }

            is ReminderAdapter.Action.JumpThreadPost -> {
                _callback?.onCollectionListTabItemAction(
                    Action.JumpChannel(
                        channelId = action.channelId,
                        postId = action.postId,
                        threadId = action.threadId,
                        isOpenFile = action.isOpenFile,
                    )
                )
            }

            is ReminderAdapter.Action.ShowOption -> {
                // setup runs before show so the menu's later actions refer to the tapped card.
                _reminderPopupMenu.setup(action.item)
                _reminderPopupMenu.show(action.anchorView)
            }
        }
    }

    internal fun onSchedulePostAdapterAction(action: SchedulePostAdapter.Action) {
        when (action) {
            is SchedulePostAdapter.Action.EditSchedule -> {
                // The adapter supplies a parsed message, and the parcel extension turns it into
                // the ParcelableSpannable the Action requires.
                _callback?.onCollectionListTabItemAction(
                    Action.CheckAndShowEditSchedulePostFragment(
                        channelId = action.channelId,
                        cronjobId = action.cronjobId,
                        spannable = action.parsedMessage.parcel,
                        fileList = action.fileList,
                        sendAt = action.sendAt,
                    )
                )
            }

            is SchedulePostAdapter.Action.ShowOption -> {
                _schedulePostPopupMenu.setup(action.item)
                _schedulePostPopupMenu.show(action.anchorView)
            }
        }
    }
    // endregion

    // region - Lifecycle callback
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the tab's presenter flow once the view exists. Only the bookmark flow is given
        // the view model directly.
        initWithStateType()
        // Runs after onCreateListView, so _binding is assigned and the empty view and search
        // layout can be bound.
        observeEmptyListState()
    }

    private fun initWithStateType() {
        when (_stateType) {
            CollectionListFragmentStateType.Bookmark -> {
                _presenter.flowOnBookmarkItemList(_viewModel)
            }

            CollectionListFragmentStateType.Reminder -> {
                _presenter.flowOnReminderCardInfoList()
            }

            CollectionListFragmentStateType.ScheduleMessage -> {
                _presenter.flowOnSchedulePostCardInfoList()
            }
        }
    }

    private fun observeEmptyListState() {
        // The empty state follows the origin list's state flow. The bookmark tab passes no keyword
        // view.
        _collectionEmptyStateFragmentHelper.bind(
            isEmptyFlow = _viewModel.isEmptyStateFlow,
            listStateFlow = _viewModel.originListStateFlow,
            emptyView = _binding.emptyView,
            keywordView = if (_stateType is CollectionListFragmentStateType.Bookmark) null else _binding.searchInputLayout,
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The helper writes its state into the bundle before the superclass saves its own.
        _postUiActionFragmentHelper.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }
    // endregion

    // region - Presenter callback
    override fun onBookmarkItemListRetrieved(itemList: List<BookmarkItem>) {
        // FullReplaceAndReset swaps in the entire list rather than diffing pages.
        val event = UpdateEvent.FullReplaceAndReset(itemList)
        // Ignored outside the bookmark tab, and there the emptiness flag is left untouched as
        // well.
        if (_stateType is CollectionListFragmentStateType.Bookmark) {
            _bookmarkItemAdapter?.buildUpdate(this) {
                add(event)
            }

            _viewModel.setOriginListEmpty(isEmpty = itemList.isEmpty())
        }
    }

    override fun onCollectionCardInfoListRetrieved(infoList: List<CollectionCardInfo.ListItem>) {
        // Unlike the bookmark callback, this one records emptiness before checking the tab, so the
        // flag is set even in the bookmark tab where no adapter is updated.
        _viewModel.setOriginListEmpty(isEmpty = infoList.isEmpty())

        val event = UpdateEvent.FullReplaceAndReset(infoList)
        when (_stateType) {
            CollectionListFragmentStateType.Bookmark -> {
                // no bookmark
            }

            CollectionListFragmentStateType.Reminder -> {
                _reminderAdapter?.buildUpdate(this) { add(event) }
            }

            CollectionListFragmentStateType.ScheduleMessage -> {
                _schedulePostAdapter?.buildUpdate(this) { add(event) }
            }
        }
    }

    override fun onFilteredCollectionCardInfoListRetrieved(infoList: List<CollectionCardInfo.ListItem>) {
        // Uses the separate filtered emptiness flag, so an empty search result does not mark the
        // origin list empty.
        _viewModel.setFilteredListEmpty(isEmpty = infoList.isEmpty())

        val event = UpdateEvent.FullReplaceAndReset(infoList)
        when (_stateType) {
            CollectionListFragmentStateType.Bookmark -> {
                // no filtered list
            }

            CollectionListFragmentStateType.Reminder -> {
                _filteredReminderAdapter?.buildUpdate(this) { add(event) }
            }

            CollectionListFragmentStateType.ScheduleMessage -> {
                _filteredSchedulePostAdapter?.buildUpdate(this) { add(event) }
            }
        }
    }

    override fun onRefreshCompleted() {
        // Both spinners are cleared whichever layout started the refresh, because the callback
        // does not say which one finished.
        _binding.layoutRefresh.isRefreshing = false
        _binding.filteredLayoutRefresh.isRefreshing = false
    }

    override fun onLoadMoreCompleted(isAnchorExists: Boolean) {
        // A missing anchor means the loaded page had nothing to continue from, so the visible list
        // is sent back to the top.
        scrollToTopIfAnchorNoExists(isAnchorExists)
    }

    private fun scrollToTopIfAnchorNoExists(isAnchorExists: Boolean) {
        if (isAnchorExists) return

        // All three tab types share one branch, so every tab scrolls the same way.
        when (_stateType) {
            CollectionListFragmentStateType.Bookmark, CollectionListFragmentStateType.Reminder,
            CollectionListFragmentStateType.ScheduleMessage
            -> {
                // Each layout is checked on its own, so only the list currently shown is scrolled.
                if (_binding.layoutRefresh.isVisible) {
                    _binding.recyclerView.smoothScrollToPosition(0)
                }

                if (_binding.filteredLayoutRefresh.isVisible) {
                    _binding.filteredRecyclerView.smoothScrollToPosition(0)
                }
            }
        }
    }

    override fun onInlineHashtagSelected(hashtag: InlineHashtag) {
        // Search is allowed and delete is not, which is why the Delete branch in
        // onHashtagActionBottomSheetAction does nothing.
        _postUiActionFragmentHelper.showHashtagActionBottomSheet(
            info = HashtagInfo.Inline(hashtag),
            permission = HashtagActionPermission(
                isAllowSearch = true,
                isAllowDelete = false,
            )
        )
    }

    override fun onError(ex: Throwable) {
        // Both spinners are stopped before the error is shown, so a failed request does not leave
        // a refresh indicator running.
        _binding.layoutRefresh.isRefreshing = false
        _binding.filteredLayoutRefresh.isRefreshing = false
        showExceptionError(ex)
    }
    // endregion

    // region - HashtagActionBottomSheetDialogFragment.Callback
    override fun onHashtagActionBottomSheetAction(action: HashtagActionBottomSheetDialogFragment.Action) {
        when (action) {
            is HashtagActionBottomSheetDialogFragment.Action.Search -> {
                // Only the selected hashtag's tag is put into an otherwise empty search entity.
                _callback?.onCollectionListTabItemAction(Action.SearchHashtag(ChatSearchEntity.EMPTY.copy(hashtagList = listOf(action.hashtag.hashtag))))
            }

            is HashtagActionBottomSheetDialogFragment.Action.Delete -> {
                // do nothing.
            }
        }
    }
    // endregion

    // region - Functions
    private fun showEditReminderDialogFragment(
        postId: Long,
        threadId: Long?,
        remindAt: Long,
        description: CardInfoDescription,
    ) {
        // Channel and Chat descriptions both supply a channel id and produce the same action.
        val action: Action = when (description) {
            is CardInfoDescription.Channel -> {
                Action.CheckAndShowEditReminderPostFragment(
                    channelId = description.channelId,
                    postId = postId,
                    threadId = threadId,
                    remindAt = remindAt,
                )
            }

            is CardInfoDescription.Chat -> {
                Action.CheckAndShowEditReminderPostFragment(
                    channelId = description.channelId,
                    postId = postId,
                    threadId = threadId,
                    remindAt = remindAt,
                )
            }

            is CardInfoDescription.None -> {
                // A card with no channel or chat description has no channel id to edit against, so
                // nothing is forwarded.
                return
            }
        }

        _callback?.onCollectionListTabItemAction(action)
    }

    private fun sendFilterReminderCardInfoList(keyword: String) {
        // The keyword is stored first and then read back from the view model, so the request,
        // later refreshes and load-more all use the same stored value.
        _viewModel.setSearchKeyword(keyword)
        _presenter.getFilteredReminderCardInfoList(keyword = _viewModel.searchKeyword)
    }

    private fun sendFilteredSchedulePostCardInfoList(keyword: String) {
        // Same order as the reminder search: store the keyword, then request with the stored
        // value.
        _viewModel.setSearchKeyword(keyword)
        _presenter.getFilteredSchedulePostCardInfoList(keyword = _viewModel.searchKeyword)
    }
    // endregion

    // region - Callback
    interface Callback : LiveCallback {
        /**
         * The host receives every Action from this fragment and performs the navigation and
         * deletions itself.
         */
        fun onCollectionListTabItemAction(action: Action)
    }
    // endregion

    companion object {
        /**
         * Bundle key shared by newInstance and the _stateType reader; both must use it.
         */
        private const val ARG_STATE_TYPE = "state_type"

        /**
         * Maximum length enforced on the search field in the bookmark tab only.
         */
        private const val BOOKMARK_NAME_MAX_LENGTH = 120

        /**
         * Puts the state type into the arguments that _stateType requires on first access.
         */
        fun newInstance(stateType: CollectionListFragmentStateType): CollectionListTabItemFragment {
            val fragment = CollectionListTabItemFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ARG_STATE_TYPE, stateType)
            }
            return fragment
        }
    }
}
