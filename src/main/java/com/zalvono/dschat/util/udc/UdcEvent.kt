/*
 * A fixed set of seven singleton events implementing UdcConstant, each passing one of the private
 * snake_case constants as its name. Because the class is sealed, a when over UdcEvent can be
 * exhaustive.
 */
package com.zalvono.dschat.util.udc

sealed class UdcEvent(val name: String) : UdcConstant {
    companion object {
        private const val PAGE = "page_view"
        private const val API_MAX_VERSION = "api_max_version"
        private const val SEARCH = "search"
        private const val SCHEDULE_MESSAGE = "schedule_message"
        private const val SCHEDULE_SNOOZE = "schedule_snooze"
        private const val LOAD_PREV = "load_prev"
        private const val USER_CLICK = "user_click"
    }

    /**
     * As data objects, their toString is the object name, such as PageView, not name.
     */
    data object PageView : UdcEvent(PAGE)
    data object ApiMaxVersion : UdcEvent(API_MAX_VERSION)
    data object Search : UdcEvent(SEARCH)
    data object ScheduleMessage : UdcEvent(SCHEDULE_MESSAGE)
    data object ScheduleSnooze : UdcEvent(SCHEDULE_SNOOZE)
    data object LoadPrev : UdcEvent(LOAD_PREV)
    data object UserClick : UdcEvent(USER_CLICK)
}
