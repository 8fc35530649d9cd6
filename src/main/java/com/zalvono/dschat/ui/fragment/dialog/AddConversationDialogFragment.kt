/*
 * Shows a dialog where the user picks people as removable chips from an autocomplete field, then
 * opens an existing chat or creates a one-on-one or group chat with them. Each chip change
 * rebuilds the filters and sends a filter event through a conflated channel that the presenter
 * consumes; the presenter answers with item lists and a chat-menu event. The menu action either
 * enters a channel directly or calls the API presenter behind a progress dialog, and success
 * reports back through the callback before dismissing. Both presenters sit in PresenterBinding
 * delegates that attach them when the view is created and detach and cancel them when it is
 * destroyed.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.model.item.add.conversation.AbstractAddConversationItem
import com.zalvono.dschat.databinding.FragmentAddConversationBinding
import com.zalvono.dschat.ext.deleteNewLineIfExists
import com.zalvono.dschat.ext.sendSafely
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.InputUserAutoCompleteAdapter
import com.zalvono.dschat.ui.adapter.flexiable.AddConversationAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.helper.ChipGroupInputUserHelper
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IAddConversationMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.AddConversationPresenter
import com.zalvono.dschat.ui.state.conversation.add.InputUser
import com.zalvono.dschat.widget.RecyclerViewTouchListener
import com.zalvono.dschat.widget.chip.ChipGroupInputView
import com.zalvono.dschat.widget.chip.RemovableChip
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class AddConversationDialogFragment : BaseDialogFragment(),
    RecyclerViewTouchListener.OnItemClickListener,
    IAddConversationMvpView, IChatApiView {

    companion object {
        private val TAG: String = AddConversationDialogFragment::class.simpleName ?: ""

        /**
         * Request ids are handed to showProgressDialog and matched again in
         * onProgressCancelRequest to pick which pending create call to cancel, so they must stay
         * distinct.
         */
        private const val PROGRESS_REQUEST_ADD_ANONYMOUS = 1
        private const val PROGRESS_REQUEST_ADD_GROUP = 2


        fun newInstance() = AddConversationDialogFragment().apply {
            arguments = Bundle()
        }
    }

    // If filter event raised by autocomplete filter
    // Then update the empty view visibility
    private var autoCompleteCount: Int = 0

    @Inject
    lateinit var _userEntry: UserEntry
    /**
     * The injected setter goes through PresenterBinding; reading the property before injection
     * throws from requireNotNull.
     */
    @set:Inject
    var _apiPresenter: ChatApiPresenter by PresenterBinding(this, this, ChatApiPresenter::class)
    @set:Inject
    var _presenter: AddConversationPresenter by PresenterBinding(this, this, AddConversationPresenter::class)

    private var binding by viewBinding<FragmentAddConversationBinding>()
    /**
     * Conflated, so only the newest filter event is kept; rapid chip changes collapse into the
     * last one before the presenter reads it.
     */
    private val filterEventChannel: Channel<IAddConversationMvpView.FilterEvent> =
        Channel<IAddConversationMvpView.FilterEvent>(
            Channel.CONFLATED
        )

    // Callback is taken from the parent fragment first, then from the hosting context
    private val callback: Callback? by ReadOnlyProperty<AddConversationDialogFragment, Callback?> { _, _ ->
        parentFragment?.validate() as? Callback ?: context as? Callback
    }
    private val chipGroupInputUserHelper = ChipGroupInputUserHelper()
    override val dialogThemeRes: Int by unsafeLazy { R.style.Theme_App_DialogWhenLarge_FilledBoxChip }

    sealed class Action {
        data class Enter(val channelId: Int) : Action()
    }

    interface Callback : LiveCallback {
        fun onAddConversationAction(action: Action)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned first because every setup call below reads it; the chat
        // menu item starts disabled until the presenter sends a menu event.
        binding = FragmentAddConversationBinding.inflate(inflater, container, false)

        setupToolbar()
        setupAutoCompleteTextView()
        setupChipGroupListener()
        setupRecyclerView()
        setChatMenuItem()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the created view or the dialog window, which is why this runs here rather than in
        // onCreateView.
        setupChipGroupInputUserHelper(view)

        chipGroup.autoCompleteTextView.requestFocus()

        // The presenter collects the filter channel; the AsUsual event sent below loads the
        // unfiltered list, and the conflated channel holds it until collection starts.
        _presenter.flowOnItemList(filterEventChannel.receiveAsFlow())
        // The adapter was set in setupRecyclerView, so its selection flow can be handed to the
        // presenter here.
        addConversationAdapter?.selectedItemFlow?.let { _presenter.flowOnAdapterSelectedItem(it) }

        filterEventChannel.sendWithLifecycle(IAddConversationMvpView.FilterEvent.AsUsual)
    }

    private fun setupChipGroupInputUserHelper(view: View) {
        // On newer platforms the fragment's own view gets the keyboard listener; otherwise the
        // dialog's decor view is used, and nothing is set if the dialog or window is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Set keyboard listener to its rootView
            chipGroupInputUserHelper.setFirstInitAndKeyboardListener(view, chipGroup)
        } else {
            // Set keyboard listener to dialog rootView
            dialog?.window?.decorView?.let { rootView ->
                chipGroupInputUserHelper.setFirstInitAndKeyboardListener(rootView, chipGroup)
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { dismissAllowingStateLoss() }
    }

    private fun setupAutoCompleteTextView() {
        chipGroup.autoCompleteTextView.apply {
            setAdapter(
                InputUserAutoCompleteAdapter(
                    context,
                    this@AddConversationDialogFragment,
                    _userEntry
                )
            )
            // Only InputUser entries become chips, and any other item is ignored. Clearing the
            // text then fires afterTextChanged, which refreshes both visibilities.
            setOnItemClickListener { parent, _, position, _ ->
                val pickedChipObj = parent.getItemAtPosition(position)
                if (pickedChipObj is InputUser) {
                    chipGroup.addRemovableChip(pickedChipObj)
                    // Clear auto complete text view text after adding a chip
                    editableText.clear()
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // Newlines are stripped from the query before the visibility checks read it.
                    s?.deleteNewLineIfExists()
                    updateRecyclerViewVisibility()
                    updateEmptyViewVisibility()
                }
            })
            // Keeps the last match count so the empty view can show when a query is typed but
            // matches nothing.
            setOnFilterCompleteListener { count ->
                autoCompleteCount = count
                updateEmptyViewVisibility()
            }
        }
    }

    private fun setupChipGroupListener() {
        chipGroup.setOnChipAddedListener { onChipCountChanged() }
        chipGroup.setOnChipRemovedListener { onChipCountChanged() }
    }

    /**
     * Runs on every add or remove. It hides chosen users from the autocomplete, filters the item
     * list, sends a new filter event, reselects the first item and refreshes visibility.
     */
    private fun onChipCountChanged() {
        chipGroupInputUserHelper.showDropDownIfChipEmpty(chipGroup)
        val chipList = chipGroup.getChipList<InputUser>()
        autocompleteAdapter?.setExcludedInputUserList(chipList)
        addConversationAdapter?.filter(chipList)
        updateAutoCompleteUserList(chipList)
        addConversationAdapter?.selectFirstAddConversationItem()

        updateRecyclerViewVisibility()
        updateEmptyViewVisibility()
    }

    private fun updateAutoCompleteUserList(userList: List<InputUser>) {
        if (userList.isEmpty()) {
            filterEventChannel.sendWithLifecycle(IAddConversationMvpView.FilterEvent.AsUsual)
            return
        }

        // The filter mode is chosen by the first chip alone. For example, chips [activated A,
        // inactive B] send OnlyActivated, while inactive chips with ids 5 and 7 send
        // MustIncluded({5, 7}).
        val activatedOrNot = userList.first().isActivated
        if (activatedOrNot) {
            filterEventChannel.sendWithLifecycle(IAddConversationMvpView.FilterEvent.OnlyActivated)
        } else {
            val mustIncludeUserIdSet = userList.map { it.userId }.toSet()
            filterEventChannel.sendWithLifecycle(
                IAddConversationMvpView.FilterEvent.MustIncluded(
                    mustIncludeUserIdSet
                )
            )
        }
    }

    private fun updateRecyclerViewVisibility() {
        // The list shows only with no typed query and at least one chip; one chip plus the text
        // "jo" hides it so the dropdown is used instead.
        binding.recyclerView.isVisible = autocompleteText.isEmpty() && !chipGroup.isChipListEmpty
    }

    private fun updateEmptyViewVisibility() {
        // Visible when a query is typed and the last filter produced zero or fewer matches.
        binding.emptyView.isVisible = autoCompleteCount <= 0 && autocompleteText.isNotEmpty()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManagerWrapper(context)
            adapter = AddConversationAdapter(this@AddConversationDialogFragment, _userEntry)
            addOnItemTouchListener(RecyclerViewTouchListener(context, this, this@AddConversationDialogFragment))
            // Starts the adapter with an empty chip list.
            addConversationAdapter?.filter(emptyList())
        }
    }

    private fun setChatMenuItem() {
        chatMenuItem?.isEnabled = false
    }

    /**
     * Each event replaces the menu item's click listener, so only the latest event decides what
     * the click does.
     */
    override fun onChatMenuItemEventRetrieved(event: IAddConversationMvpView.MenuChatEvent) {
        when (event) {
            is IAddConversationMvpView.MenuChatEvent.ChatExist -> chatMenuItem?.apply {
                isEnabled = true
                setOnMenuItemClickListener {
                    enterChannelAndDismiss(event.channelId)
                    return@setOnMenuItemClickListener true
                }
            }
            IAddConversationMvpView.MenuChatEvent.CreateNewOneOnOne -> chatMenuItem?.apply {
                isEnabled = true
                setOnMenuItemClickListener {
                    // With no chips the click is consumed and nothing happens.
                    val userId: Int = chipGroup.getChipList<InputUser, Int> { inputUser -> inputUser.userId }.firstOrNull()
                        ?: return@setOnMenuItemClickListener true

                    // The progress id lets a cancel target this call; the result comes back
                    // through onAnonymousCreateSent or onError.
                    showProgressDialog(PROGRESS_REQUEST_ADD_ANONYMOUS)
                    _apiPresenter.createAnonymous(userId)
                    return@setOnMenuItemClickListener true
                }
            }
            IAddConversationMvpView.MenuChatEvent.CreateNewGroup -> chatMenuItem?.apply {
                isEnabled = true
                setOnMenuItemClickListener {
                    val userIds: List<Int> = chipGroup.getChipList<InputUser, Int> { inputUser -> inputUser.userId }
                    showProgressDialog(PROGRESS_REQUEST_ADD_GROUP)
                    _apiPresenter.createGroup(userIds)
                    return@setOnMenuItemClickListener true
                }
            }
            // The previous click listener stays attached, but the item is disabled.
            IAddConversationMvpView.MenuChatEvent.Disabled -> chatMenuItem?.apply {
                isEnabled = false
            }
        }
    }

    private fun enterChannelAndDismiss(channelId: Int) {
        // If no callback is found, the dialog still dismisses without reporting the channel.
        callback?.onAddConversationAction(Action.Enter(channelId))
        dismissAllowingStateLoss()
    }

    override fun onSelfUserRetrieved(self: InputUser) {
        addConversationAdapter?.selfInputUser = self
    }

    override fun updateUserList(userList: List<InputUser>) {
        autocompleteAdapter?.setInputUserList(userList)
        // The helper may open the dropdown the first time users arrive.
        chipGroupInputUserHelper.showDropdownIfFirstInit(lifecycleScope, chipGroup)

        // Chips are swapped for the fresh InputUser with the same userId so they show updated
        // data; non-InputUser chips and chips with no match are kept unchanged.
        val chipMap = userList.associateBy { it.userId }
        chipGroup.replaceAllChips { chip: RemovableChip ->
            if (chip !is InputUser) return@replaceAllChips chip

            chipMap[chip.userId] ?: chip
        }
    }

    override fun updateItemList(itemList: List<AbstractAddConversationItem>) {
        addConversationAdapter?.updateItemList(itemList)
    }

    override fun onAnonymousCreateSent(channelId: Int) {
        // The progress dialog closes first, and entering the channel runs in its completion
        // lambda.
        dismissProgressDialog { enterChannelAndDismiss(channelId) }
    }

    override fun onGroupCreateSent(channelId: Int) {
        dismissProgressDialog { enterChannelAndDismiss(channelId) }
    }

    override fun onItemClicked(view: View, position: Int) {
        super.onItemClicked(view, position)
        // Marks the tapped row as the selected item in the adapter.
        addConversationAdapter?.updateSelectItem(position)
    }

    /**
     * Sends from lifecycleScope, so a pending send is cancelled along with the fragment's
     * lifecycle.
     */
    private fun <T> Channel<T>.sendWithLifecycle(item: T) = lifecycleScope.launch {
        sendSafely(item)
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)

        // Each id maps to the key of the matching API call; a null or unknown id cancels nothing.
        when (requestId) {
            PROGRESS_REQUEST_ADD_ANONYMOUS -> _apiPresenter.cancelDisposable("anonymous_create")
            PROGRESS_REQUEST_ADD_GROUP -> _apiPresenter.cancelDisposable("group_create")
        }
    }

    override fun onError(ex: Throwable) {
        // Closes any open progress dialog before showing the error.
        dismissProgressDialog { showExceptionError(ex) }
    }

    /**
     * These getters read the binding on each access, so they are valid only while the view exists.
     */
    private val chipGroup: ChipGroupInputView
        get() = binding.chipGroupInputView

    private val autocompleteText: Editable
        get() = chipGroup.autoCompleteTextView.text

    private val autocompleteAdapter: InputUserAutoCompleteAdapter?
        get() = chipGroup.autoCompleteTextView.adapter as? InputUserAutoCompleteAdapter

    private val addConversationAdapter: AddConversationAdapter?
        get() = binding.recyclerView.adapter as? AddConversationAdapter

    /**
     * Null if the toolbar menu has no item with this id; callers use safe calls.
     */
    private val chatMenuItem: MenuItem?
        get() = binding.toolbar.menu.findItem(R.id.chat)

}

// Holds an injected presenter and attaches/detaches it following the fragment's view lifecycle
private class PresenterBinding<P : BaseCoroutinePresenter<*>>(
    private val fragment: Fragment,
    mvpView: IBaseMvpView,
    presenterClass: KClass<P>
) : ReadWriteProperty<Fragment, P> {

    /**
     * Stays null until the injected setter stores a value.
     */
    private var presenter: P? = null

    /**
     * The fragment must implement the observer interface, or the cast throws. Listeners are
     * registered per presenter class.
     */
    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(presenterClass) { event ->
            when (event) {
                FragmentPresenterLifecycleEvent.ANY -> Unit
                // If injection has not happened yet, the presenter is null and nothing is
                // attached.
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    @Suppress("UNCHECKED_CAST")
                    (presenter as BaseCoroutinePresenter<IBaseMvpView>?)?.attachView(mvpView)
                }
                // Detaching and cancelling here keeps the presenter's coroutines from outliving
                // the view.
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> presenter?.let {
                    it.detachView()
                    it.cancelAll()
                }
            }
        }
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: P) {
        // The value is stored unless the fragment is DESTROYED, the only state below INITIALIZED.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            presenter = value
        }
    }

    /**
     * Throws IllegalArgumentException when read before a value was stored.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): P = requireNotNull(presenter) {}
}
