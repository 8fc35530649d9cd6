package com.zalvono.dschat.ui.adapter

import com.zalvono.dschat.util.format.StringFormatType

// Placeholder 1 is the trigger user, every other one the channel name.
internal class ChannelArchiveSynobotMessageFormatter(
    private val triggerUsername: CharSequence,
    private val boldChannelName: CharSequence,
) : (Int, StringFormatType) -> Any {
    /**
     * type is ignored. Any index other than 1, such as 0 or 3, gets the bold channel name.
     */
    override fun invoke(index: Int, type: StringFormatType): Any {
        return when (index) {
            1 -> triggerUsername
            else -> boldChannelName
        }
    }
}
