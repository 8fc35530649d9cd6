/*
 * Hosts the log settings fragment, hands it the info sections and custom section read from the
 * launching intent, and serves those info sections through IInfoSectionHolder.
 */
package com.zalvono.sylibx.applog.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.sylibx.applog.ui.R
import com.zalvono.sylibx.applog.ui.data.CustomSection
import com.zalvono.sylibx.applog.ui.data.InfoSection
import com.zalvono.sylibx.applog.ui.fragment.AppLogSettingFragment
import com.zalvono.sylibx.applog.ui.interfaces.IInfoSectionHolder
import com.zalvono.sylibx.applog.ui.ktx.addFragment
import com.zalvono.sylibx.ui.style.InsetsHelper

class AppLogMainActivity : AppCompatActivity(), IInfoSectionHolder {
    companion object {
        private const val FRAGMENT_TAG = "sylibx_applog_setting_fragment"
    }

    private var mInfoSections: List<InfoSection>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        InsetsHelper.enableEdgeToEdge(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.applog_activity_main)

        // A missing extra, or one of another type, yields null and leaves the section list empty;
        // the list is read from the intent again on every creation.
        val arguments = intent.extras?.getSerializable("arguments") as? IInfoSectionHolder.Argument
        mInfoSections = arguments?.infoList
        val customArguments = intent.getParcelableExtra<CustomSection>("custom_arguments")

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            addFragment(
                AppLogSettingFragment.newInstance(arguments, customArguments), R.id.fragment_container, FRAGMENT_TAG, false
            )
        }
    }

    override fun getInfoSectionList(): List<InfoSection> {
        return mInfoSections ?: emptyList()
    }
}
