/*
 * Describes one web API by name, version range, path and request format. It can be built from an
 * ApiVo, where a missing object or field falls back to zero or an empty string.
 * getMaxAvailableVersion picks which version to call.
 */
package com.zalvono.dschat.data.model

import com.zalvono.dschat.ext.orZero
import com.zalvono.sylib.syapi.webapi.vos.ApiVo

class Api internal constructor(
        @JvmField val name: String,
        @JvmField val maxVersion: Int,
        @JvmField val minVersion: Int,
        @JvmField val path: String,
        @JvmField val requestFormat: String) {
    constructor(name: String, apiVo: ApiVo?) : this(
            name,
            apiVo?.maxVersion.orZero(),
            apiVo?.minVersion.orZero(),
            apiVo?.path.orEmpty(),
            apiVo?.requestFormat.orEmpty())

    /**
     * Drops candidates above maxVersion and takes the largest left, never going below minVersion.
     * For example, min 1, max 3 and candidates (2, 4) give 2, and no candidates give 1.
     */
    fun getMaxAvailableVersion(vararg availableFilters: Int): Int =
            availableFilters
                    .filter { it <= maxVersion }
                    .fold(minVersion) { maxAvailableVersion, version ->
                        Math.max(version, maxAvailableVersion)
                    }

    companion object {
        val DEFAULT_API_INFO: Api = Api(
                "SYNO.API.Info",
                1,
                1,
                "query.cgi",
                "")
    }
}
