/*
 * Hosts a tab pager of collection lists (bookmark, reminder and scheduled-message tabs) and
 * handles the actions that come back from tab pages and dialogs. The tab types arrive from a
 * fragment-scoped view model and are added to the pager adapter, while a TabLayoutMediator titles
 * each tab from the adapter item at its position. Each action is handled in one of three ways: it
 * is sent as an event to the activity-scoped MainViewModel, it opens a dialog on
 * childFragmentManager, or it goes to ChatApiPresenter. Deletes first show a confirm alert, and
 * the pending target is kept in a payload field that is saved across recreation and cleared after
 * any button click.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.BundleCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalvono.dschat.R
import com.zalvono.dschat.data.exception.EditSchedulePostNotExistsException
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.databinding.FragmentListCollectionBinding
import com.zalvono.dschat.databinding.MergeListContentBinding
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.recycler.fragment.CollectionListFragmentStateAdapter
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.CollectionListFragmentStateType
import com.zalvono.dschat.ui.fragment.dialog.BookmarkDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateBookmarkDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.BookmarkInfoActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.mvpview.fragment.ICollectionListMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.CollectionListPresenter
import com.zalvono.dschat.ui.state.list.ListFragmentStateTypeEvent
import com.zalvono.dschat.ui.viewmodel.CollectionListFragmentStateTypeViewModel
import com.zalvono.dschat.ui.viewmodel.MainViewModel
import com.zalvono.dschat.util.ParcelableSpannable
import com.zalvono.dschat.util.SnackbarUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import kotlinx.parcelize.Parcelize
import javax.inject.Inject

/**
 * Each callback interface listed here is answered by one of the override methods below, and every
 * dialog this fragment opens is shown on childFragmentManager.
 */
class CollectionListFragment : BaseListFragment(),
    ICollectionListMvpView,
    IChatApiView,
    CollectionListTabItemFragment.Callback,
    AlertDialogFragment.ClickCallbacks,
    CreateReminderDialogFragment.Callback,
    CreateSchedulePostDialogFragment.Callback,
    BookmarkInfoActionBottomSheetDialogFragment.Callback,
    BookmarkDialogFragment.Callback,
    CreateBookmarkDialogFragment.Callback {

    companion object {
        private val TAG = CollectionListFragment::class.simpleName.orEmpty()

        /**
         * Bundle key used by onSaveInstanceState to write the pending delete payload and by
         * onCreate to read it back.
         */
        private const val ARG_ALERT_DIALOG_PAYLOAD = "alert_dialog_payload"
    }

    /**
     * Describes the single delete confirmation that may be pending. Only the fields for the
     * current request code are set: for example, a reminder delete sets just
     * reminderPostIdForDelete and leaves the other three null. It is Parcelable so it can be
     * stored in the saved-state Bundle.
     */
    @Parcelize
    private data class AlertDialogPayload(
        val bookmarkIdForDelete: Long? = null,
        val bookmarkNameForDelete: String? = null,
        val reminderPostIdForDelete: Long? = null,
        val schedulePostCronjobIdForDelete: Int? = null
    ) : Parcelable

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding(this)
    @set:Inject
    var _presenter: CollectionListPresenter by presenterBinding(this)
    /**
     * activityViewModels scopes this to the host activity, so events emitted here go to a view
     * model that other fragments of the same activity share.
     */
    private val _mainViewModel by activityViewModels<MainViewModel>()
    /**
     * viewModels scopes this view model to this fragment, and it is built with its own Factory.
     */
    private val _stateTypeViewModel by viewModels<CollectionListFragmentStateTypeViewModel> {
        CollectionListFragmentStateTypeViewModel.Factory()
    }

    /**
     * Set when a confirm alert is shown and cleared in onDialogButtonClicked. It is null while no
     * delete is waiting.
     */
    private var _alertDialogPayload: AlertDialogPayload? = null
    private var _tabMediator: TabLayoutMediator? = null
    /**
     * The block passed to viewBinding uses the binding as its receiver. It detaches the tab
     * mediator and removes the pager adapter, so neither keeps a link to views from this binding.
     */
    private var _binding by viewBinding<MergeListContentBinding>({
        _tabMediator?.detach()
        _tabMediator = null
        viewPager.adapter = null
    })
    /**
     * Reads the adapter back from the pager instead of keeping its own field. It yields null once
     * the adapter has been cleared or if the pager holds an adapter of another type.
     */
    private val _adapter: CollectionListFragmentStateAdapter?
        get() {
            return _binding.viewPager.adapter as? CollectionListFragmentStateAdapter
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On a fresh create the payload keeps its null default. After recreation it is read from
        // the key written in onSaveInstanceState, so an alert that survived recreation can still
        // act on its target.
        if (savedInstanceState != null) {
            _alertDialogPayload = if (savedInstanceState.containsKey(ARG_ALERT_DIALOG_PAYLOAD)) {
                BundleCompat.getParcelable(savedInstanceState, ARG_ALERT_DIALOG_PAYLOAD, AlertDialogPayload::class.java)
            } else {
                null
            }
        }
    }

    override fun onCreateListView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentListCollectionBinding.inflate(inflater, container, false)
        // The merge binding is bound over the same root to reach viewPager, layoutTab and
        // anchorSnackbar. The adapter must be set before onViewCreated attaches the mediator,
        // because TabLayoutMediator.attach throws when the ViewPager2 has no adapter.
        val contentBinding = MergeListContentBinding.bind(binding.root)
        contentBinding.setViewPager()
        _binding = contentBinding
        return binding.root
    }

    private fun MergeListContentBinding.setViewPager() {
        // Page fragments are owned by childFragmentManager and follow the view lifecycle, not the
        // fragment lifecycle.
        viewPager.adapter = CollectionListFragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The mediator is attached while the adapter is still empty. Tab types delivered later
        // through stateTypeListLiveData reach the adapter, and the mediator, which watches adapter
        // changes by default, then rebuilds the tabs.
        _binding.attachTabMediator()
        _stateTypeViewModel.stateTypeListLiveData.observe(viewLifecycleOwner, ::onStateTypeListRetrieved)
        _stateTypeViewModel.stateTypeEventLiveData.observe(viewLifecycleOwner, ::onStateEventRetrieved)
    }

    private fun MergeListContentBinding.attachTabMediator() {
        // Detaching any earlier mediator first ensures that two mediators never drive the same
        // TabLayout.
        _tabMediator?.detach()
        // If the adapter is gone or returns nothing for the position, the tab keeps no title.
        _tabMediator = TabLayoutMediator(layoutTab, viewPager) { tab, position ->
            _adapter?.get(position)?.let { item ->
                tab.setTitle(item)
            }
        }.apply { attach() }
    }

    private fun TabLayout.Tab.setTitle(item: CollectionListFragmentStateType) {
        // Each tab type maps to one fixed string resource title.
        when (item) {
            CollectionListFragmentStateType.Bookmark -> setText(R.string.tab_bookmarks)
            CollectionListFragmentStateType.Reminder -> setText(R.string.tab_reminders)
            CollectionListFragmentStateType.ScheduleMessage -> setText(R.string.tab_scheduled_messages)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The payload is written even when it is null. On restore the key is then present, and
        // getParcelable gives back null.
        outState.putParcelable(ARG_ALERT_DIALOG_PAYLOAD, _alertDialogPayload)
    }

    override fun onError(ex: Throwable) {
        showExceptionError(ex)
    }

    /**
     * Search and jump actions become MainViewModel events. The two edit actions first ask the
     * presenter to check the server, the create, view and info actions open dialogs, and the two
     * delete actions ask for confirmation first.
     */
    override fun onCollectionListTabItemAction(action: CollectionListTabItemFragment.Action) {
        when (action) {
            is CollectionListTabItemFragment.Action.SearchHashtag -> {
                val event = (MainViewModel.Event.SearchHashtag(action.search))
                _mainViewModel.emitEvent(event)

            }
            is CollectionListTabItemFragment.Action.JumpChannel -> {
                val event = MainViewModel.Event.JumpChannel(
                    channelId = action.channelId,
                    postId = action.postId,
                    threadId = action.threadId,
                    isOpenFile = action.isOpenFile
                )
                _mainViewModel.emitEvent(event)
            }
            is CollectionListTabItemFragment.Action.CheckAndShowEditReminderPostFragment -> {
                // The edit-reminder dialog is opened only from inside this callback, so nothing
                // appears until the presenter calls back.
                _apiPresenter.fetchReminderOriginPost(
                    owner = this,
                    channelId = action.channelId,
                    postId = action.postId,
                    threadId = action.threadId
                ) {
                    onPostFetchRetrieved(action)
                }
            }
            is CollectionListTabItemFragment.Action.CheckAndShowEditSchedulePostFragment -> {
                // The Boolean passed to the callback decides between opening the edit dialog and
                // reporting an error. See onSchedulePostExistsRetrieved.
                _apiPresenter.checkSchedulePostExists(
                    owner = this,
                    cronjobId = action.cronjobId,
                ) { isExists ->
                    onSchedulePostExistsRetrieved(isExists, action)
                }
            }
            is CollectionListTabItemFragment.Action.CreateBookmark -> {
                // When the fragment is not attached, activity is null and the action is dropped
                // without a message. Every branch that opens a dialog uses the same guard.
                val activity = activity ?: return
                CreateBookmarkDialogFragment
                    .newInstance(mode = CreateBookmarkDialogFragment.Mode.Create(action.bookmarkName))
                    .tryShow(activity, childFragmentManager)
            }
            is CollectionListTabItemFragment.Action.ViewBookmark -> {
                val activity = activity ?: return
                BookmarkDialogFragment.newInstance(action.bookmarkId)
                    .tryShow(activity, childFragmentManager)
            }
            is CollectionListTabItemFragment.Action.ShowBookmarkInfoActionSheet -> {
                val activity = activity ?: return
                BookmarkInfoActionBottomSheetDialogFragment.newInstance(action.info)
                    .tryShow(activity, childFragmentManager)
            }
            is CollectionListTabItemFragment.Action.DeleteReminder -> {
                showDeleteReminderConfirm(action.postId)
            }
            is CollectionListTabItemFragment.Action.DeleteSchedulePost -> {
                showDeleteSchedulePostConfirm(action.cronjobId)
            }
        }
    }

    /**
     * The action's remindAt is passed into Edit mode, so the reminder dialog starts from the
     * current reminder time.
     */
    private fun onPostFetchRetrieved(action: CollectionListTabItemFragment.Action.CheckAndShowEditReminderPostFragment) {
        val activity = activity ?: return
        CreateReminderDialogFragment
            .newInstance(action.postId, CreateReminderDialogFragment.Mode.Edit(action.remindAt))
            .tryShow(activity, childFragmentManager)
    }

    /**
     * In each branch only TYPE_POSITIVE triggers a delete. Any other button, or an unlisted
     * request code, only clears the payload.
     */
    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (requestCode) {
            AlertRequestCode.BOOKMARK_DELETE -> {
                when (buttonType) {
                    AlertDialogFragment.TYPE_POSITIVE -> {
                        // The name is copied to a local now because the payload is set to null at
                        // the end of this method, which may happen before the delete callback
                        // runs.
                        val bookmarkName = _alertDialogPayload?.bookmarkNameForDelete ?: ""
                        _alertDialogPayload?.bookmarkIdForDelete?.let { bookmarkId ->
                            _apiPresenter.deleteBookmark(this, bookmarkId) {
                                showBookmarkDeletedSnackbar(bookmarkName)
                            }
                        }
                    }
                }
            }
            AlertRequestCode.REMINDER_DELETE -> {
                when (buttonType) {
                    AlertDialogFragment.TYPE_POSITIVE -> {
                        // This call takes no callback. The confirmation snackbar comes through
                        // onPostDeleteReminderSent instead.
                        _alertDialogPayload?.reminderPostIdForDelete?.let { postId ->
                            _apiPresenter.deletePostReminder(postId)
                        }
                    }
                }
            }
            AlertRequestCode.SCHEDULE_POST_DELETE -> {
                when (buttonType) {
                    AlertDialogFragment.TYPE_POSITIVE -> {
                        _alertDialogPayload?.schedulePostCronjobIdForDelete?.let { cronjobId ->
                            _apiPresenter.deleteSchedulePost(cronjobId)
                        }
                    }
                }
            }
            else -> Unit
        }
        // The payload is cleared for every request code and button, so a later click can never
        // reuse an earlier target.
        _alertDialogPayload = null
    }

    private fun showDeleteBookmarkConfirm(id: Long, name: String) {
        val activity = activity ?: return
        // The payload is set before the alert is shown, so the click handler can find it. It
        // replaces any delete target that was still pending.
        _alertDialogPayload = AlertDialogPayload(bookmarkIdForDelete = id, bookmarkNameForDelete = name)

        AlertDialogFragment.Builder(
            _context = activity,
            _requestCode = AlertRequestCode.BOOKMARK_DELETE
        ).setTitle(R.string.alert_delete_bookmark_title)
            .setMessage(getString(R.string.alert_delete_bookmark_message, name))
            .buildRedDeleteConfirm()
            .tryShow(activity, childFragmentManager)
    }

    private fun showDeleteReminderConfirm(postId: Long) {
        val activity = activity ?: return
        _alertDialogPayload = AlertDialogPayload(reminderPostIdForDelete = postId)

        AlertDialogFragment.Builder(
            _context = activity,
            _requestCode = AlertRequestCode.REMINDER_DELETE
        ).setTitle(R.string.delete_reminder_title)
            .setMessage(R.string.delete_reminder_confirm)
            .buildRedDeleteConfirm()
            .tryShow(activity, childFragmentManager)
    }

    private fun showDeleteSchedulePostConfirm(cronjobId: Int) {
        val activity = activity ?: return
        _alertDialogPayload = AlertDialogPayload(schedulePostCronjobIdForDelete = cronjobId)

        AlertDialogFragment.Builder(
            _context = activity,
            _requestCode = AlertRequestCode.SCHEDULE_POST_DELETE
        ).setTitle(R.string.delete_schedule_message_title)
            .setMessage(R.string.delete_schedule_message_confirm)
            .buildRedDeleteConfirm()
            .tryShow(activity, childFragmentManager)
    }

    /**
     * Gives all three delete confirms the same look: a red confirm theme, a Delete positive button
     * and a cancel negative button.
     */
    private fun AlertDialogFragment.Builder.buildRedDeleteConfirm(): AlertSupportFragment {
        return setTheme(R.style.ThemeOverlay_App_MaterialAlertDialog_RedConfirm)
            .setPositiveButton(R.string.delete)
            .setNegativeButton(android.R.string.cancel)
            .build()
    }

    /**
     * The postId is not used. The same fixed message is shown for every reminder.
     */
    override fun onPostDeleteReminderSent(postId: Long) {
        showSnackbar(R.string.reminder_has_been_removed)
    }

    /**
     * The cronjobId is not used, and a fixed message confirms the removal.
     */
    override fun onDeleteSchedulePostSent(cronjobId: Int) {
        showSnackbar(R.string.schedule_message_has_been_removed)
    }

    /**
     * Edit reopens the create-bookmark dialog in Edit mode with the bookmark info. Delete goes
     * through the same confirm flow as the other deletes.
     */
    override fun onBookmarkInfoBottomSheetAction(action: BookmarkInfoActionBottomSheetDialogFragment.Action) {
        when (action) {
            is BookmarkInfoActionBottomSheetDialogFragment.Action.Edit -> {
                val activity = activity ?: return
                CreateBookmarkDialogFragment
                    .newInstance(mode = CreateBookmarkDialogFragment.Mode.Edit(action.info))
                    .tryShow(activity, childFragmentManager)
            }
            is BookmarkInfoActionBottomSheetDialogFragment.Action.Delete -> {
                showDeleteBookmarkConfirm(action.id, action.name)
            }
        }
    }

    /**
     * When exists is false, for example because the scheduled post is gone on the server,
     * EditSchedulePostNotExistsException is passed to onError, which shows it through
     * showExceptionError.
     */
    private fun onSchedulePostExistsRetrieved(
        exists: Boolean,
        action: CollectionListTabItemFragment.Action.CheckAndShowEditSchedulePostFragment
    ) {
        if (exists) {
            showCreateSchedulePostDialogFragmentEditMode(
                action.channelId,
                action.spannable,
                action.cronjobId,
                action.fileList,
                action.sendAt
            )
        } else {
            onError(EditSchedulePostNotExistsException)
        }
    }

    private fun showCreateSchedulePostDialogFragmentEditMode(
        channelId: Int,
        spannable: ParcelableSpannable,
        cronjobId: Int,
        fileList: List<PostFile>,
        sendAt: Long
    ) {
        // The channel, text, files and send time of the scheduled post are all passed into Edit
        // mode, so the dialog opens filled with the current values.
        val activity = activity ?: return
        CreateSchedulePostDialogFragment
            .newInstance(
                channelId, spannable,
                CreateSchedulePostDialogFragment.Mode.Edit(cronjobId, fileList, sendAt)
            )
            .tryShow(activity, childFragmentManager)
    }

    /**
     * Sends the same JumpChannel event that a tab item's JumpChannel action sends.
     */
    override fun onBookmarkAction(action: BookmarkDialogFragment.Action) {
        when (action) {
            is BookmarkDialogFragment.Action.JumpChannel -> {
                val event = MainViewModel.Event.JumpChannel(
                    channelId = action.channelId,
                    postId = action.postId,
                    threadId = action.threadId,
                    isOpenFile = action.isOpenFile
                )
                _mainViewModel.emitEvent(event)
            }
        }
    }

    override fun onCreateReminderAction(action: CreateReminderDialogFragment.Action) {
        when (action) {
            CreateReminderDialogFragment.Action.ReminderSaved -> {
                showChangesSavedSnackbar()
            }
        }
    }

    internal fun onStateTypeListRetrieved(stateTypeList: List<CollectionListFragmentStateType>) {
        // Nothing happens if the pager has no adapter at that moment.
        _adapter?.addAll(stateTypeList)
    }


    /**
     * Only edits show the changes-saved snackbar. A created post triggers no feedback here.
     */
    override fun onCreateSchedulePostAction(action: CreateSchedulePostDialogFragment.Action) {
        when (action) {
            CreateSchedulePostDialogFragment.Action.PostCreated -> {}
            CreateSchedulePostDialogFragment.Action.PostEdited -> {
                showChangesSavedSnackbar()
            }
        }
    }

    override fun onCreateBookmarkAction(action: CreateBookmarkDialogFragment.Action) {
        when (action) {
            is CreateBookmarkDialogFragment.Action.Created -> {
                // Do nothing
            }
            CreateBookmarkDialogFragment.Action.Edited -> {
                showChangesSavedSnackbar()
            }
        }
    }

    private fun showChangesSavedSnackbar() {
        showSnackbar(R.string.changes_saved)
    }

    /**
     * Snackbars are positioned above the anchorSnackbar view, so _binding must still be alive when
     * this runs.
     */
    private fun showSnackbar(@StringRes textRes: Int) {
        SnackbarUtil.showAbove(_binding.anchorSnackbar, textRes)
    }

    /**
     * The bookmark name is placed into the formatted message. It falls back to an empty string if
     * the payload had no name.
     */
    private fun showBookmarkDeletedSnackbar(bookmarkName: String) {
        SnackbarUtil.showAbove(_binding.anchorSnackbar, getString(R.string.snackbar_bookmark_deleted, bookmarkName))
    }

    internal fun onStateEventRetrieved(stateTypeEvent: ListFragmentStateTypeEvent) {
    }

}
