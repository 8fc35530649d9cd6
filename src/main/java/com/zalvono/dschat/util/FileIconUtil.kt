/*
 * Maps a filename or an extension to the drawable resource id of its file icon. Two local override
 * sets are checked first, and only unmatched extensions go to EosFileInfoHelper, which is built
 * from the application context.
 */
package com.zalvono.dschat.util

import com.zalvono.dschat.App
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getExtension
import com.zalvono.sylibx.eos.fileinfohelper.EosFileInfoHelper
import kotlin.jvm.JvmStatic

object FileIconUtil {

    @JvmStatic
    fun getResIdByFilename(filename: String): Int {
        val extension = filename.getExtension()
        // The filename path reduces to the extension path, so both share the same override rules.
        return getResIdByExtension(extension)
    }

    @JvmStatic
    fun getResIdByExtension(extension: String): Int {
        // The overrides run before the helper, so these extensions always get the iso or code icon
        // whatever the helper would return. Set lookup is exact and case-sensitive, so "IMG" does
        // not match "img" here.
        if (OVERRIDE_ISO_SET.contains(extension)) return R.drawable.lib_eos_icon_iso
        if (OVERRIDE_CODE_SET.contains(extension)) return R.drawable.lib_eos_icon_code
        return EosFileInfoHelper.getInstance(App.context).getIconResId(extension)
    }

    private val OVERRIDE_ISO_SET = setOf(
        "img"
    )

    private val OVERRIDE_CODE_SET = setOf(
        "css",
        "xml",
        "v",
        "java",
        "c",
        "vbs",
        "vhd",
        "yaml",
        "xq",
        "wlk",
        "vm",
        "vala",
        "ts",
        "twig",
        "tsx",
        "toml",
        "textfile",
        "tex",
        "tcl",
        "swift",
        "svg",
        "styl",
        "sql",
        "sqlserver",
        "ruby",
        "cpp",
        "cs",
        "go",
        "js",
        "json",
        "kt",
        "mysql",
        "m",
        "php",
        "py",
        "jsp",
        "jsx"
    )
}
