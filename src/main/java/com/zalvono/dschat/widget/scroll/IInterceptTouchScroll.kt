/*
 * Two switches for views whose touch scrolling can be turned off.
 */
package com.zalvono.dschat.widget.scroll

interface IInterceptTouchScroll {
    var isScrollable: Boolean
    var isAlwaysDisallowParentIntercept: Boolean
}
