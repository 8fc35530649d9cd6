package com.zalvono.dschat.ui.helper

import android.content.Context
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.zalvono.dschat.App
import com.zalvono.dschat.R
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.ActivityScope
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@ActivityScope
class BackPressExitAppHelper @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _activity: ComponentActivity,
    private val _scope: LifecycleCoroutineScope,
) {

    private val _app: App get() = App.getInstance(_appContext)

    private var _job: Job? = null

    private val _isBackPressedStateFlow = MutableStateFlow(false)
    val isBackPressed: Boolean get() = _isBackPressedStateFlow.value

    /**
     * build the cancellation check list by using [cancellationCheckListBuilder]
     * 1. check cancellation for backPress
     *    if any check returns true
     *    1. reset isBackPressed to false
     *    2. cancel _job
     *    3. return
     * 2. if isBackPressed is true
     *    1. call [onExitAppAction]
     *    2. exit app and kill process
     *    3. return
     * 3. by top two situation, here make sure [onExitAppAction] will only do once.
     *    it means [onExitAppAction] will only be done when previous
     *    [checkBackPressCancellation] is false.
     * 4. set isBackPressed to true
     * 5. show leave toast
     * 6. start countdown to reset isBackPressed to false
     */
    fun performBackPress(
        cancellationCheckListBuilder: MutableList<() -> Boolean>.() -> Unit,
        onExitAppAction: () -> Unit,
    ) {
        // A check that returns true uses up this press and clears any pending first press, so the
        // next press starts over with the toast.
        if (checkBackPressCancellation(cancellationCheckListBuilder)) return

        // Second press inside the window: the exit action runs once, then the process is killed,
        // so nothing after it runs.
        if (isBackPressed) {
            onExitAppAction()
            exitAndKillProcess()
            return
        }

        _isBackPressedStateFlow.value = true
        showLeaveToast()
        launchCountdownCancelBackPress()
    }

    /**
     * build the cancellation check list by using [cancellationCheckListBuilder]
     * then check cancellation for backPress,
     * if any check returns true,
     * then reset [_isBackPressedStateFlow] to false
     * then cancel [_job]
     * then return true
     * finally return false
     */
    private fun checkBackPressCancellation(
        cancellationCheckListBuilder: MutableList<() -> Boolean>.() -> Unit,
    ): Boolean {
        // check cancellation for backPress
        val cancellationCheckList = buildList { cancellationCheckListBuilder() }
        // Checks run in insertion order and stop at the first true one; later checks are not
        // evaluated.
        for (cancel in cancellationCheckList) {
            if (cancel()) {
                _isBackPressedStateFlow.value = false
                _job?.cancel()
                return true
            }
        }
        return false
    }

    private fun exitAndKillProcess() {
        // The user component is released before the activities finish and the process is killed.
        _app.releaseUserComponent()
        ActivityCompat.finishAffinity(_activity)
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    private fun showLeaveToast() {
        Toast.makeText(_activity, R.string.check_to_leave_toast, Toast.LENGTH_SHORT).show()
    }

    private fun launchCountdownCancelBackPress() {
        // Cancelling the previous countdown gives each fresh first press the full window.
        _job?.cancel()
        _job = _scope.launch(Dispatchers.IO) {
            // If no second press arrives within 2 seconds, the flag resets and the next press
            // shows the toast again.
            delay(BACK_EXPIRED_DURATION)
            _isBackPressedStateFlow.value = false
        }
    }

    companion object {
        private val BACK_EXPIRED_DURATION = 2.seconds
    }

}
