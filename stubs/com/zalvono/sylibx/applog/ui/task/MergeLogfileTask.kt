// Stand-in for the maker's app-log library: merges the chosen log files (after the app-info
// sections) into one shareable file in the cache, reporting progress, on a background thread.
package com.zalvono.sylibx.applog.ui.task

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.core.strategy.SyLogFileStrategy
import com.zalvono.sylibx.applog.ui.data.InfoSection
import java.io.File

class MergeLogfileTask(
    context: Context,
    private val fileNames: List<String>,
    private val infoSections: List<InfoSection>,
    private val callbacks: Callbacks,
) {
    interface Callbacks {
        fun onFinished(file: File?, preViewLines: List<String>)
        fun onProgress(progress: ProgressInfo)
    }

    class ProgressInfo(val currentSize: Long, val totalSize: Long, val currentFile: Int, val totalFiles: Int) {
        val percentage: Int get() = if (totalSize == 0L) 100 else (currentSize * 100 / totalSize).toInt()
    }

    private val out = File(context.cacheDir, "applog/logs.txt")
    private val main = Handler(Looper.getMainLooper())
    @Volatile private var stopped = false
    private var thread: Thread? = null

    fun execute() {
        thread = Thread {
            val files = SyLog.listLogFiles().filter { it.name in fileNames }.let { SyLogFileStrategy.sortFiles(it, false, true) }
            val total = files.sumOf { it.length() }
            var done = 0L
            val result = runCatching {
                out.parentFile?.mkdirs()
                out.bufferedWriter().use { w ->
                    for (s in infoSections) {
                        w.appendLine("[${s.title}]")
                        s.forEach { w.appendLine("${it.header}: ${it.data}") }
                    }
                    files.forEachIndexed { i, f ->
                        if (stopped) return@Thread
                        w.appendLine("----- ${f.name}")
                        f.forEachLine { w.appendLine(it) }
                        done += f.length()
                        val p = ProgressInfo(done, total, i + 1, files.size)
                        main.post { if (!stopped) callbacks.onProgress(p) }
                    }
                }
                out
            }.getOrNull()
            val lines = result?.readLines() ?: emptyList()
            main.post { if (!stopped) callbacks.onFinished(result, lines) }
        }.apply { start() }
    }

    fun stop() {
        stopped = true
        thread?.interrupt()
    }
}
