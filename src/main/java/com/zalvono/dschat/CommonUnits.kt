package com.zalvono.dschat

/**
 * Commonly used units
 */
object CommonUnits {
    /**
     * toLong() applies only to the second 1024, and Int × Long gives the Long 1048576.
     */
    const val MB_UNIT = 1024 * 1024.toLong()
}
