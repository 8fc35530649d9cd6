/*
 * Hosts the certificate screens in one container and decides from the launch extras whether to
 * show a single certificate's details or the full list. onCreate runs the initTheme hook, inflates
 * the layout and then replaces the container with the chosen fragment. As the list fragment's
 * CallBack, it receives taps and pushes the detail fragment onto the back stack with slide
 * animations, so Back returns to the list. Subclasses supply the concrete fragments and the user
 * input address through the abstract methods.
 */
package com.zalvono.sylibx.sycertificatemanager.ui.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.core.R
import com.zalvono.sylibx.sycertificatemanager.ui.fragment.AbstractAllCertificateFragment
import com.zalvono.sylibx.sycertificatemanager.ui.fragment.AbstractCertificateInfoFragment

abstract class BaseAbstractCertificateManageActivity : FragmentActivity(),
        AbstractAllCertificateFragment.CallBack {

    abstract fun getUserInputAddress(): String?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be applied before setContentView so that the inflated views pick it up.
        initTheme()
        setContentView(R.layout.activity_manage_certificate)
        val args = intent.extras
        // With no extras, or with the flag false, the list is shown. If the item bundle is
        // missing, an empty Bundle is passed to CertificateItem.fromBundle.
        if (args != null && args.getBoolean(SHOW_SINGLE_CERTIFICATE_INFO)) {
            showCertificateInfoFragment(
                    CertificateItem.fromBundle(args.getBundle(AbstractCertificateInfoFragment.ARGS_CERTIFICATE_ITEM) ?: Bundle()),
                    args.getBoolean(AbstractCertificateInfoFragment.ARGS_CAN_REMOVE, false),
                    false
            )
        } else {
            showAllCertificateFragment()
        }
    }

    protected open fun initTheme() {}

    override fun onShowCertificateInfo(certificateItem: CertificateItem, canRemove: Boolean) {
        // Items with a null or empty userInputAddress are ignored, so the tap causes no
        // navigation.
        if (!certificateItem.userInputAddress.isNullOrEmpty()) {
            showCertificateInfoFragment(certificateItem, canRemove, true)
        }
    }

    private fun showCertificateInfoFragment(
            certificateItem: CertificateItem,
            canRemove: Boolean,
            addToBackStack: Boolean,
    ) {
        val fragment = provideCertificateInfoFragment(certificateItem, canRemove)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        // Only navigation started from the list gets animations and a back-stack entry. A detail
        // screen shown at launch simply replaces the container, so Back leaves the activity.
        if (addToBackStack) {
            transaction.setCustomAnimations(
                    R.anim.slide_in_right_sa,
                    R.anim.slide_out_left_sa,
                    R.anim.slide_in_left_sa,
                    R.anim.slide_out_right_sa
            )
            transaction.addToBackStack(null)
        }
        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved, at the cost of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss()
    }

    abstract fun provideCertificateInfoFragment(
            certificateItem: CertificateItem,
            canRemove: Boolean
    ): AbstractCertificateInfoFragment

    private fun showAllCertificateFragment() {
        // A null address is turned into an empty string before it reaches the fragment factory.
        val fragment = provideAllCertificateFragment(getUserInputAddress().orEmpty())
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.commitAllowingStateLoss()
    }

    abstract fun provideAllCertificateFragment(userInputAddress: String): AbstractAllCertificateFragment

    companion object {
        /**
         * Boolean extra key that makes onCreate open the detail screen instead of the list.
         */
        const val SHOW_SINGLE_CERTIFICATE_INFO = "show_single_certificate_info"
    }
}
