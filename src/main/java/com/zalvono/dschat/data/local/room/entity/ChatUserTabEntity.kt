/*
 * Stores one tab ordering and a list of hidden tab ids for a given type, with companion constants
 * naming the table, a column and the field keys.
 */
package com.zalvono.dschat.data.local.room.entity

data class ChatUserTabEntity(
        val type: String,

        @get:JvmName("getTabOrderList")
        val tabOrderList: List<Long> = emptyList(),

        @get:JvmName("getHiddenTabList")
        val hiddenTabList: List<Long> = emptyList()
) : BaseChatEntity() {
    /**
     * Keeps tabOrderList order and drops every hidden id, so [3, 1, 2] with hidden [1] gives [3,
     * 2].
     */
    val visibleTabOrderList: List<Long>
        get() = tabOrderList - hiddenTabList.toSet()

    companion object {
        val TAG = ChatUserTabEntity::class.simpleName.orEmpty()
        const val TABLE_NAME = "chat_user_tab"
        const val COLUMN_HIDDEN_TAB = "hidden_tabs"

        val PARAM_TYPE = "type"
        val PARAM_TAB_ORDER_LIST = "tabOrderList"
        val PARAM_HIDDEN_TAB_LIST = "hiddenTabList"
    }
}
