// Stand-in for the maker's documents UI library (sylibx.ui.documents.util): opens the support
// contact page of the user's region in a browser.
package com.zalvono.sylibx.ui.documents.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object ContactSupportUtil {
    enum class Region(val url: String) {
        GLOBAL("https://example.invalid/support"),
        CHINA("https://example.invalid/support-cn"),
    }

    @JvmStatic
    fun getContactSupportIntent(context: Context, region: Region): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(region.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
