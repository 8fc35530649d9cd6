// Stand-in for the maker's app-log library (applog.ui): opens the log settings screen and shares a
// merged log through the app's FileProvider.
package com.zalvono.sylibx.applog.ui

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.ui.activity.AppLogMainActivity
import com.zalvono.sylibx.applog.ui.data.InfoSection
import com.zalvono.sylibx.applog.ui.interfaces.IInfoSectionHolder
import java.io.File

object SyLogUi {
    @Volatile
    private var settingEnabled = false

    @JvmStatic
    fun getLaunchSettingIntent(context: Context, vararg sections: InfoSection): Intent =
        Intent(context, AppLogMainActivity::class.java).putExtra("arguments", IInfoSectionHolder.Argument(sections.toList()))

    @JvmStatic
    fun getShareFileIntent(context: Context, file: File): Intent {
        val uri = FileProvider.getUriForFile(context, "com.zalvono.chatplus.provider", file)
        return Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null)
    }

    /** Whether the log screen is reachable (turned on by the hidden gesture). */
    @JvmStatic
    fun isLogSettingEnabled(): Boolean = settingEnabled || SyLog.getEnabled()

    @JvmStatic
    fun setSettingEnabled(enabled: Boolean) { settingEnabled = enabled }
}
