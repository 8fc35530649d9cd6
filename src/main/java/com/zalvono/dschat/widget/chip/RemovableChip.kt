/*
 * Model kept in a chip's tag; showName supplies its label.
 */
package com.zalvono.dschat.widget.chip

interface RemovableChip {
	val showName: CharSequence
}
