/*
 * Declares one no-argument callback, onViewHiddenTabClicked, for implementers to handle.
 */
package com.zalvono.dschat.ui.callback

interface IEmptyListItemListener {

    fun onViewHiddenTabClicked()
}
