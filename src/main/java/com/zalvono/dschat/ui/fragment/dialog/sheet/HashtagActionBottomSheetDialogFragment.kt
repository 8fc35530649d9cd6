/*
 * Bottom sheet that shows one hashtag and offers search and delete buttons, driven by a parcelable
 * HashtagAction passed in the arguments. newInstance stores that action, and onCreateView reads it
 * back, fills the title and creator line, and wires the buttons before keeping the binding. Button
 * visibility comes from the action's permission. A tap reports an Action to the callback and then
 * closes the sheet.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import com.zalvono.dschat.R
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.databinding.FragmentHashtagActionBottomSheetBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.state.post.HashtagInfo
import com.zalvono.dschat.ui.state.post.action.HashtagAction

class HashtagActionBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    private var _binding: FragmentHashtagActionBottomSheetBinding by viewBinding()
    private val _callback: Callback? by liveCallback()

    sealed interface Action {
        data class Delete(val postId: Long, val hashtag: Hashtag) : Action
        data class Search(val hashtag: Hashtag) : Action
    }

    interface Callback : LiveCallback {
        fun onHashtagActionBottomSheetAction(action: Action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentHashtagActionBottomSheetBinding.inflate(inflater, container, false)

        // If the key is absent or the parcelable cannot be read, the title and listeners stay
        // unset and the layout shows as inflated.
        arguments?.takeIf { it.containsKey(ARG_HASHTAG_ACTION) }
            ?.let { BundleCompat.getParcelable(it, ARG_HASHTAG_ACTION, HashtagAction::class.java) }
            ?.also {
                setLayoutTitle(binding, it.info)
                setActionsListener(binding, it)
            }

        _binding = binding
        return _binding.root
    }

    private fun setLayoutTitle(binding: FragmentHashtagActionBottomSheetBinding, info: HashtagInfo) {
        when (info) {
            is HashtagInfo.Inline -> {
                // A hashtag value of "kotlin" shows as "#kotlin".
                binding.title.text = "#${info.hashtag.hashtag}"
                binding.createdBy.isVisible = false
            }

            is HashtagInfo.Additional -> {
                binding.title.text = "#${info.hashtag.hashtag}"
                binding.createdBy.text = getString(R.string.created_by, info.creatorName)
            }
        }
    }

    private fun setActionsListener(
        binding: FragmentHashtagActionBottomSheetBinding,
        hashtagAction: HashtagAction
    ) {
        val permission = hashtagAction.permission

        binding.search.isVisible = permission.isAllowSearch
        // Delete is offered only for Additional info, which supplies the postId that Action.Delete
        // needs; Inline always hides it whatever the permission says.
        when (val info = hashtagAction.info) {
            is HashtagInfo.Inline -> {
                binding.delete.isVisible = false
            }

            is HashtagInfo.Additional -> {
                binding.delete.isVisible = permission.isAllowDelete
                binding.delete.setOnClickListener {
                    _callback?.actionAndDismiss(
                        Action.Delete(
                            postId = info.postId,
                            hashtag = info.hashtag
                        )
                    )
                }
            }
        }

        // Search reads the hashtag common to both info variants, so it works for either, and only
        // isAllowSearch controls whether it shows.
        binding.search.setOnClickListener {
            _callback?.actionAndDismiss(Action.Search(hashtagAction.info.hashtag))
        }
    }

    /**
     * Because this extends Callback and is called through a null-safe call, a null callback means
     * the tap does nothing and the sheet stays open.
     */
    private fun Callback.actionAndDismiss(action: Action) {
        onHashtagActionBottomSheetAction(action)
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_HASHTAG_ACTION = "hashtag_action"

        /**
         * Passing the action through arguments lets onCreateView read it again when the fragment
         * is recreated.
         */
        fun newInstance(hashtagAction: HashtagAction): HashtagActionBottomSheetDialogFragment {
            return HashtagActionBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_HASHTAG_ACTION, hashtagAction)
                }
            }
        }
    }
}
