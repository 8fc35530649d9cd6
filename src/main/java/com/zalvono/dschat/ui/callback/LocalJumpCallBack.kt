/*
 * Callback that receives a LocalJumpEvent, which is either a plain post jump or a thread jump.
 */
package com.zalvono.dschat.ui.callback

interface LocalJumpCallBack : LiveCallback {
    fun onJump(event: LocalJumpEvent)
}
