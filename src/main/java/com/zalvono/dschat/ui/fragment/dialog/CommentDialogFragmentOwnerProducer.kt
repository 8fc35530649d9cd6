/*
 * Producer that returns the fragment itself, so it serves as the ViewModel owner.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment

private class CommentDialogFragmentOwnerProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
