/*
 * Starts a background query of share history on Dispatchers.IO as soon as the singleton is built.
 * Completion is exposed as a read-only flow that changes from false to true when the listener
 * reports done. getHistory reads straight from the library manager and does not wait for that
 * query, so callers can watch isShareHistoryQueried first.
 */
package com.zalvono.dschat.data

import android.content.Context
import com.zalvono.dschat.App
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.sylibx.login.model.ConnectionInfoProvider
import com.zalvono.sylibx.switchaccount.core.history.interfaces.HistoryQueryListener
import com.zalvono.sylibx.switchaccount.core.history.manager.ShareHistoryManager
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecord
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class ChatShareHistoryManager @Inject constructor(
    @ApplicationContext private val _appContext: Context
) {

    /**
     * This is a getter, so every access calls ShareHistoryManager.getInstance again instead of
     * holding a reference.
     */
    private val _shareHistoryManager: ShareHistoryManager
        get() = ShareHistoryManager.getInstance(_appContext)

    private val _isSharedHistoryQueried: MutableStateFlow<Boolean> = MutableStateFlow(false)

    init {
        App.SCOPE.launch(Dispatchers.IO) {
            _shareHistoryManager.queryHistoryFromSynoApps(object : HistoryQueryListener {
                override fun onHistoryQueryComplete() {
                    // Nothing resets the flag to false, so once the query completes it stays true
                    // for the life of this singleton.
                    _isSharedHistoryQueried.value = true
                }
            })
        }
    }

    fun isShareHistoryQueried(): StateFlow<Boolean> = _isSharedHistoryQueried.asStateFlow()

    fun getHistory(provider: ConnectionInfoProvider): HistoryRecord {
        return _shareHistoryManager.getHistory(provider)
    }

}
