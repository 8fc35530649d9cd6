/*
 * Base for the certificate list screen. It reads a user input address from its arguments and, on
 * every resume, splits the stored trusted certificates into the one currently used for that
 * address and all the others. Both lists go to the subclass's invalidateCertificateList for
 * display. The host is reached through CallBack, and a parent fragment that implements it takes
 * priority over the activity. getArg builds the matching arguments.
 */
package com.zalvono.sylibx.sycertificatemanager.ui.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager

abstract class AbstractAllCertificateFragment : Fragment() {

    protected var callBack: CallBack? = null
        private set
    protected var userInputAddress: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both leave the address as an empty string.
        userInputAddress = arguments?.getString(ARGS_USER_INPUT_ADDRESS, "").orEmpty()
    }

    /**
     * The lists are rebuilt on every resume, so a certificate removed on the detail screen
     * disappears when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        val certificateStorageManager = CertificateStorageManager.getInstance(context)
        val usedCertificateItem = CertificateStorageManager.getCurrentUsedCertificateItem(userInputAddress)
        val trustedCertificateItemList = certificateStorageManager.allTrustedCertificateItems
        val usingCertificateItemList = ArrayList<CertificateItem>()
        val notUsingCertificateItemList: MutableList<CertificateItem> =
            ArrayList<CertificateItem>(trustedCertificateItemList)
        // The used item moves to the using list only when the address is non-empty and the item is
        // among the trusted ones. Otherwise every trusted item stays in the not-using list. For
        // example, trusted [A, B] with used item B gives using [B] and not-using [A]. contains and
        // remove rely on CertificateItem equality.
        if (usedCertificateItem != null && userInputAddress.isNotEmpty() && trustedCertificateItemList.contains(
                usedCertificateItem,
            )
        ) {
            usingCertificateItemList.add(usedCertificateItem)
            notUsingCertificateItemList.remove(usedCertificateItem)
        }

        invalidateCertificateList(usingCertificateItemList, notUsingCertificateItemList)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CallBack) {
            callBack = context
        }
        // This check runs after the context check, so a parent fragment that implements CallBack
        // overwrites the activity as the callback.
        val parentFragment = parentFragment
        if (parentFragment is CallBack) {
            callBack = parentFragment
        }
    }

    protected abstract fun invalidateCertificateList(
        usingCertificates: MutableList<CertificateItem>,
        notUsingCertificates: MutableList<CertificateItem>,
    )

    protected abstract fun setupEmpty(rootView: View)

    protected abstract fun setupHeaderTitle(rootView: View)

    /**
     * Opens a fixed web page with a view intent. Any failure to start an activity, such as no app
     * handling the intent, is swallowed, and the click then does nothing.
     */
    protected val urlClickListener = View.OnClickListener {
        val intent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.vendor.example/knowledgebase/DSM/tutorial/Network/How_to_enable_HTTPS_and_create_a_certificate_signing_request_on_your_NAS"),
            )
        try {
            it.context.startActivity(intent)
        } catch (e: Exception) {
            // ignore
        }
    }

    interface CallBack {
        fun onShowCertificateInfo(certificateItem: CertificateItem, canRemove: Boolean)
    }

    companion object {
        private const val ARGS_USER_INPUT_ADDRESS = "args_user_input_address"

        fun getArg(userInputAddress: String?): Bundle {
            val bundle = Bundle()
            // A null or empty address is left out, which onCreate later reads back as an empty
            // string.
            if (!userInputAddress.isNullOrEmpty()) {
                bundle.putString(ARGS_USER_INPUT_ADDRESS, userInputAddress)
            }
            return bundle
        }
    }
}
