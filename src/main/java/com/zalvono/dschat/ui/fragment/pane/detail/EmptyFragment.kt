/*
 * Inflates a placeholder detail pane from its layout binding and returns the root view for the
 * fragment manager to attach.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalvono.dschat.databinding.FragmentEmptyBinding
import com.zalvono.dschat.ext.viewBinding

class EmptyFragment : Fragment() {
    private var _binding: FragmentEmptyBinding by viewBinding()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to container
        // itself; container is passed only so the layout params resolve.
        _binding = FragmentEmptyBinding.inflate(inflater, container, false)
        return _binding.root
    }
}
