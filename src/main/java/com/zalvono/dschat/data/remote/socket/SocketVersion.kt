/*
 * Parses a dotted version into three numbers and reports which part a newer version raises first.
 */
package com.zalvono.dschat.data.remote.socket

data class SocketVersion(val architecture: Int, val function: Int, val minor: Int) {

    companion object {
        fun fromString(socketVersion: String): SocketVersion? {
            val list = socketVersion.split(".")

            // Fewer than three dot-separated parts gives null.
            if (list.size < 3) return null

            list.map { it.toInt() }.run { return SocketVersion(this[0], this[1], this[2]) }
        }
    }

    /**
     * For 1.2.3 against 1.3.0 this gives FUNCTION; against 0.9.9 it gives NONE, as lower versions
     * count as no upgrade.
     */
    fun getUpgradeChanged(other: SocketVersion) = when {
        other.architecture > architecture -> UpgradeChanged.ARCHITECTURE
        other.architecture == architecture && other.function > function -> UpgradeChanged.FUNCTION
        other.architecture == architecture && other.function == function && other.minor > minor -> UpgradeChanged.MINOR
        else -> UpgradeChanged.NONE
    }

    enum class UpgradeChanged {
        ARCHITECTURE,
        FUNCTION,
        MINOR,
        NONE
    }
}
