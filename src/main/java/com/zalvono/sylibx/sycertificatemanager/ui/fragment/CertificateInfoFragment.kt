/*
 * Shows the details of one certificate under a toolbar titled with its common name; the back
 * button goes through the activity's back dispatcher. Window insets pad the toolbar at the top and
 * sides, and pad the scroll view at the bottom and sides. The scroll view's bottom padding is set
 * to the larger of the system-bar bottom and the keyboard bottom. newInstance stores the item and
 * the canRemove flag through getArg.
 */
package com.zalvono.sylibx.sycertificatemanager.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.updatePadding
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.R
import com.zalvono.sylibx.sycertificatemanager.util.ThemeUtil
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction.Companion.BOTTOM
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction.Companion.HORIZONTAL
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction.Companion.TOP
import kotlin.math.max

/**
 * Fragment - CertificateInfoFragment
 * This fragment is used to show the certificate details
 */
class CertificateInfoFragment : AbstractCertificateInfoFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Toolbar
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            // close the fragment
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        // When certificateItem is null, the title is set to null.
        toolbar.title = certificateItem?.commonName

        with(InsetsHelper) {
            toolbar.applyWindowInsets(TOP or HORIZONTAL)
        }
        ThemeUtil.setToolbarTint(toolbar)

        val scrollView = view.findViewById<ScrollView>(R.id.scrollView)
        with(InsetsHelper) {
            scrollView.applyWindowInsets(BOTTOM or HORIZONTAL) { insets ->
                // Keep the details above the system bars and the keyboard
                var bottomPadding = InsetsHelper.decodeBottom(insets.systemBarsAndCutout)
                val keyboardHeight = InsetsHelper.decodeKeyboardBottom(insets.keyboard)
                // Example: bars bottom 24 and an open keyboard at 280 give padding 280; with the
                // keyboard at 0 the padding stays 24.
                if (keyboardHeight != bottomPadding) {
                    bottomPadding = max(bottomPadding, keyboardHeight)
                }
                scrollView.updatePadding(bottom = bottomPadding)
            }
        }
    }

    companion object {
        /**
         * Create a new instance of the fragment
         */
        fun newInstance(item: CertificateItem , canRemove: Boolean): CertificateInfoFragment {
            // The item and canRemove are only placed in the arguments here, for the base fragment
            // to read later.
            return CertificateInfoFragment().apply {
                arguments = getArg(item, canRemove)
            }
        }
    }
}
