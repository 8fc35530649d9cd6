/*
 * Declares one callback through which a view receives any failure as a Throwable.
 */
package com.zalvono.dschat.ui.mvpview.common

interface IMvpViewError {
    fun onError(ex: Throwable)
}
