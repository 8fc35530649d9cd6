/*
 * Bottom sheet offering edit and delete for one bookmark. newInstance stores the BookmarkInfo as a
 * parcelable argument; a click builds an Action from it, hands the action to a Callback found on
 * the parent fragment or the host context, and then dismisses the sheet. Unlike the base class, it
 * inflates a real layout in onCreateView.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.zalvono.dschat.databinding.FragmentBookmarkInfoActionBottomSheetBinding
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import kotlin.properties.ReadOnlyProperty

class BookmarkInfoActionBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    private var _binding: FragmentBookmarkInfoActionBottomSheetBinding by viewBinding()

    // Resolved on every access: the parent fragment first, then the hosting context
    private val _callback: Callback? by ReadOnlyProperty<Fragment, Callback?> { _, _ ->
        parentFragment?.validate() as? Callback ?: context as? Callback
    }

    /**
     * Read lazily and only from click listeners, so a fragment created without the argument throws
     * IllegalArgumentException on the first click, not at creation.
     */
    private val _info: BookmarkInfo by unsafeLazy {
        arguments
            ?.takeIf { it.containsKey(ARG_BOOKMARK_INFO) }
            ?.let { BundleCompat.getParcelable(it, ARG_BOOKMARK_INFO, BookmarkInfo::class.java) }
            ?: throw IllegalArgumentException(Unit.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // dialog itself.
        _binding = FragmentBookmarkInfoActionBottomSheetBinding.inflate(inflater, container, false).also {
            setAllActionListeners(it)
        }
        return _binding.root
    }

    private fun setAllActionListeners(binding: FragmentBookmarkInfoActionBottomSheetBinding) {
        // When no callback is found, the ?. call skips both the action and the dismiss, so the
        // sheet stays open.
        binding.edit.setOnClickListener {
            _callback?.actionAndDismiss(Action.Edit(_info))
        }
        binding.delete.setOnClickListener {
            // Delete carries only the id and name, for example Delete(42, "Work"), not the whole
            // BookmarkInfo.
            _callback?.actionAndDismiss(Action.Delete(_info.id, _info.name))
        }
    }

    private fun Callback.actionAndDismiss(action: Action) {
        // The callback runs before the dismiss; dismissAllowingStateLoss still dismisses after the
        // host has saved its state, where plain dismiss would throw.
        onBookmarkInfoBottomSheetAction(action)
        dismissAllowingStateLoss()
    }

    companion object {

        private const val ARG_BOOKMARK_INFO = "bookmark_info"

        /**
         * Use this rather than the constructor, because _info requires ARG_BOOKMARK_INFO in the
         * arguments.
         */
        fun newInstance(info: BookmarkInfo): BookmarkInfoActionBottomSheetDialogFragment {
            return BookmarkInfoActionBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_BOOKMARK_INFO, info)
                }
            }
        }
    }

    /**
     * Implemented by the parent fragment or the host context to receive the chosen action.
     */
    interface Callback : LiveCallback {
        fun onBookmarkInfoBottomSheetAction(action: Action)
    }

    /**
     * Sealed, so a when over Action in a callback can cover Edit and Delete without an else
     * branch.
     */
    sealed interface Action {
        data class Edit(val info: BookmarkInfo) : Action
        data class Delete(val id: Long, val name: String) : Action
    }
}
