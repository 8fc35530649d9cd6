/*
 * Fragment that shows the notification list layout: onCreateView inflates the view binding, stores
 * it through the viewBinding delegate, and returns the binding's root view.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalvono.dschat.databinding.FragmentListNotificationBinding
import com.zalvono.dschat.ext.viewBinding

class NotificationListFragment : Fragment() {

    private var _binding: FragmentListNotificationBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the binding must be assigned before the next line reads root.
        _binding = FragmentListNotificationBinding.inflate(inflater, container, false)
        return _binding.root
    }

}
