package com.zalvono.dschat.ext

import androidx.drawerlayout.widget.DrawerLayout

/**
 * Try to close the drawer if it is opened.
 * @return True when the drawer has been closed. False otherwise.
**/
fun DrawerLayout.tryClose(): Boolean = if (isOpen) close().let { true } else false
