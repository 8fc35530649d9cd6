/*
 * A settings entry titled with the contact-support string. Clicking it launches the support intent
 * built for the global region.
 */
package com.zalvono.dschat.widget.preference

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.zalvono.dschat.R
import com.zalvono.sylibx.ui.documents.util.ContactSupportUtil

class ChatContactSupportPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    init {
        setTitle(R.string.ui_doc_contact_support)
    }

    override fun onClick() {
        startSupportActivity(context, ContactSupportUtil.Region.GLOBAL)
    }

    private fun startSupportActivity(context: Context, region: ContactSupportUtil.Region) {
        // If no app can handle the intent, the ActivityNotFoundException is swallowed, so the
        // click does nothing instead of crashing.
        try {
            context.startActivity(
                ContactSupportUtil.getContactSupportIntent(context, region)
            )
        } catch (_: ActivityNotFoundException) { }
    }
}
