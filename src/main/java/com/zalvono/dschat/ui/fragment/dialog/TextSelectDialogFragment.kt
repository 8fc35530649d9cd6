/*
 * Shows a message string in a dialog as selectable text. newInstance stores the message in the
 * arguments bundle, and _message reads it back on first use. onCreateView inflates the binding,
 * wires the toolbar's navigation button to close the dialog, and starts a coroutine that parses
 * the message and puts the result into the text view.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.databinding.FragmentTextSelectBinding
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.launch

class TextSelectDialogFragment : BaseDialogFragment() {

    companion object {
        private val TAG = TextSelectDialogFragment::class.simpleName ?: ""

        private const val ARG_MESSAGE = "message"

        fun newInstance(message: String): TextSelectDialogFragment {
            val fragment = TextSelectDialogFragment()
            val args = Bundle()
            args.putString(ARG_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding by viewBinding<FragmentTextSelectBinding>()

    @Inject
    lateinit var _spannableParser: SpannableParser

    /**
     * Throws if the fragment has no arguments or no message entry, so instances must be created
     * through newInstance.
     */
    private val _message by unsafeLazy { arguments?.getString(ARG_MESSAGE) ?: throw IllegalArgumentException(Unit.toString()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTextSelectBinding.inflate(inflater, container, false)
        setToolbar(_binding)
        setText(_binding)

        return _binding.root
    }

    private fun setToolbar(binding: FragmentTextSelectBinding) {
        binding.toolbar.setNavigationOnClickListener {
            // The allowing-state-loss variant lets the close still go through after the host's
            // state has been saved.
            dismissAllowingStateLoss()
        }
    }

    private fun setText(binding: FragmentTextSelectBinding) {
        lifecycleScope.launch {
            val spannable = _spannableParser.parseValidAtTagOnly(_message)

            // Waits until the lifecycle is at least STARTED before touching the view, and the
            // lifecycleScope coroutine is cancelled when the fragment is destroyed.
            withStarted {
                binding.textView.text = spannable
            }
        }
    }
}
