/*
 * Sends each database call to one executor, looking up the DAO afresh each time. Writes return at
 * once, while getAll waits for its result. With no database instance, calls do nothing and getAll
 * yields an empty list.
 */
package com.zalvono.sylibx.syhttp3.relay.room

import com.zalvono.sylibx.syhttp3.relay.RelayRecord
import com.zalvono.sylibx.syhttp3.relay.RelayRecordKey
import com.zalvono.sylibx.syhttp3.relay.utils.RelayExecutors
import java.util.concurrent.CountDownLatch

object RelayRoomRepository {

    private val TAG = RelayRoomRepository::class.java.simpleName
    private val executor = RelayExecutors.newAsyncTaskExecutor(TAG)

    private val dao: RelayRecordDao?
        get() = RelayRoomDatabase.instance?.relayRecordDao()

    // Runs the query on the executor thread and blocks until it has finished.
    @Synchronized
    fun getAll(): List<RelayRecord> {
        // Set on the executor thread; waiting on the latch makes that write visible here.
        var list: List<RelayRecord>? = null
        val latch = CountDownLatch(1)
        runOnOtherThread {
            list = dao?.getAll()
            latch.countDown()
        }
        latch.await()
        return list ?: emptyList()
    }

    fun insert(relayRecord: RelayRecord) {
        runOnOtherThread { dao?.insert(relayRecord) }
    }

    fun delete(relayRecordKey: RelayRecordKey?) {
        // A null key is ignored rather than queued.
        if (relayRecordKey == null) return
        runOnOtherThread { dao?.delete(relayRecordKey.serverId, relayRecordKey.isHttps, relayRecordKey.networkType, relayRecordKey.wifiSsid) }
    }

    fun deleteAll() {
        runOnOtherThread { dao?.deleteAll() }
    }

    private fun runOnOtherThread(runnable: Runnable) {
        executor.execute(runnable)
    }
}
