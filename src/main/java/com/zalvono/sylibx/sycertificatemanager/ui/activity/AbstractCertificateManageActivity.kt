/*
 * Fills in the certificate manager host with the library's own list and detail fragments, and
 * picks a theme from the app's night-mode setting. onCreate turns on edge-to-edge drawing and then
 * hands off to the base onCreate. The base onCreate calls initTheme before it inflates its layout,
 * so the theme and the system-bar icon style are in place before any view exists. The two provide
 * methods are factory hooks that the base class calls each time it swaps fragments into its
 * container.
 */
package com.zalvono.sylibx.sycertificatemanager.ui.activity

import android.content.res.Configuration
import android.os.Bundle
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowCompat
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.R
import com.zalvono.sylibx.sycertificatemanager.ui.fragment.AbstractAllCertificateFragment
import com.zalvono.sylibx.sycertificatemanager.ui.fragment.AbstractCertificateInfoFragment
import com.zalvono.sylibx.sycertificatemanager.ui.fragment.AllCertificateFragment
import com.zalvono.sylibx.sycertificatemanager.ui.fragment.CertificateInfoFragment
import com.zalvono.sylibx.ui.style.InsetsHelper

abstract class AbstractCertificateManageActivity : BaseAbstractCertificateManageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate because the base class inflates its
        // content view there.
        InsetsHelper.enableEdgeToEdge(this)
        super.onCreate(savedInstanceState)
    }
    override fun provideAllCertificateFragment(userInputAddress: String): AbstractAllCertificateFragment {
        return AllCertificateFragment.newInstance(userInputAddress)
    }

    override fun provideCertificateInfoFragment(
        certificateItem: CertificateItem,
        canRemove: Boolean
    ): AbstractCertificateInfoFragment {
        return CertificateInfoFragment.newInstance(certificateItem, canRemove)
    }

    override fun initTheme() {
        // An explicit app-wide night mode wins. Any other mode, such as follow-system or
        // unspecified, falls back to the current configuration. For example, follow-system on a
        // device in dark mode gives the DayNight theme with isLight false.
        val nightMode = AppCompatDelegate.getDefaultNightMode()
        val isLight: Boolean
        @StyleRes val theme: Int
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            theme = R.style.SyCertificate_Theme_ForceNight
            isLight = false
        } else {
            if (nightMode == AppCompatDelegate.MODE_NIGHT_NO) {
                theme = R.style.SyCertificate_Theme_ForceLight
                isLight = true
            } else {
                // Masking uiMode isolates the night bits. Both branches use the same DayNight
                // theme, and only isLight differs, so the bar icons match the mode that was
                // resolved.
                if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                    theme = R.style.SyCertificate_Theme_DayNight
                    isLight = false
                } else {
                    theme = R.style.SyCertificate_Theme_DayNight
                    isLight = true
                }
            }
        }
        setTheme(theme)
        WindowCompat.getInsetsController(
            window,
            window.decorView
        ).apply {
            // Light bar appearance draws dark icons, so the icons stay readable on light
            // backgrounds.
            isAppearanceLightStatusBars = isLight
            isAppearanceLightNavigationBars = isLight
        }
    }
}
