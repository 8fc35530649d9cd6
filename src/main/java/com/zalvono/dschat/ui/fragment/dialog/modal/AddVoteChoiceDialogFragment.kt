/*
 * Asks for a new vote option name and rejects one already in the option list passed as an
 * argument. Each edit is trimmed into a state flow, which is saved across recreation and observed
 * to set an error and enable the Add button. Add sends a Done action with the current name to the
 * callback, then dismisses. Build it through newInstance so the list argument exists.
 */
package com.zalvono.dschat.ui.fragment.dialog.modal

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentAddVoteChoiceBinding
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class AddVoteChoiceDialogFragment : BaseDialogFragment() {

    private var _binding: FragmentAddVoteChoiceBinding by viewBinding()

    /**
     * Looked up on every read: the parent fragment first, then the host context; null when neither
     * implements Callback.
     */
    private val _callback: Callback? by object : ReadOnlyProperty<Fragment, Callback?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Callback? =
            (parentFragment?.validate() as? Callback) ?: (context as? Callback)
    }

    private val _optionList: List<String> by unsafeLazy {
        val optionArrayList = arguments?.getStringArrayList(ARG_OPTION_LIST)
        // First read comes from the name observer; a missing argument makes requireNotNull throw
        // IllegalArgumentException there.
        requireNotNull(optionArrayList) {}
    }

    private val _newOptionNameStateFlow = MutableStateFlow("")

    /**
     * Null before the dialog exists or if it is not an AlertDialog.
     */
    private val okButton: Button?
        get() = (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            savedInstanceState.getString(KEY_NEW_OPTION).orEmpty()
                .let { _newOptionNameStateFlow.value = it }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity the base dialog is returned and _binding is never set.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)

        _binding = FragmentAddVoteChoiceBinding.inflate(layoutInflater).apply { setName() }

        val dialogBuilder =
            MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
                .setTitle(R.string.add_an_option)
                .setView(_binding.root)
                .setPositiveButton(R.string.str_add, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(true)

        return dialogBuilder.create().apply {
            setCanceledOnTouchOutside(false)
            setOnShowListener {
                // Overriding the button's listener drops AlertDialog's automatic dismiss, so the
                // dialog stays open unless the callback path dismisses it.
                getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    submitNewOption()
                }
            }
        }
    }

    private fun FragmentAddVoteChoiceBinding.setName() {
        name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimmed, so "  Yes " matches an existing "Yes".
                _newOptionNameStateFlow.value = s.orEmpty().trim().toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _newOptionNameStateFlow.asLiveData().observe(viewLifecycleOwner) { name ->
            val isInvalid = _optionList.contains(name)
            _binding.nameInputLayout.error =
                if (isInvalid) getString(R.string.alert_vote_option_duplicated_message) else null

            // Blank or duplicate names disable Add.
            okButton?.isEnabled = !isInvalid && name.isNotBlank()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_NEW_OPTION, _newOptionNameStateFlow.value)
        super.onSaveInstanceState(outState)
    }

    private fun submitNewOption() {
        // With no callback found, nothing happens and the dialog stays open.
        _callback?.actionAndDismiss(Action.Done(_newOptionNameStateFlow.value))
    }

    private fun Callback.actionAndDismiss(action: Action) {
        onAddVoteChoiceAction(action)
        // Allows dismissal even after the fragment's state was saved.
        dismissAllowingStateLoss()
    }

    sealed interface Action {
        data class Done(val newOptionName: String) : Action
    }

    interface Callback : LiveCallback {
        fun onAddVoteChoiceAction(action: Action)
    }

    companion object {
        private const val ARG_OPTION_LIST = "option_list"

        private const val KEY_NEW_OPTION = "new_option"

        fun newInstance(optionList: List<String>): AddVoteChoiceDialogFragment =
            AddVoteChoiceDialogFragment().apply {
                arguments = Bundle().apply {
                    // Copied into an ArrayList because the Bundle call takes that type.
                    putStringArrayList(ARG_OPTION_LIST, ArrayList(optionList))
                }
            }
    }
}
