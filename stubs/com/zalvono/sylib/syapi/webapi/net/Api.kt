// Stand-in for the maker's web API library (sylib.syapi.webapi.net): an API's versions and path,
// how it is found (ApiRetriever) and a typed call of it (ApiRequestCall).
package com.zalvono.sylib.syapi.webapi.net

import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException
import com.zalvono.sylib.syapi.webapi.request.ApiRequest
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo

class Api(val maxVersion: Int, val minVersion: Int, val path: String)

interface ApiRetriever {
    @Throws(NoApiException::class)
    fun retrieve(apiName: String): Api
}

class ApiRequestCall<ResultVo : BasicResponseVo>(val request: ApiRequest, val returnType: Class<ResultVo>)
