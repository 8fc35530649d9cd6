/*
 * Implementers supply only recipientName, which also serves as their chip showName.
 */
package com.zalvono.dschat.data.model

import com.zalvono.dschat.widget.chip.RemovableChip

interface Recipient : RemovableChip {
    override val showName: CharSequence
        get() = recipientName

    val recipientName: String
}
