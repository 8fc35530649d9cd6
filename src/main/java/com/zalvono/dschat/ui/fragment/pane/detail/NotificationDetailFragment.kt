/*
 * Shows the notification detail pane by inflating its layout binding, keeping the binding in a
 * delegated property, and returning the root view.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalvono.dschat.databinding.FragmentDetailNotificationBinding
import com.zalvono.dschat.ext.viewBinding

class NotificationDetailFragment : Fragment() {
    private var mBinding: FragmentDetailNotificationBinding by viewBinding()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Passes false so the fragment manager, not this call, attaches the view to container;
        // attaching here as well would fail when the manager adds it.
        mBinding = FragmentDetailNotificationBinding.inflate(inflater, container, false)
        return mBinding.root
    }
}
