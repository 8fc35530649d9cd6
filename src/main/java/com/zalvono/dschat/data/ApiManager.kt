/*
 * Caches the server's API descriptions in a state flow, keyed by the path strings given to putAll.
 * Every new map is mirrored to preferences as a job on the shared JobSequencer. The get operator
 * seeds the cache from preferences while it is empty. getApis, isSupport and retrieve resolve
 * names through get and report a missing API as a failed Result, false, or a RuntimeException.
 */
package com.zalvono.dschat.data

import com.zalvono.dschat.App
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.exception.ChatPackageNotInstallException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.Api
import com.zalvono.dschat.util.job.JobSequencer
import com.zalvono.sylib.syapi.webapi.net.ApiRetriever
import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@Singleton
class ApiManager @Inject constructor(private val _preferencesHelper: PreferencesHelper) : ApiRetriever {
    private val _apiMapStateFlow: MutableStateFlow<Map<String, Api>> = MutableStateFlow(mapOf())
    private val _jobSequencer = JobSequencer(App.SCOPE)
    operator fun get(name: String): Api? {
        var newMap: Map<String, Api> = emptyMap()
        // These are assigned inside update, which may rerun its lambda when another writer races
        // it, so they hold the values from the attempt that was finally stored.
        var needSavePreferencesHelper = false
        // Falls back to the stored map while nothing has been loaded yet
        _apiMapStateFlow.update { inputMap ->
            needSavePreferencesHelper = inputMap.isEmpty()
            newMap = when {
                needSavePreferencesHelper -> _preferencesHelper.getApiMap()
                else -> inputMap
            }
            newMap
        }
        // Only seeding from preferences triggers a save, and it writes back the map just read. If
        // the stored map is empty, the flow stays empty and the next lookup reads preferences
        // again.
        if (needSavePreferencesHelper) {
            addNewMapJob(newMap)
        }
        return newMap[name]
    }

    fun getApis(vararg apis: String): Result<List<Api>> {
        return try {
            // The first missing name throws, and the catch below turns it into a failure. For
            // example, with "B" absent, getApis("A", "B") fails with the exception built for "B".
            val result = apis.map { apiName -> this[apiName] ?: throw ApiException.noSuchApi(apiName) }
            Result.success(result)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    fun isSupport(name: String, version: Int): Boolean {
        val api = this[name]
        // Only maxVersion is compared: with maxVersion 3, version 2 gives true and version 4 gives
        // false.
        return api != null && api.maxVersion >= version
    }

    fun putAll(apiVoMap: Map<String, ApiVo>) {
        val newMap: Map<String, Api> = apiVoMap.map { (path, apiVo) ->
            path to Api(path, apiVo)
        }.toMap()
        // This replaces the whole map rather than merging, so APIs missing from apiVoMap disappear
        // from the cache.
        _apiMapStateFlow.update { newMap }
        addNewMapJob(newMap)
    }

    @Throws(ChatPackageNotInstallException::class)
    fun checkChatApi() {
        // This reads the flow directly, without get's preferences fallback, so it throws until get
        // or putAll has filled the cache.
        val map = _apiMapStateFlow.value
        // check chat api, since it's tough to determine if chat can be used
        // when getting login status.
        if (map["SYNO.ChatPlus.Sticker"] == null) {
            // no chat api
            throw ChatPackageNotInstallException
        }
    }

    override fun retrieve(apiName: String): com.zalvono.sylib.syapi.webapi.net.Api {
        val api: Api = this[apiName]
                ?: throw RuntimeException("Api $apiName not found")
        return com.zalvono.sylib.syapi.webapi.net.Api(
            api.maxVersion,
            api.minVersion,
            api.path
        )
    }

    private fun addNewMapJob(newMap: Map<String, Api>) {
        // Each call queues its own job carrying the full map, so back-to-back changes each write a
        // complete copy.
        _jobSequencer.addJob(App.SCOPE) {
            _preferencesHelper.setApiMap(newMap)
        }
    }
}
