// Stand-in for the maker's relay library: the store of resolved relay addresses (kept in memory).
package com.zalvono.sylibx.syhttp3.relay.room

import com.zalvono.sylibx.syhttp3.relay.RelayRecord

interface RelayRecordDao {
    fun getAll(): List<RelayRecord>
    fun insert(record: RelayRecord)
    fun delete(serverId: String, isHttps: Boolean, networkType: Int, wifiSsid: String)
    fun deleteAll()
}

object RelayRoomDatabase {
    private val records = ArrayList<RelayRecord>()

    private val dao = object : RelayRecordDao {
        override fun getAll() = synchronized(records) { records.toList() }
        override fun insert(record: RelayRecord) = synchronized(records) { records.removeAll { it.key == record.key }; records += record }
        override fun delete(serverId: String, isHttps: Boolean, networkType: Int, wifiSsid: String) = synchronized(records) {
            records.removeAll { it.key.serverId == serverId && it.key.isHttps == isHttps && it.key.networkType == networkType && it.key.wifiSsid == wifiSsid }
            Unit
        }
        override fun deleteAll() = synchronized(records) { records.clear() }
    }

    val instance: RelayRoomDatabase? get() = this

    fun relayRecordDao(): RelayRecordDao = dao
}
