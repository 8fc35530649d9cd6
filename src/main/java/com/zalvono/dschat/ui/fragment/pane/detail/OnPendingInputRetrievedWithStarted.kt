/*
 * Holds a fragment and a Spannable, and when invoked writes that text into the fragment's message
 * input as SPANNABLE, so its spans stay in place.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import android.text.Spannable
import android.widget.TextView

private class OnPendingInputRetrievedWithStarted(
    private val fragment: ChannelFragment,
    private val spannable: Spannable
): () -> Unit {

    override fun invoke() {
        fragment._binding.inputSection.inputMessage.setText(spannable, TextView.BufferType.SPANNABLE)
    }
}
