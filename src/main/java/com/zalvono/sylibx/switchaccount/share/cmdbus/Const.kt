/*
 * Holds the channel name that the CmdBus-based history share uses for every call.
 */
package com.zalvono.sylibx.switchaccount.share.cmdbus

internal object Const {
    const val CMDBUS_NAME = "SwitchAccountManagerCmdBusShare"
}
