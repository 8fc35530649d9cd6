// Stand-in for the maker's consent library (gdprhelper.internal): helpers of the consent views.
package com.zalvono.sylibx.gdprhelper.internal

import android.content.Context
import android.view.View
import androidx.preference.PreferenceDataStore
import com.zalvono.sylibx.gdprhelper.AppType
import com.zalvono.sylibx.gdprhelper.R

internal interface IViewGenerator {
    fun <T : View> findView(root: View, id: Int): T = root.findViewById(id)

    /** Skip: the usage-data choice in the global app, "disagree" in the China app. */
    fun determineNegativeButton(appType: AppType): Int =
        if (appType.isChina()) R.string.sylibx_gdpr_disagree else R.string.sylibx_gdpr_skip
}

object Util {
    fun getAppDisplayName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}

/** The analytics screen's switch is saved by the app's callbacks, not by the preference. */
class DoNothingPrefsDataStore : PreferenceDataStore()
