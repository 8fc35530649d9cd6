/*
 * A dialog lets the user type or pick a hashtag for a post and submits it through
 * ChatApiPresenter. Each edit is checked, enables or disables the toolbar's done item, and is
 * passed to HashtagViewModel as a search keyword. The view model's hashtag list flow refills the
 * RecyclerView, and tapping an entry copies it back into the field. On done, a progress dialog is
 * shown and the presenter sends the hashtag; on success the view model is told, the callback
 * receives HashtagAdded, and the dialog closes. The presenter is attached once the view is
 * created, and detached and cancelled when the view is destroyed.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.databinding.FragmentHashtagBinding
import com.zalvono.dschat.ext.deleteNewLineIfExists
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.sendBackPress
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.recycler.HashtagAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.viewmodel.HashtagViewModel
import com.zalvono.dschat.util.ChatUtil
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class HashtagDialogFragment :
    BaseDialogFragment(),
    IChatApiView,
    HashtagAdapter.Callback {

    companion object {
        private const val PROGRESS_REQUEST_SET_HASHTAG = 1
        /**
         * The ids travel in the arguments bundle under "channel_id" and "post_id", so the fragment
         * can be recreated without constructor parameters.
         */
        fun newInstance(channelId: Long, postId: Long): HashtagDialogFragment {
            val ret = HashtagDialogFragment()
            val args = Bundle()
            args.putLong("channel_id", channelId)
            args.putLong("post_id", postId)

            ret.arguments = args
            return ret
        }
    }

    @Inject
    lateinit var _factory: HashtagViewModel.Factory

    private val _viewModel: HashtagViewModel by viewModels { _factory }

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    /**
     * The injected presenter is held by an anonymous delegate that also listens to this fragment's
     * presenter lifecycle events, keyed by ChatApiPresenter::class; reading the property before
     * injection fails in requireNotNull.
     */
    @set:Inject
    var _apiPresenter: ChatApiPresenter
        by object : ReadWriteProperty<Fragment, ChatApiPresenter> {
            private var _presenter: ChatApiPresenter? = null

            init {
                // Attach the presenter while the fragment's view exists
                this@HashtagDialogFragment
                    .addOnEventChangedListener(ChatApiPresenter::class) { event ->
                        when (event) {
                            FragmentPresenterLifecycleEvent.ANY -> Unit
                            // Attaching only once the view exists lets presenter callbacks such as
                            // onError touch _binding.
                            FragmentPresenterLifecycleEvent.ON_VIEW_CREATED ->
                                _presenter?.attachView(this@HashtagDialogFragment)
                            // Detaching and cancelling here stops pending requests from calling
                            // back into a destroyed view.
                            FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW ->
                                _presenter?.let {
                                    it.detachView()
                                    it.cancelAll()
                                }
                        }
                    }
            }

            override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter =
                requireNotNull(_presenter) {}

            override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
                // isAtLeast(INITIALIZED) is false only in DESTROYED, so an injection arriving
                // after destruction is ignored.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    _presenter = value
                }
            }
        }

    private var _binding by viewBinding<FragmentHashtagBinding>()

    // Parent fragment first, then the hosting context
    private val _callback: Callback? by ReadOnlyProperty<Fragment, Callback?> { _, _ ->
        (parentFragment?.validate() as? Callback) ?: (context as? Callback)
    }

    /**
     * This is read back from the RecyclerView, so it needs the view to exist and is null if
     * another adapter type is set.
     */
    private val _adapter: HashtagAdapter?
        get() = _binding.recyclerView.adapter as? HashtagAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FragmentHashtagBinding.inflate(inflater, container, false).apply {
            setToolbar(this)
            setRecyclerView(this)
            // The binding is stored before the watcher is added, because onAfterInputChanged reads
            // _binding.
            _binding = this
            _binding.hashtag.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s ?: return
                    onAfterInputChanged(s)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        return _binding.root
    }

    private fun setToolbar(binding: FragmentHashtagBinding) {
        binding.toolbar.setNavigationOnClickListener { sendBackPress() }
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.done -> done()
            }
            true
        }
    }

    private fun setRecyclerView(binding: FragmentHashtagBinding) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = HashtagAdapter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _viewModel.hashtagListStateFlow.launchCollectInLifecycle(viewLifecycleOwner) {
            // Every list emitted by the flow replaces the adapter's whole content rather than
            // merging into it.
            _adapter?.buildUpdate(this) {
                add(UpdateEvent.FullReplaceAndReset(it))
            }
        }

        _binding.hashtag.requestFocus()
    }

    private fun onAfterInputChanged(s: Editable) {
        // Newlines are stripped in place first, so the checks below see single-line text.
        s.deleteNewLineIfExists()
        val text = s.toString()
        // A non-empty text that passes validateHashtag and has no space enables done. An empty
        // text that passes clears the error but keeps done disabled. Anything else, for example "a
        // b", shows the invalid-name error and disables done.
        val enable =
            if (ChatUtil.validateHashtag(text) && !text.contains(" ")) {
                if (text.isEmpty()) {
                    _binding.hashtagInputLayout.error = null
                    false
                } else {
                    _binding.hashtagInputLayout.error = null
                    true
                }
            } else {
                _binding.hashtagInputLayout.error =
                    getString(R.string.error_invalid_hashtag_name)
                false
            }
        // findItem can return null when the menu has no done item, hence the safe call.
        _binding.toolbar.menu.findItem(R.id.done)?.isEnabled = enable

        // The keyword is sent even when the text is invalid, so the suggestions keep following the
        // field.
        _viewModel.setSearchKeyword(text)
    }

    override fun onSelectHashtag(hashtag: String) {
        _binding.hashtag.setText(hashtag)
        // setText fires the watcher, so a picked hashtag is validated and searched like typed
        // text; the cursor is then moved to its end.
        _binding.hashtag.setSelection(hashtag.length)
    }

    private fun done() {
        val hashtag = _binding.hashtag.text?.toString()
        // This guards an empty field even though the done item is normally disabled for it.
        if (hashtag.isNullOrEmpty()) return
        // The request id ties this progress dialog to the PROGRESS_REQUEST_SET_HASHTAG case in
        // onProgressCancelRequest.
        showProgressDialog(PROGRESS_REQUEST_SET_HASHTAG)
        _apiPresenter.setHashtag(
            this,
            _viewModel.postId,
            hashtag
        ) { onPostSetHashtagSent(hashtag) }
    }

    private fun onPostSetHashtagSent(hashtag: String) {
        // The success steps run inside the dismiss callback, and dismissAllowingStateLoss avoids
        // an exception if the fragment state was already saved.
        dismissProgressDialog {
            _viewModel.addChannelHashtag(hashtag)
            _callback?.onHashtagAction(Action.HashtagAdded(_viewModel.postId))
            dismissAllowingStateLoss()
        }
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        when (requestId) {
            PROGRESS_REQUEST_SET_HASHTAG -> {
                // Cancelling the progress dialog cancels the presenter's disposable named
                // "set_post_hashtag", which is the request started in done.
                _apiPresenter.cancelDisposable("set_post_hashtag")
            }
            else -> {
                // Do nothing
            }
        }
    }

    override fun onError(ex: Throwable) {
        // On failure only the progress dialog closes, so the hashtag dialog stays open with the
        // user's text.
        dismissProgressDialog { showExceptionError(ex) }
    }

    /**
     * Because Action is sealed, a callback can handle it with an exhaustive when.
     */
    sealed interface Action {
        data class HashtagAdded(val postId: Long) : Action
    }

    interface Callback : LiveCallback {
        fun onHashtagAction(action: Action)
    }
}
