/*
 * Alertable exception that also supplies a request code for its dialog builder.
 */
package com.zalvono.dschat.data.exception

import com.zalvono.dschat.util.alert.AlertRequestCode

interface IActivityAlertableException : IAlertableException {
    fun getRequestCode(): AlertRequestCode
}
