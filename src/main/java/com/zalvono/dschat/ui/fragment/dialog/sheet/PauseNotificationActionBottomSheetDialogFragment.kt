/*
 * Shows a bottom sheet for pausing notifications, where the user either starts a countdown of a
 * fixed length or turns off a running one. The paused flag comes in through the arguments set by
 * newInstance. onCreate reads it, and onCreateView then uses it to decide whether the turn-off row
 * is shown. Every row's click sends an Action to the callback and then dismisses the sheet. The
 * timer rows share setTimer, which builds both the label and the Duration from the same unit
 * count.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentPauseNotificationActionBottomSheetBinding
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class PauseNotificationActionBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Defaults to false, so without arguments the turn-off row stays hidden.
     */
    private var isPaused: Boolean = false

    private var binding by viewBinding<FragmentPauseNotificationActionBottomSheetBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isPaused = it.getBoolean(ARG_IS_PAUSED)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentPauseNotificationActionBottomSheetBinding.inflate(inflater, container, false)
        binding.setTurnOff()
        binding.setTwentyMinutes()
        binding.setOneHour()
        binding.setTwoHours()
        binding.setFourHours()
        binding.setEightHours()
        binding.setTwentyFourHours()
        return binding.root
    }

    private fun FragmentPauseNotificationActionBottomSheetBinding.setTurnOff() {
        // Turning off only applies while a pause is running, so the row is hidden otherwise.
        turnOff.isVisible = isPaused
        turnOff.setOnClickListener {
            callback?.onPauseNotificationBottomSheetAction(Action.TurnOffCountdown)
            // Dismissing with state loss allowed avoids an exception if the click arrives after
            // the host has saved its state.
            dismissAllowingStateLoss()
        }
    }

    private fun FragmentPauseNotificationActionBottomSheetBinding.setTwentyMinutes() {
        twentyMinutes.setTimer(R.string.minutes, 20) { minutes -> minutes.toDuration(DurationUnit.MINUTES) }
    }

    private fun FragmentPauseNotificationActionBottomSheetBinding.setOneHour() {
        oneHour.setTimer(R.string.hour, 1) { hour -> hour.toDuration(DurationUnit.HOURS) }
    }

    private fun FragmentPauseNotificationActionBottomSheetBinding.setTwoHours() {
        twoHours.setTimer(R.string.hours, 2) { hour -> hour.toDuration(DurationUnit.HOURS) }
    }

    private fun FragmentPauseNotificationActionBottomSheetBinding.setFourHours() {
        fourHours.setTimer(R.string.hours, 4) { hour -> hour.toDuration(DurationUnit.HOURS) }
    }

    private fun FragmentPauseNotificationActionBottomSheetBinding.setEightHours() {
        eightHours.setTimer(R.string.hours, 8) { hour -> hour.toDuration(DurationUnit.HOURS) }
    }

    private fun FragmentPauseNotificationActionBottomSheetBinding.setTwentyFourHours() {
        twentyFourHours.setTimer(R.string.hours, 24) { hour -> hour.toDuration(DurationUnit.HOURS) }
    }

    private fun TextView.setTimer(timeUnitStringRes: Int, units: Int, toDuration: (Int) -> Duration) {
        // getString fills units into the resource's format placeholder. For example, twentyMinutes
        // passes 20 with R.string.minutes.
        text = getString(timeUnitStringRes, units)
        setOnClickListener {
            // For example, eightHours passes units 8 and an HOURS lambda, so the action carries an
            // 8-hour Duration. If no callback is found, the click only dismisses the sheet.
            callback?.onPauseNotificationBottomSheetAction(Action.TurnOnCountdown(toDuration(units)))
            dismissAllowingStateLoss()
        }
    }

    // Prefers the parent fragment as callback, falling back to the host context.
    private val callback: Callback?
        get() = (parentFragment?.validate() as? Callback) ?: (context as? Callback)

    /**
     * Separates stopping the current countdown from starting a new one, which carries its length.
     */
    sealed class Action {
        data object TurnOffCountdown : Action()
        data class TurnOnCountdown(val duration: Duration) : Action()
    }

    interface Callback : LiveCallback {
        fun onPauseNotificationBottomSheetAction(action: Action)
    }

    companion object {
        private const val TAG = "PauseNotificationActionBottomSheetDialogFragment"

        private const val ARG_IS_PAUSED = "is_paused"

        /**
         * Storing isPaused in the arguments bundle lets it survive fragment recreation, which a
         * constructor field would not.
         */
        fun newInstance(isPaused: Boolean): PauseNotificationActionBottomSheetDialogFragment =
            PauseNotificationActionBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_PAUSED, isPaused)
                }
            }
    }
}
