/*
 * Streams the content at one URI into another and returns the destination. If either stream opens
 * as null, nothing is copied but destUri is still returned.
 */
package com.zalvono.dschat.ext

import android.content.ContentResolver
import android.net.Uri

import java.io.FileNotFoundException

@Suppress("BlockingMethodInNonBlockingContext")
@Throws(FileNotFoundException::class)
fun ContentResolver.copyTo(srcUri: Uri, destUri: Uri): Uri {
    openInputStream(srcUri)?.use { input ->
        openOutputStream(destUri)?.use { output ->
            input.copyTo(output)
        }
    }
    return destUri
}
