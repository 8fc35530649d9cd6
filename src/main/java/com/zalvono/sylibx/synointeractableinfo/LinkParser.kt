package com.zalvono.sylibx.synointeractableinfo

import android.net.Uri
import com.zalvono.sylibx.synointeractableinfo.data.SharedInfo
import kotlin.text.Regex

object LinkParser {
    /**
     * Determine if the given URL represents the same connection as this [SharedInfo].
     *
     * Compares the host and port of the URL against this connection's address and port.
     * Also handles QuickConnect ID matching and alias prefix checking.
     *
     * @param urlString The complete URL to check
     * @param sharedInfo The [SharedInfo] containing address and port to compare against
     * @return true if the URL is from the same connection, false otherwise
     */
    fun isSameConnection(
        urlString: String,
        sharedInfo: SharedInfo,
    ): Boolean {
        val address = sharedInfo.address
        val port = sharedInfo.port
        val alias = sharedInfo.alias

        val uri = Uri.parse(urlString)

        val host = uri.host ?: return false

        // The three patterns are tried in order, and the first one that matches decides the
        // result. Each accepts .to or .cn, optional trailing digits, and any letter case.
        if (sharedInfo.isQuickConnectId) {
            // For QuickConnect, we need to match the host.
            // https://[quickConnectId].quickconnect.to/
            Regex("(?i)([^.]+)\\.quickconnect\\.(?:to|cn)(?:\\d+)?").matchEntire(host)?.apply {
                // A match whose ID differs returns false straight away; the later patterns are not
                // tried.
                return address == groupValues[1]
            }

            // https://[serialNumber/dsmName].[quickConnectId].quickconnect.to/
            // https://[...].[quickConnectId].[label].quickconnect.to/
            Regex("(?i)(?:.+\\.)?([^.]+)\\.([^.]+)\\.quickconnect\\.(?:to|cn)(?:\\d+)?").matchEntire(host)?.apply {
                return address == groupValues[1] || address == groupValues[2]
            }

            // https://quickconnect.to/[quickConnectId]
            Regex("(?i)^[^/?#]*//quickconnect\\.(?:to|cn)(?:\\d+)?/([^/]+)").find(urlString)?.apply {
                return address == groupValues[1]
            }

            return false
        } else {
            // For normal connect, we need to match the host and port.
            val urlPort = uri.port

            // The host must equal the stored address exactly, with case counted.
            if (host != address) return false
            if (urlPort > 0 && port > 0 && urlPort != port) return false

            // With an alias set, the first path segment must equal it.
            alias?.apply {
                if (uri.pathSegments.firstOrNull() != this) return false
            }

            return true
        }
    }

    /**
     * Check if a URL matches this connection's address, port, and patterns.
     * It is recommended to use this over [isSameConnection] as [SharedInfo.patterns] are considered while matching.
     * This method will exclude the following tokens:
     * 1. QuickConnect ID, if the source SharedInfo is sourced by QuickConnect ID
     * 2. Alias
     * **Warning**: This method will return false if the pattern list is empty.
     *
     * @param urlString The complete URL to check
     * @param sharedInfo The [SharedInfo] containing address, port, and patterns to compare against
     * @param excludeAppList Optional list of package names to exclude from matching
     * @return true if the URL matches this connection and patterns
     */
    fun isPatternMatched(
        urlString: String,
        sharedInfo: SharedInfo,
        excludeAppList: List<String> = listOf(),
    ): Boolean {
        if (!isSameConnection(urlString, sharedInfo)) return false

        // Check if excluded by package
        if (excludeAppList.contains(sharedInfo.packageName)) return false

        // Normalize URL and split path
        val urlPathSegments = Uri.parse(urlString).pathSegments
        if (urlPathSegments.isEmpty()) return false

        val mutablePath = urlPathSegments.toMutableList()

        // Remove QuickConnect ID if the connection is QuickConnect ID
        if (sharedInfo.isQuickConnectId && mutablePath.first() == sharedInfo.address) {
            mutablePath.removeFirst()
        }

        // Require at least one more element in the path
        if (mutablePath.isEmpty()) return false

        // Remove alias
        if (mutablePath.first() == sharedInfo.alias) {
            mutablePath.removeFirst()
        }

        // Normalized path
        val normalPath = mutablePath.joinToString(prefix = "/", separator = "/")

        // Drop the first remaining segment and build a partial path
        mutablePath.removeFirstOrNull()
        val partialPath = mutablePath.joinToString(prefix = "/", separator = "/")

        // Check pattern matching
        val patterns = sharedInfo.patterns
        // An empty pattern list never matches.
        if (patterns.isEmpty()) return false
        // Patterns are plain string prefixes, so "/app" also matches "/application".
        if (patterns.any { normalPath.startsWith(it) || partialPath.startsWith(it) }) return true

        return false
    }
}
