/*
 * Extends the multi-token auto-complete field with composer hooks: a back-key callback fired
 * before the IME sees the key, pasted images delivered as content URIs, a callback after each
 * filter pass, and a switch that drops the minimum token length for filtering. Completion relies
 * on SpaceTokenizer, installed in init and also kept in _tokenizer because replaceText needs it to
 * find where the current word starts.
 */
package com.zalvono.dschat.widget.text

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.MultiAutoCompleteTextView.Tokenizer
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.core.view.ViewCompat

class MsgMultiAutoCompleteTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.autoCompleteTextViewStyle
) : AppCompatMultiAutoCompleteTextView(context, attrs, defStyleAttr) {

    private var _listener: OnBackKeyPressListener? = null
    private var _imageClipPasteListener: OnImageClipPasteListener? = null
    /**
     * Set to null before init runs, so the tokenizer installed there stays; replaceText does
     * nothing while this is null.
     */
    private var _tokenizer: Tokenizer? = null
    private var _onFilterCompleteListener: OnFilterCompleteListener? = null
    var noThresholdForFilter: Boolean = false

    init {
        setTokenizer(SpaceTokenizer())
    }

    fun setOnBackKeyPressListener(listener: OnBackKeyPressListener) {
        _listener = listener
    }

    fun setOnImageClipPasteListener(listener: OnImageClipPasteListener) {
        _imageClipPasteListener = listener
        setReceiveImageContentListener()
    }

    private fun setReceiveImageContentListener() {
        // Only items carrying a URI are consumed; the rest is returned for default handling, and a
        // null return means nothing is left.
        ViewCompat.setOnReceiveContentListener(this, arrayOf("image/*")) { _, payload ->
            val (uriContent, remaining) = payload.partition { it.uri != null }
            uriContent?.let { clip ->
                for (index in 0 until clip.clip.itemCount) {
                    val uri = clip.clip.getItemAt(index).uri
                    if (uri != null) {
                        _imageClipPasteListener?.onImageClipPasted(uri)
                    }
                }
            }
            remaining
        }
    }

    fun setOnFilterCompleteListener(listener: OnFilterCompleteListener) {
        _onFilterCompleteListener = listener
    }

    /**
     * Filters at once with key code 0; without an adapter there is nothing to filter against.
     */
    fun filterNow() {
        if (adapter != null) {
            performFiltering(text, 0)
        }
    }

    override fun enoughToFilter(): Boolean {
        // With noThresholdForFilter set, even an empty token is filtered, such as right after
        // typing a space.
        return noThresholdForFilter || super.enoughToFilter()
    }

    override fun setTokenizer(t: Tokenizer) {
        super.setTokenizer(t)
        this._tokenizer = t
    }

    override fun replaceText(text: CharSequence) {
        // Clears IME composing spans first so the replaced range is not left inside a composition.
        clearComposingText()
        val end = selectionEnd
        _tokenizer?.let {
            // Example: "hi al" with the cursor at 5 gives start 3, and choosing "alice" yields "hi
            // alice "; text after the cursor is kept.
            val start = it.findTokenStart(getText(), end)
            getText().replace(start, end, it.terminateToken(text))
        }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Checks only the key code, so both the down and up events of one press fire the listener;
        // super's result is returned, so the key is not consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _listener?.onBackKeyPress()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onFilterComplete(count: Int) {
        super.onFilterComplete(count)
        _onFilterCompleteListener?.onFilterComplete(count)
    }

    fun dispatchDeleteKey() {
        // Sends only a key-down DEL event through the normal dispatch path.
        val downEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        dispatchKeyEvent(downEvent)
    }

    fun interface OnBackKeyPressListener {
        fun onBackKeyPress()
    }

    fun interface OnImageClipPasteListener {
        fun onImageClipPasted(contentUri: Uri)
    }

    fun interface OnFilterCompleteListener {
        fun onFilterComplete(count: Int)
    }


    /**
     * Yet another simple Tokenizer to distinguish the value of completion item.
     */
    class SpaceTokenizer : Tokenizer {
        override fun findTokenStart(text: CharSequence, cursor: Int): Int {
            var index = cursor
            // Walks back to just after the nearest space or newline: "a bc" with cursor 4 gives 2,
            // and 0 when none precedes.
            while (index > 0 && !isDelimiter(text[index - 1])) {
                index--
            }
            return index
        }

        override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
            var index = cursor
            val length = text.length
            // Returns the first delimiter at or after the cursor, or the text length if there is
            // none.
            while (index < length) {
                if (isDelimiter(text[index])) {
                    return index
                } else {
                    index++
                }
            }
            return length
        }

        override fun terminateToken(text: CharSequence): CharSequence {
            var index = text.length
            // Skips trailing delimiters: if any exist the text is returned unchanged, otherwise
            // one space is appended, so "bob" becomes "bob " and empty text becomes " ".
            while (index > 0 && isDelimiter(text[index - 1])) {
                index--
            }
            return when {
                index < text.length -> {
                    text
                }
                else -> {
                    "$text "
                }
            }
        }

        private fun isDelimiter(c: Char): Boolean {
            return delimiters.contains(c)
        }

        companion object {
            private val delimiters = charArrayOf(' ', '\n')
        }
    }
}
