/*
 * Gives the list of file extensions that belong to one file-type category. Six extension lists are
 * paired by position with the string array filetype_values to form a map, which is built on first
 * lookup. getFileTypeExtensions then reads that map. Because the pairing is positional, the order
 * of the entries in the resource array must match the order of the lists in
 * createFileTypeExtensionMap: the first key gets documents, the sixth gets code.
 */
package com.zalvono.dschat.util

import com.zalvono.dschat.App
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.casLazy
import kotlin.jvm.JvmStatic

object FileTypeUtil {

    /**
     * Categories overlap: "c", "cpp", "css", "js" and "py" appear both here and in
     * CODE_EXTENSIONS. A lookup of either category therefore returns them.
     */
    private val DOCUMENT_EXTENSIONS = listOf(
        "docx",
        "wri",
        "rtf",
        "xla",
        "xlb",
        "xlc",
        "xld",
        "xlk",
        "xll",
        "xlm",
        "xlt",
        "xlv",
        "xlw",
        "xlsx",
        "xlsm",
        "xlsb",
        "xltm",
        "xlam",
        "pptx",
        "pps",
        "ppsx",
        "pdf",
        "txt",
        "doc",
        "xls",
        "ppt",
        "odt",
        "ods",
        "odp",
        "odg",
        "odc",
        "odf",
        "odb",
        "odi",
        "odm",
        "ott",
        "ots",
        "otp",
        "otg",
        "otc",
        "otf",
        "oti",
        "oth",
        "potx",
        "pptm",
        "ppsm",
        "potm",
        "dotx",
        "dot",
        "pot",
        "ppa",
        "xltx",
        "docm",
        "dotm",
        "eml",
        "msgc",
        "c",
        "cc",
        "cpp",
        "cs",
        "cxx",
        "ada",
        "coffee",
        "cs",
        "css",
        "js",
        "json",
        "lisp",
        "markdown",
        "ocaml",
        "pl",
        "py",
        "rb",
        "sass",
        "scala",
        "r",
        "tex",
        "conf",
        "csv",
        "sub",
        "srt",
        "md",
        "log",
        "mobi",
        "azw3",
        "pdb",
        "epub",
        "chm",
        "lit",
        "odoc",
        "osheet",
        "oslides",
        "pages",
        "numbers",
        "key",
        "html",
        "htm"
    )

    /**
     * Every entry is lower-case, and this object does no case folding. Any matching against these
     * lists with mixed-case extensions has to be normalised by the caller.
     */
    private val IMAGE_EXTENSIONS = listOf(
        "3fr",
        "arw",
        "bmp",
        "cr2",
        "crw",
        "dcr",
        "dng",
        "erf",
        "gif",
        "jpe",
        "jpeg",
        "jpg",
        "k25",
        "kdc",
        "mef",
        "mos",
        "mrw",
        "nef",
        "orf",
        "pef",
        "png",
        "psd",
        "ptx",
        "raf",
        "raw",
        "rw2",
        "sr2",
        "srf",
        "svg",
        "tif",
        "tiff",
        "x3f",
        "ico",
        "heic",
        "heif"
    )

    private val AUDIO_FILE_EXTENSIONS = listOf(
        "aac",
        "ac3",
        "aif",
        "aiff",
        "ape",
        "cue",
        "dff",
        "dsf",
        "flac",
        "m3u",
        "m4a",
        "m4b",
        "m4p",
        "mp1",
        "mp2",
        "mp3",
        "mpa",
        "ogg",
        "pcm",
        "pls",
        "ra",
        "ram",
        "wav",
        "wma",
        "wpl",
        "aifc",
        "m4r",
        "aa",
        "alac"
    )

    /**
     * An extension is not unique to one list: "ts" here is the video entry, while FileIconUtil
     * gives "ts" a code icon.
     */
    private val VIDEO_FILE_EXTENSIONS = listOf(
        "3g2",
        "3gp",
        "asf",
        "avi",
        "dat",
        "divx",
        "dvr-ms",
        "f4v",
        "flv",
        "ifo",
        "iso",
        "m2t",
        "m2ts",
        "m4v",
        "mkv",
        "mov",
        "mp4",
        "mpeg",
        "mpg",
        "mts",
        "qt",
        "rm",
        "rmvb",
        "swf",
        "tp",
        "trp",
        "ts",
        "vdr",
        "vob",
        "wmv",
        "xvid",
        "webm"
    )

    private val COMPRESSED_FILE_EXTENSIONS = listOf(
        "7z",
        "bz2",
        "gz",
        "jar",
        "lzh",
        "rar",
        "rpm",
        "tar",
        "tbz",
        "tgz",
        "txz",
        "xz",
        "zip",
        "zipx"
    )

    private val CODE_EXTENSIONS = listOf(
        "actproj",
        "ad",
        "akp",
        "applescript",
        "as",
        "asax",
        "asc",
        "ascx",
        "asm",
        "asmx",
        "asp",
        "aspx",
        "asr",
        "as3",
        "bat",
        "bkpi",
        "c",
        "cc",
        "cmake",
        "coffee",
        "cpp",
        "cs",
        "css",
        "cxx",
        "erb",
        "groovy",
        "gvy",
        "h",
        "haml",
        "hh",
        "hpp",
        "hxx",
        "java",
        "js",
        "jsx",
        "less",
        "m",
        "make",
        "mhtml",
        "ml",
        "mm",
        "php",
        "pl",
        "plist",
        "properties",
        "py",
        "rb",
        "sass",
        "scala",
        "scm",
        "script",
        "scss",
        "sh",
        "sql",
        "swift",
        "tsx",
        "vb",
        "vi",
        "vim",
        "xhtml",
        "xml",
        "xsd",
        "xsl",
        "yaml",
        "yml"
    )

    /**
     * The map is built on first access instead of when the object initialises. App.context
     * resources are therefore only read once a lookup actually happens.
     */
    private val FILE_TYPE_EXTENSION_MAP by casLazy {
        createFileTypeExtensionMap()
    }

    private fun createFileTypeExtensionMap(): Map<String, List<String>> {
        // The keys come from the resources, so the category names a caller passes must equal those
        // strings exactly.
        val keys = App.context.resources.getStringArray(R.array.filetype_values).toList()
        val value = listOf(
            DOCUMENT_EXTENSIONS,
            IMAGE_EXTENSIONS,
            AUDIO_FILE_EXTENSIONS,
            VIDEO_FILE_EXTENSIONS,
            COMPRESSED_FILE_EXTENSIONS,
            CODE_EXTENSIONS
        )
        // zip stops at the shorter side. With only five keys, CODE_EXTENSIONS is dropped and
        // unreachable, and keys beyond six get no entry. If the array repeats a key, toMap keeps
        // the later pairing.
        return keys.zip(value).toMap()
    }

    @JvmStatic
    fun getFileTypeExtensions(fileType: String): List<String> {
        // An unknown or unpaired category returns an empty list rather than null, so callers can
        // iterate the result without a check.
        return FILE_TYPE_EXTENSION_MAP[fileType] ?: emptyList()
    }
}
