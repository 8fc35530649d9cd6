// Stand-in for the maker's utility library (sylib.util): sizes for display, the app's version
// name, and a free file name in a folder.
package com.zalvono.sylib.util

import android.content.Context
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

object FileUtils {
    /** 1536 with 3 significant digits gives "1.50 KB". */
    @JvmStatic
    fun byteCountToDisplaySize(size: Long, significantDigits: Int): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = BigDecimal.valueOf(size.coerceAtLeast(0))
        var unit = 0
        while (value >= BigDecimal(1024) && unit < units.lastIndex) {
            value = value.divide(BigDecimal(1024))
            unit++
        }
        if (unit == 0) return "$size B"
        val intDigits = value.toBigInteger().toString().length
        return value.setScale((significantDigits - intDigits).coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString() + " " + units[unit]
    }
}

object PackageUtils {
    @JvmStatic
    fun getVersionName(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()
}

/** "a.txt" taken in [dir] gives "a (1).txt", then "a (2).txt", ... */
class UniqueFileNameGenerator(private val dir: File?, private val filename: String) {
    fun determineUniqueFile(): File {
        val base = filename.substringBeforeLast('.', filename)
        val ext = if (filename.contains('.')) "." + filename.substringAfterLast('.') else ""
        var file = File(dir, filename)
        var i = 1
        while (file.exists()) file = File(dir, "$base (${i++})$ext")
        return file
    }
}
