/*
 * Open or close a SlidingPaneLayout only when it can slide and is not already in the requested
 * state. The result says whether anything moved.
 */
package com.zalvono.dschat.ext

import androidx.slidingpanelayout.widget.SlidingPaneLayout

fun SlidingPaneLayout.tryOpen() = tryHandleSlidingPane(SlidingPaneAction.OPEN)

fun SlidingPaneLayout.tryClose() = tryHandleSlidingPane(SlidingPaneAction.CLOSE)

private fun SlidingPaneLayout.tryHandleSlidingPane(action: SlidingPaneAction): Boolean {
    // A layout that cannot slide returns false for both actions, whatever its open state.
    if (!isSlideable) {
        return false
    }

    return when (action) {
        SlidingPaneAction.OPEN -> if (!isOpen) {
            open()
            true
        } else {
            false
        }
        SlidingPaneAction.CLOSE -> if (isOpen) {
            close()
            true
        } else {
            false
        }
    }
}
