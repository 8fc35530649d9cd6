/*
 * Holds the file type, MIME type and icon drawable found for one extension; an icon resource
 * passed to the constructor replaces the default icon chosen from the type.
 */
package com.zalvono.sylibx.eos.fileinfohelper

class EosFileInfo(val eosFileType: EosFileType, val mimeType: String, overrideResIdRes: Int? = null) {
    val resIdIcon: Int = overrideResIdRes ?: when(eosFileType) {
        EosFileType.DOCUMENT -> R.drawable.lib_eos_icon_txt
        EosFileType.AUDIO -> R.drawable.lib_eos_icon_audio
        EosFileType.IMAGE -> R.drawable.lib_eos_icon_image
        EosFileType.VIDEO -> R.drawable.lib_eos_icon_video
        EosFileType.CODE -> R.drawable.lib_eos_icon_code
        else -> R.drawable.lib_eos_icon_default
    }
}
