/*
 * Lets the user rename a group conversation, identified by a channel id, starting from its current
 * name and a default name passed as arguments. View setup wires the toolbar's save item and the
 * name field. Each edit strips newlines and revalidates, and save is enabled only when the trimmed
 * text passes ChatUtil.validateGroupName and differs from the stored name. Saving shows a progress
 * dialog and asks the injected presenter to set the name; its callbacks then close the dialog or
 * show the error.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentEditConversationBinding
import com.zalvono.dschat.ext.deleteNewLineIfExists
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.sendBackPress
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.util.ChatUtil
import javax.inject.Inject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class EditConversationDialogFragment : BaseDialogFragment(), IChatApiView {
    // Attaches the presenter while the fragment's view exists and releases it when the view is destroyed.
    @set:Inject
    var _apiPresenter: ChatApiPresenter by object : ReadWriteProperty<Fragment, ChatApiPresenter> {
        // Stays null until injection runs, so reading _apiPresenter before then fails in
        // requireNotNull.
        private var presenter: ChatApiPresenter? = null

        init {
            this@EditConversationDialogFragment
                .addOnEventChangedListener(ChatApiPresenter::class) { event ->
                    when (event) {
                        FragmentPresenterLifecycleEvent.ANY -> Unit
                        FragmentPresenterLifecycleEvent.ON_VIEW_CREATED ->
                            presenter?.attachView(this@EditConversationDialogFragment)
                        // Detaching and cancelling here keeps pending requests from calling back
                        // into a destroyed view.
                        FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> presenter?.let {
                            it.detachView()
                            it.cancelAll()
                        }
                    }
                }
        }

        override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter =
            requireNotNull(presenter) {}

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
            // INITIALIZED is the lowest state other than DESTROYED, so only an assignment after
            // destruction is ignored.
            if (this@EditConversationDialogFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                presenter = value
            }
        }
    }

    private var binding by viewBinding<FragmentEditConversationBinding>()

    /**
     * These arguments are set by newInstance; if one is missing, the first read throws.
     */
    private val channelId by unsafeLazy { requireNotNull(arguments?.getIntOrNull(ARG_CHANNEL_ID)) {} }
    private val name by unsafeLazy { requireNotNull(arguments?.getString(ARG_NAME)) {} }
    private val defaultName by unsafeLazy { requireNotNull(arguments?.getString(ARG_DEFAULT_NAME)) {} }

    /**
     * True means the conversation has no custom name, so the field starts empty and shows the
     * default only as a hint.
     */
    private val isUseDefaultName
        get() = name == defaultName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEditConversationBinding.inflate(inflater, container, false)
            .configTitleBar()
            .configAvatar()

        return binding.root
    }

    private fun FragmentEditConversationBinding.configTitleBar() = apply {
        toolbar.setNavigationOnClickListener { sendBackPress() }
        // Save starts disabled; only validateInput enables it, after the first edit.
        val saveItem = toolbar.menu.findItem(R.id.save)?.apply { isEnabled = false }
        saveItem?.setOnMenuItemClickListener {
            val newName = name.text?.trim().orEmpty()
            // Only while the default name is in use is a blank entry skipped; a custom-named group
            // can submit an empty name.
            if (!isUseDefaultName || newName.isNotEmpty()) {
                showProgressDialog(PROGRESS_REQUEST_SET_NAME)
                _apiPresenter.setGroupName(channelId, newName)
            }
            // Returning true marks the click as handled.
            true
        }
    }

    private fun FragmentEditConversationBinding.configAvatar() = apply {
        name.setOnFocusChangeListener { _, hasFocus ->
            name.hint = if (hasFocus && name.text.isNullOrEmpty()) {
                defaultName
            } else {
                null
            }
        }
        // Prefills the custom name and puts the cursor at its end. With the default name in use,
        // the field is left empty and focused instead.
        if (!isUseDefaultName) {
            name.setText(this@EditConversationDialogFragment.name)
            name.setSelection(this@EditConversationDialogFragment.name.length)
        } else {
            name.requestFocus()
        }
        name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Unlike the focus listener, this sets the hint on every edit whether or not the
                // field is focused.
                this@configAvatar.name.hint = if (s.isNullOrEmpty()) {
                    defaultName
                } else {
                    null
                }
                if (s != null) {
                    // Newlines are removed first, so validation sees single-line text.
                    s.deleteNewLineIfExists()
                    validateInput()
                }
            }
        })
    }

    internal fun validateInput() {
        val newName = binding.name.text?.trim().orEmpty()
        val validateGroupName = ChatUtil.validateGroupName(newName)
        binding.titleInputLayout.error = if (validateGroupName) {
            null
        } else {
            getString(R.string.invalid_group_name_format)
        }
        // Example: with name "Team" and a different default, typing "Team " trims to "Team" and
        // leaves save disabled. With the default name in use, any valid non-empty text enables
        // save.
        val isNameChanged = if (isUseDefaultName) {
            newName.isNotEmpty()
        } else {
            name != newName
        }
        binding.toolbar.menu.findItem(R.id.save).isEnabled = isNameChanged && validateGroupName
    }

    companion object {
        private const val PROGRESS_REQUEST_SET_NAME = 0

        private const val ARG_CHANNEL_ID = "channel_id"
        private const val ARG_NAME = "name"
        private const val ARG_DEFAULT_NAME = "default_name"
        private val TAG: String? = EditConversationDialogFragment::class.simpleName

        /**
         * Bundles the three values that the lazy properties later require.
         */
        fun newInstance(channelId: Int, name: String, defaultName: String) =
            EditConversationDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CHANNEL_ID, channelId)
                    putString(ARG_NAME, name)
                    putString(ARG_DEFAULT_NAME, defaultName)
                }
            }
    }

    override fun onGroupNameSetSent(channelId: Int) {
        // Allowing state loss lets the dialog close even if the result arrives after the fragment
        // state was saved.
        dismissProgressDialog { dismissAllowingStateLoss() }
    }

    override fun onError(ex: Throwable) {
        dismissProgressDialog { showExceptionError(ex) }
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        when (requestId) {
            // Cancelling the rename's progress dialog also cancels the presenter's work stored
            // under this key.
            PROGRESS_REQUEST_SET_NAME -> _apiPresenter.cancelDisposable("set_group_name")
        }
    }
}
