// Stand-in for the maker's URL helper (sylib.data): tidies a typed server address when the field
// is left: a typed scheme moves to the HTTPS switch, a trailing slash goes.
package com.zalvono.sylib.data

import android.widget.CompoundButton
import android.widget.EditText

object SynoURL {
    @JvmStatic
    fun handleAddressUnfocus(address: EditText, httpsSwitch: CompoundButton) {
        var text = address.text?.toString()?.trim() ?: return
        when {
            text.startsWith("https://", true) -> { httpsSwitch.isChecked = true; text = text.substring(8) }
            text.startsWith("http://", true) -> { httpsSwitch.isChecked = false; text = text.substring(7) }
        }
        text = text.trimEnd('/')
        if (text != address.text.toString()) address.setText(text)
    }
}
