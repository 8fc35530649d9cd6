/*
 * Starts a JDK HttpServer on a free loopback port that records the request body and content type
 * and answers with a fixed channel list. It then sends the channel list call through a
 * WebApiService built on a plain OkHttpClient and Gson. The captured request and the parsed answer
 * are checked, and the channels are written to an in-memory Room database to confirm that they
 * convert to entities.
 */
package com.zalvono.dschat.data.remote

import androidx.room.Room
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.zalvono.dschat.data.local.room.ChatDatabase
import com.zalvono.dschat.data.remote.api.ChatChannel
import java.net.InetSocketAddress
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebApiServiceTest {
    /** The channel list goes out form-encoded to webapi/<path>; its answer is parsed and stored. */
    @Test
    fun channelListIsPostedAsFormAndStored() {
        var body = ""
        var contentType = ""
        // Port 0 lets the system pick a free port, which is later read back from server.address to
        // build the base URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/webapi/entry.cgi") { exchange ->
                body = exchange.requestBody.readBytes().decodeToString()
                contentType = exchange.requestHeaders.getFirst("Content-Type")
                val answer = """{"success":true,"data":{"channels":[{"channel_id":5,"name":"general","type":"public"}]}}"""
                    .toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
        try {
            val service = WebApiService.Creator.newService(
                OkHttpClient(), "http://127.0.0.1:${server.address.port}/".toHttpUrl(), Gson()
            )
            // blockingFirst waits on the test thread for the answer, and the handler has already
            // recorded body and contentType before it replied.
            val channelListVo = service.sendChannelApiList("entry.cgi", ChatChannel.list(1)).blockingFirst()

            assertTrue(contentType.startsWith("application/x-www-form-urlencoded"))
            assertEquals(listOf("api=SYNO.ChatPlus.Channel", "method=list", "version=1"), body.split("&").take(3))
            assertTrue(channelListVo.isSucceed)

            val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChatDatabase::class.java)
                .allowMainThreadQueries().build()
            db.channelDao().insertOrUpdateAll(channelListVo.data!!.channelList.map { it.toChatChannelEntity() })
            assertEquals("general", db.channelDao().getChannel(5)?.name)
            db.close()
        } finally {
            server.stop(0)
        }
    }
}
