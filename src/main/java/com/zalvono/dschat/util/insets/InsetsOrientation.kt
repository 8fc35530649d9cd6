/*
 * Bit-flag set of screen edges; combine with plus and test overlap with in.
 */
package com.zalvono.dschat.util.insets

class InsetsOrientation private constructor(private val _mask: Int) {
    companion object {
        val LEFT = InsetsOrientation(0x0001)
        val TOP = InsetsOrientation(0x0002)
        val RIGHT = InsetsOrientation(0x0004)
        val BOTTOM = InsetsOrientation(0x0008)
        val HORIZONTAL = LEFT + RIGHT
        val VERTICAL = TOP + BOTTOM
        val ALL = HORIZONTAL + VERTICAL
    }
    operator fun plus(other: InsetsOrientation): InsetsOrientation = InsetsOrientation(this._mask or other._mask)
    /**
     * True if any bit overlaps, so LEFT in HORIZONTAL and HORIZONTAL in LEFT both hold.
     */
    operator fun contains(other: InsetsOrientation): Boolean = (this._mask and other._mask) != 0
}
