/*
 * Shows the certificates in two lists, one for certificates in use and one for trusted ones, or an
 * empty view when both are empty. onViewCreated builds each list with its own adapter, and a tap
 * on an item is sent to callBack.onShowCertificateInfo with false for the in-use list and true for
 * the trusted list. invalidateCertificateList fills the lists, so it must run after onViewCreated;
 * until then the adapters are null and it changes nothing. The header and empty-state links share
 * urlClickListener, and customMessagePlugin may set their text.
 */
package com.zalvono.sylibx.sycertificatemanager.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.R
import com.zalvono.sylibx.sycertificatemanager.plugins.PluginManager
import com.zalvono.sylibx.sycertificatemanager.ui.DividerItemDecoration
import com.zalvono.sylibx.sycertificatemanager.ui.adapter.AllCertificateAdapter
import com.zalvono.sylibx.sycertificatemanager.util.ThemeUtil
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction.Companion.HORIZONTAL
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction.Companion.TOP
import kotlin.math.max

/**
 * Fragment - AllCertificateFragment
 * This fragment lists the certificates in use and the trusted certificates
 */
class AllCertificateFragment : AbstractAllCertificateFragment() {
    /**
     * Both adapters stay null until onViewCreated creates them, and invalidateCertificateList
     * returns early while either is null.
     */
    private var mUsingCertificateAdapter: AllCertificateAdapter? = null
    private var mNotUsingCertificateAdapter: AllCertificateAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_all_certificate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // Going back through the activity's dispatcher lets the activity's registered back
        // handling decide what closes.
        toolbar.setNavigationOnClickListener {
            // close the fragment
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        ThemeUtil.setToolbarTint(toolbar)

        // Header
        setupHeaderTitle(view)
        // Empty
        setupEmpty(view)

        // Using certificate
        val usingCertificatesRecyclerView = view.findViewById<RecyclerView>(R.id.using_certificates)
        usingCertificatesRecyclerView.addItemDecoration(
            DividerItemDecoration(
                view.context,
                R.drawable.divider
            )
        )
        usingCertificatesRecyclerView.layoutManager = LinearLayoutManager(
            context
        )
        // Items that arrive as null are dropped, so callBack only ever gets a real
        // CertificateItem.
        mUsingCertificateAdapter = AllCertificateAdapter {
            if (it != null) {
                callBack?.onShowCertificateInfo(it, false)
            }
        }
        usingCertificatesRecyclerView.adapter = mUsingCertificateAdapter

        // Trusted certificate
        val trustedCertificatesRecyclerView = view.findViewById<RecyclerView>(R.id.trusted_certificates)
        trustedCertificatesRecyclerView.addItemDecoration(
            DividerItemDecoration(
                view.context,
                R.drawable.divider
            )
        )
        trustedCertificatesRecyclerView.layoutManager = LinearLayoutManager(
            context
        )
        mNotUsingCertificateAdapter = AllCertificateAdapter {
            if (it != null) {
                callBack?.onShowCertificateInfo(it, true)
            }
        }
        trustedCertificatesRecyclerView.adapter = mNotUsingCertificateAdapter

        with(InsetsHelper) {
            // Bottom is not among the direction flags; the lambda sets the trusted list's bottom
            // padding itself, so its last rows can scroll clear of the bars.
            view.applyWindowInsets(TOP or HORIZONTAL) { insets ->
                // Keep the last trusted certificates above the system bars and the keyboard
                var bottomPadding = InsetsHelper.decodeBottom(insets.systemBarsAndCutout)
                val keyboardHeight = InsetsHelper.decodeKeyboardBottom(insets.keyboard)
                // Example: bars bottom 48 and keyboard 300 give padding 300; with the keyboard
                // hidden (0) the padding stays 48; equal values leave it unchanged.
                if (keyboardHeight != bottomPadding) {
                    bottomPadding = max(bottomPadding, keyboardHeight)
                }
                trustedCertificatesRecyclerView.updatePadding(bottom = bottomPadding)
            }
        }
    }

    /**
     * Without a plugin, the layout's own description and link text stay as they are; the link
     * still opens through urlClickListener.
     */
    override fun setupHeaderTitle(rootView: View) {
        val description = rootView.findViewById<TextView>(R.id.content_info)
        val learnMoreBtn = rootView.findViewById<TextView>(R.id.link)
        learnMoreBtn.setOnClickListener(urlClickListener)
        PluginManager.customMessagePlugin?.onSetupAllCertListContentMessage(description, learnMoreBtn)
    }

    /**
     * Only the learn-more link of the empty view is wired here; the plugin may change its text.
     */
    override fun setupEmpty(rootView: View) {
        val emptyViewLearnMore = rootView.findViewById<TextView>(R.id.learn_more)
        emptyViewLearnMore.setOnClickListener(urlClickListener)
        PluginManager.customMessagePlugin?.onSetupAllCertListEmptyLearnMore(emptyViewLearnMore)
    }

    /**
     * Example: no in-use certificates and three trusted ones hide the empty view, show the
     * content, hide the in-use section and show the trusted section. Both lists empty show only
     * the empty view.
     */
    override fun invalidateCertificateList(
        usingCertificates: MutableList<CertificateItem>,
        notUsingCertificates: MutableList<CertificateItem>
    ) {
        // Returns when the fragment has no view, either before onCreateView or after the view is
        // gone.
        val rootView = view ?: return

        val hasCertificates = usingCertificates.isNotEmpty() || notUsingCertificates.isNotEmpty()
        val emptyView = rootView.findViewById<View>(R.id.empty_view)
        val content = rootView.findViewById<View>(R.id.content_layout)
        val usingCertLayout = rootView.findViewById<View>(R.id.using_certificates_layout)
        val trustedCertLayout = rootView.findViewById<View>(R.id.trusted_certificates_layout)

        // If an adapter or a section layout is missing, visibility and list contents stay as they
        // were.
        if ((mUsingCertificateAdapter == null ||
                    mNotUsingCertificateAdapter == null)
            || trustedCertLayout == null || usingCertLayout == null || emptyView == null
        ) {
            return
        }

        emptyView.visibility = if (hasCertificates) View.GONE else View.VISIBLE
        content.visibility = if (hasCertificates) View.VISIBLE else View.GONE

        usingCertLayout.visibility = if (usingCertificates.isNotEmpty()) View.VISIBLE else View.GONE
        trustedCertLayout.visibility = if (notUsingCertificates.isNotEmpty()) View.VISIBLE else View.GONE

        // Each list goes to the adapter of its own section, so the in-use/trusted split matches
        // the tap flag set in onViewCreated.
        mUsingCertificateAdapter?.addAll(usingCertificates)
        mNotUsingCertificateAdapter?.addAll(notUsingCertificates)
    }

    companion object {
        /**
         * userInputAddress may be null and is passed unchanged to getArg for the fragment's
         * arguments.
         */
        fun newInstance(userInputAddress: String?): AllCertificateFragment {
            return AllCertificateFragment().apply {
                arguments = getArg(userInputAddress)
            }
        }
    }
}
