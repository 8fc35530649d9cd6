/*
 * Tag, namespace and attribute names that EosFileInfoHelper matches exactly against the file-info
 * XML resources; attributes are looked up in the res-auto namespace.
 */
package com.zalvono.sylibx.eos.fileinfohelper

object EosXmlCommon {
    const val XML_TAG_FILE_INFO_SET = "FileInfoSet"
    const val XML_TAG_FILE = "File"
    const val XML_TAG_FILE_INFO = "FileInfo"
    const val XML_NAMESPACE_RES_AUTO = "http://schemas.android.com/apk/res-auto"
    const val XML_ATTRIBUTE_EXT = "lib_eos_ext"
    const val XML_ATTRIBUTE_FILEINFO = "lib_eos_fileinfo"
    const val XML_ATTRIBUTE_ICON = "lib_eos_icon"
    const val XML_ATTRIBUTE_MIMETYPE = "lib_eos_mimetype"
    const val XML_ATTRIBUTE_TYPE = "lib_eos_type"
}
