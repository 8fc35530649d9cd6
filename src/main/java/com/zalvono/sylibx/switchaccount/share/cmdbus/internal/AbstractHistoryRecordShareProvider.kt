/*
 * Accepts CmdBus commands about shared history records from permitted packages and passes each
 * recognised action to a HistoryOperation handler that subclasses implement. getPackageFilters
 * gates the caller. onHandleCall parses the Bundle on the calling thread, then starts a new thread
 * for the handler. The return value is always null, so any reply has to be posted by the handler
 * as a separate command.
 */
package com.zalvono.sylibx.switchaccount.share.cmdbus.internal

import android.content.Context
import android.os.Bundle
import com.zalvono.sylibx.cmdbus.CmdBusProvider
import com.zalvono.sylibx.cmdbus.filters.AllRejectFilter
import com.zalvono.sylibx.cmdbus.filters.PackageFilter
import com.zalvono.sylibx.switchaccount.core.history.interfaces.HistoryOperation
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecord
import com.zalvono.sylibx.switchaccount.core.history.model.ShareHistoryDataList
import com.zalvono.sylibx.switchaccount.core.history.util.DataParser
import com.zalvono.sylibx.switchaccount.core.manager.CookieManager
import kotlin.concurrent.thread

/**
 * CmdBus provider that receives shared history record commands and
 * dispatches them to the [HistoryOperation] handlers on a background thread.
 *
 * @see [HistoryOperation]
 */
abstract class AbstractHistoryRecordShareProvider : CmdBusProvider(), HistoryOperation {
    /**
     * Created on the first call to getPackageFilters and reused afterwards, because building it
     * needs the provider's Context.
     */
    private lateinit var mSynoSignKeyFilter: SynoSignKeyFilter
    override fun getPackageFilters(): List<PackageFilter> {
        // Until the provider has a Context no signature check can run, so an AllRejectFilter is
        // returned in its place.
        val context = context ?: return listOf(AllRejectFilter())
        if (!::mSynoSignKeyFilter.isInitialized) {
            mSynoSignKeyFilter = SynoSignKeyFilter(context)
        }
        return listOf(mSynoSignKeyFilter)
    }

    override fun onHandleCall(caller: String?, action: String, data: Bundle?): Bundle? {
        // The application context is preferred because the handlers keep using it on a background
        // thread after this call returns.
        val context = context?.applicationContext ?: context ?: return null

        when (action) {
            ACTION_REQUEST_ALL -> {
                // REQUEST_ALL needs a caller name, because the handler addresses its reply to that
                // package.
                if (caller.isNullOrEmpty()) return null

                async {
                    handleRequestAll(context, caller)
                }
            }

            ACTION_SEND_ALL -> {
                // If the record list is missing or can't be parsed, the call ends without starting
                // a handler. ADD_OR_UPDATE and DELETE_ONE do the same for a single record.
                val shareHistoryDataList =
                    DataParser.parseData(data, KEY_HISTORY_ALL_RECORD, ShareHistoryDataList::class.java)
                        ?: return null

                async {
                    handleSendAll(context, shareHistoryDataList)
                }
            }

            ACTION_ADD_OR_UPDATE -> {
                val targetPackageNames = data?.getStringArrayList(KEY_TARGET_PACKAGES)
                val historyRecord =
                    DataParser.parseData(data, KEY_HISTORY_RECORD, HistoryRecord::class.java) ?: return null
                async {
                    handleAddOrUpdate(context, historyRecord, targetPackageNames)
                }
            }

            ACTION_DELETE_ONE -> {
                val targetPackageNames = data?.getStringArrayList(KEY_TARGET_PACKAGES)
                val historyRecord =
                    DataParser.parseData(data, KEY_HISTORY_RECORD, HistoryRecord::class.java) ?: return null

                // The cookie lookup runs here, before the thread starts, and chooses the handler.
                // A stored cookie for the record selects the with-connection delete, and no cookie
                // selects the without-connection one.
                val cookieData = CookieManager.getInstance(context).getCookieData(historyRecord)
                if (cookieData != null) {
                    async {
                        handleDeleteOneWithConnection(context, historyRecord, targetPackageNames)
                    }
                } else {
                    async {
                        handleDeleteOneWithoutConnection(context, historyRecord, targetPackageNames)
                    }
                }
            }
        }

        // Unknown actions also reach this line and are ignored.
        return null
    }

    companion object {
        const val KEY_HISTORY_RECORD = "com.zalvono.switchaccount.HISTORY_RECORD"
        const val KEY_HISTORY_ALL_RECORD = "com.zalvono.switchaccount.ALL_RECORD"
        const val KEY_TARGET_PACKAGES = "com.zalvono.switchaccount.TARGET_PACKAGE"

        const val ACTION_REQUEST_ALL = "com.zalvono.switchaccount.REQUEST_ALL"
        const val ACTION_SEND_ALL = "com.zalvono.switchaccount.SEND_ALL"
        const val ACTION_ADD_OR_UPDATE = "com.zalvono.switchaccount.ADD_OR_UPDATE"
        const val ACTION_DELETE_ONE = "com.zalvono.switchaccount.DELETE_ONE"
    }

    /**
     * Each call starts its own thread with no pooling, and exceptions thrown by the block are not
     * caught here.
     */
    private fun async(block: () -> Unit) {
        thread(block = block)
    }
}
