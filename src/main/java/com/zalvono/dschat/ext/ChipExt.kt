/*
 * Reads a chip group's chips and adds removable chips, each tagged with its source RemovableChip,
 * whose listeners remove them from the group.
 */
package com.zalvono.dschat.ext

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.zalvono.dschat.util.ChipUtil
import com.zalvono.dschat.widget.chip.RemovableChip

fun ChipGroup.toList(): List<Chip> = buildList(childCount) {
    for (i in 0 until childCount) {
        getChildAt(i).let { view ->
            if (view is Chip) add(view)
        }
    }
}

fun ChipGroup.addRemovableChip(removableChip: RemovableChip) {
    ChipUtil.createRemovableChip(removableChip.showName, this).apply {
        tag = removableChip
        addView(this)
        setRemovableClickListener()
    }
}

fun Chip.setRemovableClickListener(chipGroup: ChipGroup? = null) {
    val parentGroup = parent as? ChipGroup ?: chipGroup ?: return

    setOnClickListener {
        // The first tap only activates the chip, and a tap on an activated chip removes it. The
        // close icon removes it at once.
        if (isActivated) {
            parentGroup.removeView(this)
        } else {
            isActivated = true
        }
    }

    setOnCloseIconClickListener { parentGroup.removeView(this) }
}
