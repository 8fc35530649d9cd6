/*
 * Loads a table from XML resources that maps file extensions to file info, using a background
 * coroutine, and answers MIME type, file type and icon queries from it. Construction starts the
 * read on an IO scope. The read walks each File tag in the set resource, follows that tag's
 * lib_eos_fileinfo reference into a second resource, and parses it into an EosFileInfo stored
 * under the extension. Every query goes through getFileInfo, which waits for that read to finish
 * and then looks up the text after the last dot.
 */
package com.zalvono.sylibx.eos.fileinfohelper

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Log
import androidx.annotation.DrawableRes
import com.zalvono.sylibx.eos.fileinfohelper.EosXmlCommon.XML_ATTRIBUTE_EXT
import com.zalvono.sylibx.eos.fileinfohelper.EosXmlCommon.XML_ATTRIBUTE_FILEINFO
import com.zalvono.sylibx.eos.fileinfohelper.EosXmlCommon.XML_ATTRIBUTE_ICON
import com.zalvono.sylibx.eos.fileinfohelper.EosXmlCommon.XML_ATTRIBUTE_MIMETYPE
import com.zalvono.sylibx.eos.fileinfohelper.EosXmlCommon.XML_ATTRIBUTE_TYPE
import com.zalvono.sylibx.eos.fileinfohelper.EosXmlCommon.XML_NAMESPACE_RES_AUTO
import com.zalvono.sylibx.eos.fileinfohelper.EosXmlCommon.XML_TAG_FILE
import com.zalvono.sylibx.eos.fileinfohelper.EosXmlCommon.XML_TAG_FILE_INFO
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

open class EosFileInfoHelper protected constructor(protected val mAppContext: Context) {
    companion object {
        val TAG = EosFileInfoHelper::class.simpleName ?: ""

        private var INSTANCE: EosFileInfoHelper? = null
        /**
         * Builds the instance lazily; the second null check inside the lock stops two racing
         * callers from each building one, and the application context is stored rather than the
         * caller's.
         */
        fun getInstance(context: Context): EosFileInfoHelper {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: EosFileInfoHelper(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    // Executes the FileType Xml Reading
    protected val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Keyed by extension without the dot, such as "png", and compared case-sensitively.
     */
    protected val mEosFileInfoMap = mutableMapOf<String, EosFileInfo>()
    /**
     * Stays non-null until the first getFileInfo call has joined it.
     */
    private var _readJob: Job? = null

    init {
        _readJob = mScope.launch {
            readFileInfoXml()
        }
    }

    /*
    Reading Process
    - Read lib_eos_ext from FileInfo File
    - For each lib_eos_ext, we get associated resource id in lib_eos_fileinfo
    - Read the associated lib_eos_fileinfo file to populate EosFileInfo params such as lib_eos_mimetype, resource id for icon, EosFileInfoType: Doc, Video..
     */

    private fun readFileInfoXml() {
        val xmlFileInfoSet = mAppContext.resources.getXml(R.xml.lib_eos_fileinfoset)
        try {
            // Every start tag is passed, including the root; parseFileInfoXmlTag ignores any tag
            // that is not File.
            readTags(xmlFileInfoSet, isStopOnFirst = false) {
                parseFileInfoXmlTag(xmlFileInfoSet, it)
            }
        } finally {
            xmlFileInfoSet.close()
        }
    }

    private fun parseFileInfoXmlTag(parser: XmlResourceParser, xmlTag: String) {
        if (xmlTag == XML_TAG_FILE) {
            val ext = parser.getAttributeValue(XML_NAMESPACE_RES_AUTO, XML_ATTRIBUTE_EXT)
            // The default 0 is returned when the attribute is absent or not a resource reference;
            // it becomes null, so readFileXml skips the entry.
            val eosFileInfoXmlResId: Int? = parser.getAttributeResourceValue(
                XML_NAMESPACE_RES_AUTO,
                XML_ATTRIBUTE_FILEINFO,
                0
            ).let { if (it == 0) null else it }

            // If the referenced resource yields no FileInfo, the map is not changed; a repeated
            // extension replaces the earlier entry.
            readFileXml(eosFileInfoXmlResId)?.let { mEosFileInfoMap[ext] = it }
        }
    }

    private fun readFileXml(fileXmlResId: Int?): EosFileInfo? {
        if (fileXmlResId == null) return null

        val xmlFileInfo = mAppContext.resources.getXml(fileXmlResId)
        return try {
            // Only the first start tag is examined, so if the root element is not FileInfo the
            // result is null.
            readTags(xmlFileInfo, isStopOnFirst = true) {
                parseFileXmlTag(xmlFileInfo, it)
            }
        } finally {
            xmlFileInfo.close()
        }
    }

    private fun parseFileXmlTag(parser: XmlResourceParser, xmlTag: String): EosFileInfo? {
        if (xmlTag == XML_TAG_FILE_INFO) {
            val mimeType = parser.getAttributeValue(XML_NAMESPACE_RES_AUTO, XML_ATTRIBUTE_MIMETYPE)
            val resIdIcon: Int? = parser.getAttributeResourceValue(
                XML_NAMESPACE_RES_AUTO,
                XML_ATTRIBUTE_ICON,
                0
            ).let { if (it == 0) null else it }
            // A missing type falls back to the ordinal of OTHER, and any integer outside the enum
            // also maps to OTHER.
            val eosFileType = EosFileType.valueOf(
                parser.getAttributeIntValue(
                    XML_NAMESPACE_RES_AUTO,
                    XML_ATTRIBUTE_TYPE, EosFileType.OTHER.ordinal
                )
            )
            return EosFileInfo(eosFileType, mimeType!!, resIdIcon)
        }
        return null
    }

    /**
     * Pulls events until END_DOCUMENT and calls parserAction with each start tag's name. With
     * isStopOnFirst set, it returns the first result; otherwise results are dropped and it returns
     * null. Parse and IO errors are logged and also give null, and entries added before the error
     * stay in the map.
     */
    private fun <T> readTags(
        parser: XmlResourceParser,
        isStopOnFirst: Boolean,
        parserAction: (tag: String) -> T
    ): T? {
        try {
            var eventType: Int
            do {
                eventType = parser.next()
                if (eventType == XmlPullParser.START_TAG) {
                    val tag = parser.name
                    val result = parserAction(tag)
                    if (isStopOnFirst) return result
                }
            } while (eventType != XmlPullParser.END_DOCUMENT)

        } catch (e: XmlPullParserException) {
            Log.e(TAG, "readTags() failed", e)
        } catch (e: IOException) {
            Log.e(TAG, "readTags() failed", e)
        }
        return null
    }

    // API
    fun getMimeType(filenameOrExt: String): String? {
        val eosFileInfo = getFileInfo(filenameOrExt)
        return eosFileInfo?.mimeType
    }

    fun getFileType(filenameOrExt: String): EosFileType {
        val eosFileInfo = getFileInfo(filenameOrExt)
        // Unknown or unloaded extensions report OTHER.
        return eosFileInfo?.eosFileType ?: EosFileType.OTHER
    }

    @DrawableRes
    fun getIconResId(filenameOrExt: String): Int {
        val eosFileInfo = getFileInfo(filenameOrExt)
        return eosFileInfo?.resIdIcon ?: R.drawable.lib_eos_icon_default
    }

    fun getFileInfo(filenameOrExt: String): EosFileInfo? {
        if (_readJob != null) {
            // Blocks the caller until loading ends, so the map is complete before any lookup;
            // later calls skip this once the job is cleared.
            runBlocking {
                _readJob?.join()
            }
            _readJob = null
        }
        // For example, "photo.png", ".png" and "png" all give "png", "a.tar.gz" gives "gz", and a
        // name without a dot is used whole.
        val ext = getExtension(filenameOrExt)
        val fileInfo = mEosFileInfoMap[ext]
        return fileInfo
    }

    // extension with or without . e.g. png or .png
    private fun getExtension(name: String): String {
        val extension = name.substringAfterLast('.')
        return extension
    }
}
