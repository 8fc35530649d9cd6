/*
 * Wraps InfoSender for app-wide use: init starts it once, openLink forwards links through it, and
 * sync refreshes the set of receiver packages and, once initialized, the sender's info. The
 * receiver set lives in a state flow, so hasDriveReceiver reads its current value while
 * getHasDriveReceiverStateFlow follows its changes. The receiver refresh runs even before init,
 * but openLink and the info sync need init first.
 */
package com.zalvono.dschat.util.helper

import android.content.Context

import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.qualifier.ActivityContext
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.sylibx.synointeractableinfo.InfoSender

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

@Singleton
class ChatInfoSenderHelper @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _preferencesHelper: PreferencesHelper
) {
    companion object {
        private val TAG = ChatInfoSenderHelper::class.simpleName ?: ""
    }

    /**
     * Starts empty, so hasDriveReceiver is false until a sync has finished its receiver lookup.
     */
    private val _receiverSetStateFlow = MutableStateFlow(emptySet<String>())
    private val _isInitedStateFlow = MutableStateFlow(false)

    private val _isInited get() = _isInitedStateFlow.value

    private val _drivePackageName by unsafeLazy {
        _appContext.getString(R.string.package_name_drive)
    }

    private val _receiverSet
        get() = _receiverSetStateFlow.value

    val hasDriveReceiver get() = _receiverSet.contains(_drivePackageName)

    fun init() {
        // Only the first call flips false to true and initializes InfoSender; later or concurrent
        // calls do nothing.
        if (_isInitedStateFlow.compareAndSet(expect = false, update = true))
            InfoSender.init(_appContext)
    }

    fun openLink(@ActivityContext context: Context, urlString: String, onFailed: (() -> Unit)? = null) {
        // Before init, or when InfoSender throws, no link opens and onFailed runs instead.
        if (_isInited) {
            try {
                InfoSender.openLink(context, urlString)
            } catch (e: Throwable) {
                LoggerUtil.e("$TAG openLink failed: ", e)
                onFailed?.invoke()
            }
        } else {
            onFailed?.invoke()
        }
    }

    fun sync(scope: CoroutineScope) {
        scope.launch {
            syncReceiverSet()
        }

        if (_isInited) {
            scope.launch {
                syncInfo()
            }
        }
    }

    /**
     * Returns null when tryStateIn yields no value; otherwise a state flow of whether each
     * receiver set contains the drive package.
     */
    suspend fun getHasDriveReceiverStateFlow(scope: CoroutineScope): StateFlow<Boolean>? =
        _receiverSetStateFlow.map { it.contains(_drivePackageName) }.run {
            tryStateIn(scope).getOrNull()
        }

    private suspend fun syncInfo() {
        // InfoSender.sync runs on the main dispatcher, while the receiver lookup below runs on IO.
        withContext(Dispatchers.Main) {
            InfoSender.sync()
        }
    }

    private suspend fun syncReceiverSet() {
        withContext(Dispatchers.IO) {
            _receiverSetStateFlow.value = InfoSender.findReceiver().toSet()
        }
    }
}
