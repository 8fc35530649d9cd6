package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * An alertable exception, which can be shown as an alert, when the UI is available.
 */
interface IAlertableException {
    /**
     * Show an alert when the [activity] is available.
     *
     * @param activity target Activity to launch the alert
     * @param fragmentManager the container FragmentManager of [activity]
     */
    fun showAlert(
        activity: FragmentActivity,
        fragmentManager: FragmentManager,
    )

    /**
     * This is only a type check. A throwable is never wrapped or converted, so an alertable cause
     * inside another exception still maps to null.
     */
    companion object {
        /**
         * Checks and maps the throwable to an alertable exception, if needed.
         *
         * @param ex throwable to be checked
         * @return an alertable exception if the input is, otherwise null
         */
        fun mapToAlertableExceptionIfNeeded(ex: Throwable): IAlertableException? = when (ex) {
            is IAlertableException -> ex
            else -> null
        }
    }
}
