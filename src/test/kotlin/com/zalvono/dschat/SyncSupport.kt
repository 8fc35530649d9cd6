package com.zalvono.dschat

import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zalvono.dschat.data.local.room.ChatDatabase

/** What the sync tests share: reading the app's database, and a sign-in that waits for the sync. */
object SyncSupport {
    /** The first column of each row of [sql] in the app's database. */
    fun column(sql: String, vararg args: Any): List<String?> =
        ChatDatabase.getInstance(TestSupport.app).openHelper.readableDatabase.query(sql, args).use { c ->
            List(c.count) { c.moveToPosition(it); c.getString(0) }
        }

    /** Signs [account] in and waits until the sync after the socket's start has succeeded. */
    fun signInSynced(server: ChatServerStandIn, account: String = "alice") = TestSupport.signIn(server, account).also {
        val work = WorkManager.getInstance(TestSupport.app)
        TestSupport.waitFor("the sync") { work.getWorkInfosForUniqueWork("SyncWorkerFetchData").get().any { it.state == WorkInfo.State.SUCCEEDED } }
    }
}
