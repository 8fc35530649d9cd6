/*
 * Names, sorts and labels files in the log folder, and sets the size limits for a single log and
 * for the folder. Each file name is parsed by the private LogFileInfo into a base name, a crash
 * flag and a numeric suffix after ".t.". The comparator, sortFiles and getFileDisplayName all
 * depend on that parse, so a change to the naming pattern or the infix has to be made there as
 * well.
 */
package com.zalvono.sylibx.applog.core.strategy

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

object SyLogFileStrategy {
    // single log file size limitation: 10mb
    private const val MAX_SINGLE_LOG_SIZE: Long = 10 * 1024 * 1024

    // log folder size limitation: 100mb
    const val MAX_TOTAL_LOG_SIZE: Long = 100 * 1024 * 1024

    const val LOG_FOLDER_NAME = "sylogs"

    val fileNameDateFormatter: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS", Locale.getDefault())
    }
    /**
     * The regex allows '.' or ':' between the time fields and two or three millisecond digits; the
     * name separator equals BACKUP_FILE_NAME_INFIX, which LogFileInfo splits on.
     */
    val fileNameGenerator: SynoDateFileNameGenerator by lazy {
        SynoDateFileNameGenerator(
            fileNameDateFormatter = fileNameDateFormatter,
            fileNameDateRegex = "\\d{4}-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01]) ([01]?[0-9]|2[0-3])[\\.:]([0-5][0-9])[\\.:]([0-5][0-9]).\\d{2,3}",
            nameSeparator = ".t.",
            logNameExtension = "",
            logIndexSeparator = ""
        )
    }

    private const val BACKUP_FILE_NAME_INFIX = ".t."
    val backupStrategy = SynoFileSizeBackupStrategy(
        bakInfix = BACKUP_FILE_NAME_INFIX, maxFileSize = MAX_SINGLE_LOG_SIZE, 0
    )

    fun getCurrentFileName(): String {
        return fileNameGenerator.generateFileName(Integer.MIN_VALUE, System.currentTimeMillis())
    }

    // log file:
    // yyyy-MM-dd HH.mm.ss.SSS
    // yyyy-MM-dd HH.mm.ss.SSS.t.5
    // yyyy-MM-dd HH.mm.ss.SSS-crash
    // yyyy-MM-dd HH.mm.ss.SSS-crash.t.5
    fun getLogFileComparator(isAscending: Boolean): Comparator<File> {
        return Comparator { f1, f2 ->
            val one = LogFileInfo(f1)
            val another = LogFileInfo(f2)
            // Negating the result reverses the whole order, including the crash-first and index
            // rules within one base name; both names are reparsed on every comparison.
            one.compareTo(another) * if (isAscending) 1 else -1
        }
    }

    private class LogFileInfo(private val file: File) : Comparable<LogFileInfo> {
        val name: String
        val timestamp: Long
        val isCrash: Boolean
        val hasIndex: Boolean

        init {
            val rawName = file.name
            hasIndex = rawName.contains(BACKUP_FILE_NAME_INFIX)
            isCrash = rawName.contains("-crash")
            // remove crash and backup flag, determine the current file or backup file
            var fileName = rawName.replace("-crash", "")

            // With no parsable index, Long.MAX_VALUE puts the current file after all its numbered
            // backups: "X-crash.t.5" gives name "X", crash, index 5, while "X" gives name "X",
            // index Long.MAX_VALUE.
            var indexString = Long.MAX_VALUE
            if (hasIndex) {
                val splits = fileName.split(BACKUP_FILE_NAME_INFIX)
                fileName = runCatching { splits[0] }.getOrDefault(fileName)
                // Only the text right after the first infix is parsed; a non-numeric suffix keeps
                // Long.MAX_VALUE.
                indexString = runCatching { splits[1].toLong() }.getOrDefault(indexString)
            }

            name = fileName
            timestamp = indexString
        }

        override fun compareTo(other: LogFileInfo): Int {
            // The crash flag is checked before the index, so "X-crash.t.9" sorts before "X.t.1".
            return if (name == other.name) {
                // exclude current file situation, same name, crash -> first file
                if (isCrash != other.isCrash) {
                    if (isCrash) -1
                    else 1
                } else {
                    // same name, but not crash or crash, file with small index -> first
                    timestamp.compareTo(other.timestamp)
                }
            } else {
                name.compareTo(other.name)
            }
        }
    }

    fun sortFiles(
        files: List<File>, groupCrashBottom: Boolean, isAscending: Boolean
    ): List<File> {
        val sortedFiles = files.sortedWith(getLogFileComparator(isAscending))
        if (!groupCrashBottom) {
            return sortedFiles
        }
        // Splitting the sorted list keeps the order inside each group, so crash files move to the
        // bottom in their sorted order.
        val result = mutableListOf<File>()
        val crashFiles = mutableListOf<File>()
        for (file in sortedFiles) {
            val fileInfo = LogFileInfo(file)
            if (fileInfo.isCrash) {
                crashFiles.add(file)
            } else {
                result.add(file)
            }
        }
        result.addAll(crashFiles)
        return result
    }

    private val displayFileNameDateFormatter: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS", Locale.getDefault())
    }

    fun getFileDisplayName(file: File): String {
        val fileInfo = LogFileInfo(file)
        val crashInfo = if (fileInfo.isCrash) "-crash" else ""
        // The index is formatted as epoch milliseconds, which DateFormat.format accepts as a
        // Number; otherwise the last-modified time is used, which is 0 for a missing file.
        return if (fileInfo.hasIndex && fileInfo.timestamp != Long.MAX_VALUE) {
            displayFileNameDateFormatter.format(fileInfo.timestamp) + crashInfo
        } else {
            displayFileNameDateFormatter.format(file.lastModified()) + crashInfo
        }
    }
}
