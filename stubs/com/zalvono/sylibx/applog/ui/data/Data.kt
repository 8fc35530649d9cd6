// Stand-in for the maker's app-log library (applog.ui.data): what the log screens show.
package com.zalvono.sylibx.applog.ui.data

import android.app.PendingIntent
import android.os.Parcelable
import java.io.File
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/** A titled group of facts about the app, written at the top of a merged log. */
class InfoSection(val title: String) : ArrayList<InfoItem>(), Serializable

class InfoItem(val header: String, val data: String, val section: InfoSection) : Serializable

/** The app's own entries on the log settings screen. */
@Parcelize
class CustomSection(val title: String, val items: List<CustomItem>) : Parcelable {
    @Parcelize
    class CustomItem(val title: String, val pendingIntent: PendingIntent?) : Parcelable
}

data class LogFileItem(val file: File, val checked: Boolean = false) {
    val filename: String get() = file.name
    val fileSize: Long get() = file.length()

    fun isItemTheSame(other: LogFileItem) = file == other.file
    fun isContentTheSame(other: LogFileItem) = this == other && fileSize == other.fileSize

    companion object {
        fun fromList(files: List<File>) = files.map { LogFileItem(it) }
    }
}

class SettingViewItem(val type: Type, val title: String = "", val value: String? = null, val pendingIntent: PendingIntent? = null) {
    enum class Type { TOGGLE, SECTION, ITEM, LOGS, CUSTOM }

    fun isItemTheSame(other: SettingViewItem) = type == other.type && title == other.title
    fun isContentTheSame(other: SettingViewItem) = isItemTheSame(other) && value == other.value && pendingIntent == other.pendingIntent

    companion object {
        /** The switch and the logs entry, then each info section, then the app's own section. */
        fun parse(infoList: List<InfoSection>, custom: CustomSection?): List<SettingViewItem> = buildList {
            add(SettingViewItem(Type.TOGGLE))
            add(SettingViewItem(Type.LOGS))
            for (section in infoList) {
                add(SettingViewItem(Type.SECTION, section.title))
                section.forEach { add(SettingViewItem(Type.ITEM, it.header, it.data)) }
            }
            custom?.let { c ->
                add(SettingViewItem(Type.SECTION, c.title))
                c.items.forEach { add(SettingViewItem(Type.CUSTOM, it.title, pendingIntent = it.pendingIntent)) }
            }
        }
    }
}
