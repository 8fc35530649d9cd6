/*
 * Inflates a removable dense chip from its binding layout and sets its text. Because attachToRoot
 * is false, the caller must add the chip to the ChipGroup.
 */
package com.zalvono.dschat.util

import android.view.LayoutInflater
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.zalvono.dschat.databinding.ChipRemovableDenseBinding

object ChipUtil {
    fun createRemovableChip(text: CharSequence, chipGroup: ChipGroup): Chip =
        ChipRemovableDenseBinding.inflate(LayoutInflater.from(chipGroup.context), chipGroup, false)
            .root
            .apply { this.text = text }
}
