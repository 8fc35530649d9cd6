/*
 * Shows a filterable list of chatbots in a dialog, lets the user join one or enter its channel,
 * and passes an Enter action to a callback before closing. The adapter is built in onCreateView,
 * filled through updateAddChatbotItemList once onViewCreated starts the presenter's list flow, and
 * re-filtered on each edit of the filter field. Row buttons and bottom-sheet actions both lead to
 * joinChatbot or enterChatbot. Joining shows a progress dialog tagged PROGRESS_REQUEST_ADD_CHATBOT
 * and asks the API presenter to subscribe. onChatbotInitSent or onError then closes that dialog,
 * and cancelling it cancels the "subscribe_chatbot" work.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.model.item.add.AddChatbotItem
import com.zalvono.dschat.databinding.FragmentAddChatbotBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.flexiable.AddChatbotAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChatbotBottomSheetDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IAddChatbotMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.AddChatbotPresenter
import com.zalvono.dschat.ui.state.conversation.AddChatbotInfo
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject

class AddChatbotDialogFragment : BaseDialogFragment(),
    AddChatbotBottomSheetDialogFragment.Callback,
    IAddChatbotMvpView, IChatApiView {

    companion object {
        private val TAG = AddChatbotDialogFragment::class.simpleName ?: ""

        /**
         * Passed to showProgressDialog and matched again in onProgressCancelRequest, so cancelling
         * that progress dialog can be traced back to the subscription request.
         */
        private const val PROGRESS_REQUEST_ADD_CHATBOT = 1


        fun newInstance(): AddChatbotDialogFragment = AddChatbotDialogFragment().apply {
            arguments = Bundle()
        }
    }


    sealed class Action {
        data class Enter(val channelId: Int) : Action()

        /**
         * Together with sealed, the private constructor limits subclasses to the nested ones, so
         * Enter is the only action a Callback can receive.
         */
        private constructor()
    }


    interface Callback : LiveCallback {

        fun onAddChatbotDialogAction(action: Action)
    }


    //region Presenter
    @Inject
    lateinit var _userEntry: UserEntry

    /**
     * The property is delegated and has no backing field, so injection has to go through the
     * delegate's setter.
     */
    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    @set:Inject
    var _presenter: AddChatbotPresenter by presenterBinding()
    //endregion

    //region View
    private var _binding: FragmentAddChatbotBinding by viewBinding()

    /**
     * Nullable: when no callback can be resolved, enterChatbot still dismisses the dialog, but the
     * Enter action goes nowhere.
     */
    private val _callback: Callback? by liveCallback<Callback>()

    /**
     * Read from the RecyclerView on each access; it is null before setRecyclerView runs or if some
     * other adapter type is set.
     */
    private val _addChatbotAdapter: AddChatbotAdapter?
        get() = _binding.recyclerView.adapter as? AddChatbotAdapter
    //endregion


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must be assigned first, because the three setup calls below all read views
        // from it.
        _binding = FragmentAddChatbotBinding.inflate(inflater, container, false)

        setToolbar(_binding)
        setRecyclerView(_binding)
        setEditTextChangeListener(_binding)

        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Items arrive later through updateAddChatbotItemList, not as a return value.
        _presenter.flowOnChatbotItemList()

        _binding.filter.requestFocus()
    }

    private fun setToolbar(binding: FragmentAddChatbotBinding) {
        // Closing this way does not throw if the fragment state has already been saved.
        binding.toolbar.setNavigationOnClickListener { dismissAllowingStateLoss() }
    }

    private fun setRecyclerView(binding: FragmentAddChatbotBinding) {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManagerWrapper(context)
            // The count callback drives the empty view, and the click callback routes each button
            // to onAdapterItemClick.
            adapter = AddChatbotAdapter(
                this@AddChatbotDialogFragment,
                _userEntry,
                ::onAdapterItemClick,
                ::onAdapterItemCountChange
            )
        }
    }

    private fun setEditTextChangeListener(binding: FragmentAddChatbotBinding) {
        binding.filter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //no-op
            }

            override fun afterTextChanged(s: Editable?) {
                _addChatbotAdapter?.filter(s.toString())
            }
        })
    }

    private fun onAdapterItemClick(event: AddChatbotAdapter.ClickEvent) {
        // Returns early when there is no adapter or when the clicked position does not hold an
        // AddChatbotItem.
        val addChatbotItem = _addChatbotAdapter?.let { adapter ->
            val addChatbotItem = adapter.getItem(event.position) as? AddChatbotItem
            addChatbotItem
        } ?: return

        when (event) {
            is AddChatbotAdapter.ClickEvent.ActionJoinClick -> {
                // Joining is valid only for a NotSubscribe item. Any other state is logged as an
                // IllegalArgumentException instead of being thrown, so the click has no effect.
                if (addChatbotItem.info is AddChatbotInfo.NotSubscribe) {
                    joinChatbot(addChatbotItem.info.chatbotId)
                } else {
                    val errorMessage = "onAdapterItemClick() failed: $addChatbotItem info is subscribed"
                    LoggerUtil.e(TAG, IllegalArgumentException(errorMessage))
                }
            }
            is AddChatbotAdapter.ClickEvent.ActionEnterClick -> {
                // Entering needs Subscribed info, because only that state carries the channelId to
                // open.
                if (addChatbotItem.info is AddChatbotInfo.Subscribed) {
                    enterChatbot(addChatbotItem.info.channelId)
                } else {
                    val errorMessage = "onAdapterItemClick() failed: $addChatbotItem info is not subscribed"
                    LoggerUtil.e(TAG, IllegalArgumentException(errorMessage))
                }
            }
            is AddChatbotAdapter.ClickEvent.ActionBottomSheetClick -> {
                // The sheet needs an attached activity. Its Join or Enter choice comes back
                // through onAddChatBottomSheetAction.
                activity?.let { activity ->
                    AddChatbotBottomSheetDialogFragment.newInstance(addChatbotItem.info, addChatbotItem.description)
                        .tryShow(activity, childFragmentManager)
                }
            }
        }
    }

    override fun onChatbotInitSent(channelId: Int) {
        // The progress dialog opened by joinChatbot is closed first, and entering the channel then
        // closes this dialog too.
        dismissProgressDialog { enterChatbot(channelId) }
    }

    private fun onAdapterItemCountChange(count: Int) {
        // For example, a filter that matches nothing gives a count of 0, which shows the empty
        // view.
        _binding.emptyViewStub.visibility = if (count == 0) View.VISIBLE else View.GONE
    }

    override fun updateAddChatbotItemList(itemList: List<AddChatbotItem>) {
        _addChatbotAdapter?.updateItemList(itemList)
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        when (requestId) {
            PROGRESS_REQUEST_ADD_CHATBOT -> {
                // Stops the API presenter's work registered under this key, which is the request
                // started by joinChatbot.
                _apiPresenter.cancelDisposable("subscribe_chatbot")
            }
        }
    }

    override fun onError(ex: Throwable) {
        // Any pending progress dialog is closed before the error is shown, so the two never
        // overlap.
        dismissProgressDialog { showExceptionError(ex) }
    }

    /**
     * Sheet actions take the same join and enter paths as the row buttons, but without the state
     * checks done in onAdapterItemClick.
     */
    override fun onAddChatBottomSheetAction(action: AddChatbotBottomSheetDialogFragment.Action) {
        when (action) {
            is AddChatbotBottomSheetDialogFragment.Action.Join -> joinChatbot(action.chatbotId)
            is AddChatbotBottomSheetDialogFragment.Action.Enter -> enterChatbot(action.channelId)
        }
    }

    private fun enterChatbot(channelId: Int) {
        // The callback is notified before dismissal, while the fragment is still attached.
        _callback?.onAddChatbotDialogAction(Action.Enter(channelId))
        dismissAllowingStateLoss()
    }

    private fun joinChatbot(chatbotId: Int) {
        // The progress dialog is shown before the request starts, so a cancel from it can reach
        // onProgressCancelRequest.
        showProgressDialog(PROGRESS_REQUEST_ADD_CHATBOT)
        _apiPresenter.subscribeChatbot(chatbotId)
    }
}
