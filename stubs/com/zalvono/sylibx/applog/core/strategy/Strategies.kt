// Stand-in for the maker's app-log library: how log files are named (by date) and when a file is
// full.
package com.zalvono.sylibx.applog.core.strategy

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class SynoDateFileNameGenerator(
    private val fileNameDateFormatter: SimpleDateFormat,
    val fileNameDateRegex: String,
    private val nameSeparator: String,
    private val logNameExtension: String,
    private val logIndexSeparator: String,
) {
    /** The file name for a log written at [timestamp]; [logLevel] below 0 means any level. */
    fun generateFileName(logLevel: Int, timestamp: Long): String =
        fileNameDateFormatter.format(Date(timestamp)) + nameSeparator + timestamp + logIndexSeparator + logNameExtension
}

class SynoFileSizeBackupStrategy(val bakInfix: String, private val maxFileSize: Long, val maxBackupIndex: Int) {
    fun shouldBackup(file: File): Boolean = file.length() >= maxFileSize
}
