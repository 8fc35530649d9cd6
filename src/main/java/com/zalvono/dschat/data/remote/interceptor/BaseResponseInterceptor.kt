/*
 * Base for sealed OkHttp interceptors that read JSON responses without consuming them.
 * getCompoundVo peeks at up to 2 MiB of a JSON body and parses it as a CompoundVo. Subclasses call
 * getBasicVoList to turn that wrapper into BasicVo entries.
 */
package com.zalvono.dschat.data.remote.interceptor

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zalvono.dschat.data.vo.BasicVo
import com.zalvono.dschat.data.vo.CompoundVo
import okhttp3.Interceptor
import okhttp3.Response

sealed class BaseResponseInterceptor (private val _gson: Gson): Interceptor {
  private fun getTag() = this::class.simpleName ?: ""
  protected fun Response.getBasicVoList(): List<BasicVo>? {
    val compoundVo = getCompoundVo()
    return if (compoundVo?.data?.resultList?.isNotEmpty() == true) {
      // Entries that fail to parse are skipped; an all-failed list yields null
      compoundVo.data?.resultList?.mapNotNull { object_ ->
        runCatching {
          _gson.fromJson(object_, BasicVo::class.java)
        }.getOrNull()
      }?.takeIf { it.isNotEmpty() }
    } else if (compoundVo != null) {
      listOf(compoundVo)
    } else {
      null
    }
  }
  private fun Response.getCompoundVo(): CompoundVo? {
    return try {
      if (body?.contentType()?.subtype == CONTENT_SUB_TYPE_JSON) {
        // peekBody copies the bytes, so the original body stays unread for later consumers.
        val jsonReader = peekBody(MAX_PEEK_SIZE).charStream()
        _gson.fromJson(jsonReader, CompoundVo::class.java)
      } else {
        null
      }
    } catch (e: JsonSyntaxException) {
      null
    } catch (e: Exception) {
      Log.e(getTag(), "getBasicVo failed: ", e)
      null
    }
  }

  companion object {
    private const val CONTENT_SUB_TYPE_JSON = "json"
    private const val MAX_PEEK_SIZE = 2048L * 1024
  }
}
