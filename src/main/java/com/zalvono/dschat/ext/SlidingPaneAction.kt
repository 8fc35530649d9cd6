/*
 * Names the two moves that tryHandleSlidingPane can perform.
 */
package com.zalvono.dschat.ext

enum class SlidingPaneAction {
    OPEN, CLOSE
}
