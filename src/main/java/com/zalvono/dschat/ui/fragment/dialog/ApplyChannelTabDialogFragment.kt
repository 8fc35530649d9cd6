/*
 * Shows a dialog listing channel tabs for one channel and applies the tab the user picks.
 * newInstance stores the channel id, tab context and mode in the arguments, which the lazy
 * properties read back. After the view is created, the view model's list flow is observed and each
 * emission replaces the adapter contents. Selecting an item shows a progress dialog and sends
 * applyChannelTab through the presenter. On success the progress dialog closes, an Applied action
 * goes to the callback and the dialog dismisses. The presenter is attached on view creation and
 * detached on view destruction; errors, alert dismissal and channel disjoin events also close the
 * dialog.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import com.zalvono.dschat.R
import com.zalvono.dschat.data.event.ChannelDisjoinEvent
import com.zalvono.dschat.databinding.FragmentApplyChannelTabBinding
import com.zalvono.dschat.ext.getBooleanOrNull
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.recycler.ApplyChannelTabInfoAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.state.list.ApplyChannelTabInfo
import com.zalvono.dschat.ui.state.list.ChannelTabContext
import com.zalvono.dschat.ui.viewmodel.ApplyChannelTabViewModel
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.disjoin.ChatEventBus
import com.zalvono.dschat.util.disjoin.IChannelDisjoinPlugin
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ApplyChannelTabDialogFragment
    : BaseDialogFragment(), IChatApiView, AlertDialogFragment.DismissCallbacks, IChannelDisjoinPlugin {

    @Inject
    lateinit var _chatEventBus: ChatEventBus

    @Inject
    lateinit var _factory: ApplyChannelTabViewModel.Factory

    // Holds the injected presenter and attaches/detaches it along with the view lifecycle
    @set:Inject
    var _apiPresenter: ChatApiPresenter by object : ReadWriteProperty<Fragment, ChatApiPresenter> {
        // Null until injection sets it, so reading the presenter any earlier throws from getValue.
        private var _presenter: ChatApiPresenter? = null

        // The listener is registered while the fragment is being constructed, so it is already in
        // place by the first ON_VIEW_CREATED event and each recreated view gets the presenter
        // attached again.
        init {
            this@ApplyChannelTabDialogFragment
                .addOnEventChangedListener(ChatApiPresenter::class) { event ->
                    when (event) {
                        FragmentPresenterLifecycleEvent.ANY -> Unit
                        FragmentPresenterLifecycleEvent.ON_VIEW_CREATED ->
                            _presenter?.attachView(this@ApplyChannelTabDialogFragment)
                        // The presenter is detached and then cancelAll is called, pairing with the
                        // attach done for each new view.
                        FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> _presenter?.let {
                            it.detachView()
                            it.cancelAll()
                        }
                    }
                }
        }

        override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter {
            // Throws IllegalArgumentException if no presenter has been injected yet.
            return requireNotNull(_presenter) {}
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
            // INITIALIZED is reached by every state except DESTROYED, so only an injection after
            // the fragment is destroyed is ignored.
            if (this@ApplyChannelTabDialogFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                _presenter = value
            }
        }
    }

    private val _channelId: Int by unsafeLazy {
        // Read on first access; a bundle without "channel_id" makes requireNotNull throw there.
        requireNotNull(arguments?.getIntOrNull("channel_id")) {}
    }

    private val _channelTabContext: ChannelTabContext by unsafeLazy {
        requireNotNull(
            arguments?.let {
                // When the key is absent the value is null, and requireNotNull throws on first
                // access.
                if (it.containsKey(ARG_CHANNEL_TAB_CONTEXT)) {
                    BundleCompat.getParcelable(it, ARG_CHANNEL_TAB_CONTEXT, ChannelTabContext::class.java)
                } else {
                    null
                }
            }
        ) {}
    }

    private val _isShowMode: Boolean by unsafeLazy {
        requireNotNull(arguments?.getBooleanOrNull(ARG_IS_SHOW_MODE)) {}
    }

    private var _binding: FragmentApplyChannelTabBinding by viewBinding()
    // Looked up on each access; it is null when the recycler view holds an adapter of another
    // type.
    private val _adapter: ApplyChannelTabInfoAdapter?
        get() = _binding.recyclerView.adapter as? ApplyChannelTabInfoAdapter

    private val _viewModel: ApplyChannelTabViewModel by viewModels {
        _factory
    }

    // Resolves the callback from the parent fragment, falling back to the host context
    private val _callback: Callback? by object : ReadOnlyProperty<Fragment, Callback?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Callback? {
            // Recomputed on each read: the validated parent fragment is tried first, then the host
            // context. The result is null if neither implements Callback.
            return parentFragment?.validate() as? Callback ?: context as? Callback
        }
    }

    override val watchedChannelId: Int get() {
        return _channelId
    }

    override val channelDisjoinEventFlow: SharedFlow<ChannelDisjoinEvent> get() {
        return _chatEventBus.channelDisjoinEventFlow
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment returns the root view itself rather than
        // adding it to the container.
        _binding = FragmentApplyChannelTabBinding.inflate(inflater, container, false)
            .apply {
                setToolbar(this)
                setRecyclerView(this)
            }
        return _binding.root
    }

    private fun setToolbar(binding: FragmentApplyChannelTabBinding) {
        binding.toolbar.apply {
            setNavigationOnClickListener {
                dismissAllowingStateLoss()
            }
            // Show mode titles the dialog as showing the channel in a tab; otherwise it is titled
            // as moving the channel.
            val title = if (_isShowMode) R.string.title_show_channel_in else R.string.title_move_channel_to
            setTitle(title)
        }
    }

    private fun setRecyclerView(binding: FragmentApplyChannelTabBinding) {
        binding.recyclerView.apply {
            setHasFixedSize(true)
            adapter = ApplyChannelTabInfoAdapter { action ->
                onApplyChannelTabInfoAdapterAction(action)
            }
            layoutManager = LinearLayoutManagerWrapper(this@ApplyChannelTabDialogFragment.context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ends the observation at view destruction, and a
        // recreated view subscribes again for the same channel.
        _viewModel.getApplyChannelInfoListFlow(_channelId)
            .asLiveData()
            .observe(viewLifecycleOwner) {
                onApplyChannelInfoListRetrieved(it)
            }
    }

    internal fun onApplyChannelInfoListRetrieved(infoList: List<ApplyChannelTabInfo>) {
        // Each emission fully replaces the list and resets it, rather than applying item-level
        // changes.
        _adapter?.buildUpdate(this@ApplyChannelTabDialogFragment) {
            add(UpdateEvent.FullReplaceAndReset(infoList))
        }
    }

    internal fun onApplyChannelTabInfoAdapterAction(action: ApplyChannelTabInfoAdapter.Action) {
        when (action) {
            is ApplyChannelTabInfoAdapter.Action.Select -> {
                // This progress dialog is closed either by onApplyChannelTabSent on success or by
                // onError.
                showProgressDialog(PROGRESS_REQUEST_APPLY_CHANNEL_TAB)
                // Only this dialog's channel is sent, as a single-element list, to the selected
                // tab id.
                _apiPresenter.applyChannelTab(this, action.info.channelTabId, listOf(_channelId)) {
                    onApplyChannelTabSent(action.info)
                }
            }
        }
    }

    // Closing any alert shown by this dialog also closes the dialog itself.
    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        dismissAllowingStateLoss()
    }

    override fun onError(ex: Throwable) {
        // The progress dialog is dismissed first, and the error is shown in its completion block.
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    private fun onApplyChannelTabSent(applyChannelTabInfo: ApplyChannelTabInfo) {
        dismissProgressDialog {
            // originChannelTabId is only set for a Custom context and is 0 otherwise. For example,
            // Custom with channelTabId 12 gives 12, and any other context gives 0. With no
            // callback, the lambda returns early and the dialog stays open.
            actionAndDismiss(
                action = Action.Applied(
                    channelId = _channelId,
                    originChannelTabId = ((_channelTabContext as? ChannelTabContext.Custom))?.channelTabId.orZero(),
                    applyChannelTabInfo = applyChannelTabInfo
                ),
                callback = _callback ?: return@dismissProgressDialog
            )
        }
    }

    // The callback receives the action before the dismissal is requested.
    private fun actionAndDismiss(callback: Callback, action: Action) {
        callback.onApplyChannelTabAction(action)
        dismissAllowingStateLoss()
    }

    // Any disjoin event delivered through the plugin interface closes the dialog without notifying
    // the callback.
    override fun onChannelDisjoinEvent(event: ChannelDisjoinEvent) {
        dismissAllowingStateLoss()
    }

    interface Callback : LiveCallback {
        fun onApplyChannelTabAction(action: Action)
    }

    // Applied is the only variant; it carries the moved channel, the tab it came from and the
    // chosen target tab.
    sealed interface Action {
        data class Applied(
            val channelId: Int,
            val originChannelTabId: Long,
            val applyChannelTabInfo: ApplyChannelTabInfo
        ) : Action
    }

    companion object {
        private const val PROGRESS_REQUEST_APPLY_CHANNEL_TAB = 1
        private const val ARG_CHANNEL_TAB_CONTEXT = "channel_tab_context"
        private const val ARG_IS_SHOW_MODE = "is_show_mode"

        /**
         * Writes the three argument keys that the lazy properties require. Building the fragment
         * any other way leaves them absent, so their first read throws.
         */
        fun newInstance(channelId: Int, channelTabContext: ChannelTabContext, isShowMode: Boolean): ApplyChannelTabDialogFragment =
            ApplyChannelTabDialogFragment().apply {
                arguments = bundleOf(
                    "channel_id" to channelId,
                    ARG_CHANNEL_TAB_CONTEXT to channelTabContext,
                    ARG_IS_SHOW_MODE to isShowMode
                )
            }
    }
}
