/*
 * Shows a two-choice dialog when the preference is clicked, in place of the list dialog the base
 * class would open, then launches the support screen for the picked region through
 * ContactSupportUtil.
 */
package com.zalvono.sylibx.ui.documents.preference

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import com.zalvono.sylibx.ui.documents.R
import com.zalvono.sylibx.ui.documents.util.ContactSupportUtil

class ContactSupportPreference(
    context: Context,
    attrs: AttributeSet?,
) : ListPreference(context, attrs) {
    init {
        title = context.getString(R.string.ui_doc_contact_support)
        negativeButtonText = ""
    }

    override fun onClick() {
        val context = context ?: return
        // The positive button maps to GLOBAL and the negative one to CHINA; either tap closes the
        // dialog and starts the matching support intent.
        AlertDialog.Builder(context, R.style.UiDoc_ContactSupportDialogTheme)
            .setTitle(R.string.ui_doc_contact_support)
            .setMessage(R.string.ui_doc_contact_support_title)
            .setPositiveButton(R.string.ui_doc_location_global) { _, _ ->
                startSupportActivity(context, ContactSupportUtil.Region.GLOBAL)
            }
            .setNegativeButton(R.string.ui_doc_location_china) { _, _ ->
                startSupportActivity(context, ContactSupportUtil.Region.CHINA)
            }
            .show()
    }

    private fun startSupportActivity(context: Context, region: ContactSupportUtil.Region) {
        try {
            // If no installed activity can handle the intent, the exception is swallowed and the
            // tap does nothing.
            context.startActivity(ContactSupportUtil.getContactSupportIntent(context, region))
        } catch (e: ActivityNotFoundException) {
            // no-op
        }
    }
}
