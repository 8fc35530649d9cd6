// Stand-in for the maker's app-log library (sylibx.applog.core): when enabled, appends log lines to
// files in <files>/sylogs (a new file when one passes its size limit, oldest ones dropped past
// the total limit), and lists them for the log viewer.
package com.zalvono.sylibx.applog.core

import android.content.Context
import android.util.Log
import com.zalvono.sylibx.applog.core.strategy.SyLogFileStrategy
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SyLog {
    private var dir: File? = null
    private var tag = "SyLog"
    private var prefs: android.content.SharedPreferences? = null
    private var current: File? = null
    private val lineTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @JvmStatic
    fun init(context: Context, tag: String) {
        this.tag = tag
        dir = File(context.filesDir, SyLogFileStrategy.LOG_FOLDER_NAME).apply { mkdirs() }
        prefs = context.getSharedPreferences("sylibx_applog", Context.MODE_PRIVATE)
    }

    @JvmStatic fun getEnabled(): Boolean = prefs?.getBoolean("enabled", false) ?: false

    @JvmStatic fun setEnabled(enabled: Boolean) { prefs?.edit()?.putBoolean("enabled", enabled)?.apply() }

    @JvmStatic @JvmOverloads fun i(msg: String, e: Throwable? = null) = write("I", msg, e)
    @JvmStatic @JvmOverloads fun w(msg: String, e: Throwable? = null) = write("W", msg, e)
    @JvmStatic @JvmOverloads fun e(msg: String, e: Throwable? = null) = write("E", msg, e)

    @JvmStatic
    fun listLogFiles(): List<File> = dir?.listFiles()?.filter { it.isFile } ?: emptyList()

    @Synchronized
    private fun write(level: String, msg: String, e: Throwable?) {
        val folder = dir ?: return
        if (!getEnabled()) return
        var file = current ?: File(folder, SyLogFileStrategy.getCurrentFileName()).also { current = it }
        if (SyLogFileStrategy.backupStrategy.shouldBackup(file)) {
            file = File(folder, SyLogFileStrategy.getCurrentFileName()).also { current = it }
        }
        runCatching {
            file.appendText("${lineTime.format(Date())} $level/$tag: $msg${e?.let { "\n" + Log.getStackTraceString(it) } ?: ""}\n")
            trim(folder)
        }
    }

    private fun trim(folder: File) {
        var total = folder.listFiles()?.sumOf { it.length() } ?: return
        for (f in SyLogFileStrategy.sortFiles(listLogFiles(), false, true)) {
            if (total <= SyLogFileStrategy.MAX_TOTAL_LOG_SIZE || f == current) break
            total -= f.length()
            f.delete()
        }
    }
}
