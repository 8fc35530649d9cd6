/*
 * Gives all three SeekBar listener callbacks empty bodies, so subclasses override only the ones
 * they need.
 */
package com.zalvono.dschat.util.listener

import android.widget.SeekBar

open class OnSeekBarChangeAdapter : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
