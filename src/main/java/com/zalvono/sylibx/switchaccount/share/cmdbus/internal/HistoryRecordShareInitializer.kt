/*
 * Registers HistoryRecordShareCmdBusImpl with HistoryRecordShare through AndroidX Startup and
 * returns the HistoryRecordShare object as the component's result. It declares no dependencies on
 * other initializers.
 */
package com.zalvono.sylibx.switchaccount.share.cmdbus.internal

import android.content.Context
import androidx.startup.Initializer
import com.zalvono.sylibx.switchaccount.core.history.HistoryRecordShare
import com.zalvono.sylibx.switchaccount.share.cmdbus.HistoryRecordShareCmdBusImpl

internal class HistoryRecordShareInitializer : Initializer<HistoryRecordShare> {
    override fun create(context: Context): HistoryRecordShare {
        HistoryRecordShare.registerHistoryRecordShare(context, HistoryRecordShareCmdBusImpl)
        return HistoryRecordShare
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
