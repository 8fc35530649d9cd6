// Stand-in for the maker's web API library (sylib.syapi.webapi): one entry of the SYNO.API.Info
// map, as the server answers it ({path, minVersion, maxVersion, requestFormat}).
package com.zalvono.sylib.syapi.webapi.vos

class ApiVo(
    val path: String = "",
    val minVersion: Int = 1,
    val maxVersion: Int = 1,
    val requestFormat: String? = null,
)
