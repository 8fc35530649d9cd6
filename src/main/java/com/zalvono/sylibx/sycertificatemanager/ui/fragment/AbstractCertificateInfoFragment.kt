/*
 * Base for the detail screen of one certificate. It reads the item and a removal flag from its
 * arguments, fills the text views of its layout and optionally shows a remove button. Removal
 * looks up the stored trusted certificate by sha256 and address, deletes it and pops the back
 * stack. getArg packs the item as a nested bundle under the same keys that the host activity reads
 * when it opens this screen directly.
 */
package com.zalvono.sylibx.sycertificatemanager.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.sycertificatemanager.core.R
import com.zalvono.sylibx.sycertificatemanager.util.TimeUtil

abstract class AbstractCertificateInfoFragment : Fragment() {
    protected var certificateItem: CertificateItem? = null
        private set
    private var canRemove = false

    private lateinit var mCertificateStorageManager: CertificateStorageManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
        // The manager is set in onCreate, so removeCertificate must only run after onCreate.
        mCertificateStorageManager = CertificateStorageManager.getInstance(context)
        // Without arguments, onCreate returns early, leaving certificateItem null, canRemove false
        // and retainInstance unset.
        val arguments: Bundle = arguments ?: return
        val certificateItem = arguments.getBundle(ARGS_CERTIFICATE_ITEM)
        if (certificateItem != null) {
            this.certificateItem = CertificateItem.fromBundle(certificateItem)
        }
        canRemove = arguments.getBoolean(ARGS_CAN_REMOVE, false)
        // A retained instance keeps the parsed item and flag across configuration changes.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_certificate_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val authority = view.findViewById<TextView>(R.id.authority)
        authority.text = certificateItem?.authority
        val expireAt = view.findViewById<TextView>(R.id.expire_at)
        // A null expiry shows empty text instead of being formatted.
        expireAt.text = if (certificateItem?.expireAt != null) TimeUtil.getExpireDateTime(certificateItem?.expireAt) else ""
        val sha256 = view.findViewById<TextView>(R.id.sha256)
        sha256.text = certificateItem?.sha256
        val sha1 = view.findViewById<TextView>(R.id.sha1)
        sha1.text = certificateItem?.sha1
        if (canRemove) {
            view.findViewById<View>(R.id.remove).visibility = View.VISIBLE
            view.findViewById<View>(R.id.remove).setOnClickListener {
                removeCertificate()
                // Popping returns to the list, whose onResume reloads the certificates. With no
                // back-stack entry, there is nothing to pop.
                activity?.supportFragmentManager?.popBackStack()
            }
        } else {
            view.findViewById<View>(R.id.remove).visibility = View.GONE
        }
    }

    /**
     * Deletion works on the stored copy found by sha256 and address, not on the argument item. If
     * no stored copy matches, nothing is deleted.
     */
    protected fun removeCertificate() {
        val certificate = mCertificateStorageManager.getTrustedCertificateItem(
            certificateItem?.sha256,
            certificateItem?.userInputAddress,
        )
        if (certificate != null) {
            mCertificateStorageManager.deleteTrustedCertificate(certificate)
        }
    }

    companion object {
        const val ARGS_CERTIFICATE_ITEM = "args_certificate_item"

        const val ARGS_CAN_REMOVE = "args_can_remove"

        /**
         * Builds the arguments for this fragment: the item converted to a nested bundle plus the
         * removal flag.
         */
        fun getArg(
            item: CertificateItem,
            canRemove: Boolean
        ): Bundle {
            val bundle = Bundle()
            bundle.putBundle(ARGS_CERTIFICATE_ITEM, item.toBundle())
            bundle.putBoolean(ARGS_CAN_REMOVE, canRemove)
            return bundle
        }
    }
}
