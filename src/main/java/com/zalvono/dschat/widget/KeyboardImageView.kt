/*
 * Tracks which of three modes the message input toggle is in and shows the matching icon and
 * background. Callers switch modes through three public methods. callOnClick also flips the mode
 * before the usual click handling: mention and keyboard both go to none, and none goes to mention.
 */
package com.zalvono.dschat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.setBackgroundColorByRes

class KeyboardImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    var state: State = State.None
        private set

    /**
     * The state changes only on this path; taps handled through performClick leave it unchanged.
     */
    override fun callOnClick(): Boolean {
        // The trailing .let makes this when an expression, so it must cover every State, and
        // adding a state without a branch fails to compile.
        when (state) {
            State.Keyboard,
            State.Mention -> toStateNone()

            State.None -> toStateMention()
        }.let { }
        return super.callOnClick()
    }

    fun toStateNone() {
        updateState(State.None)
    }

    fun toStateMention() {
        updateState(State.Mention)
    }

    fun toStateKeyboard() {
        updateState(State.Keyboard)
    }

    private fun updateState(newState: State) {
        state = newState
        updateImage()
    }

    private fun updateImage() {
        when (state) {
            State.Keyboard -> {
                setImageResource(R.drawable.icn_msginput_36_aa)
                background = null
            }

            State.Mention -> {
                setImageResource(R.drawable.icn_msginput_36_at)
                // Only mention mode gets a filled background; the other two modes clear it.
                setBackgroundColorByRes(R.color.ac_203_surface_container_low)
            }

            State.None -> {
                setImageResource(R.drawable.icn_msginput_36_at)
                background = null
            }
        }.let { }
    }


    sealed class State {
        data object None : State()
        data object Mention: State()
        data object Keyboard: State()
    }
}
