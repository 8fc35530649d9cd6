/*
 * Holds one chat group as a Room row keyed by groupId, with an optional dsmGid, a name and an
 * isDeleted flag that marks deletion without removing the row.
 */
package com.zalvono.dschat.data.local.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ChatGroupEntity.TABLE_NAME)
data class ChatGroupEntity(
    @PrimaryKey val groupId: Long,
    val dsmGid: Long? = null,
    val groupName: String = "",
    val isDeleted: Boolean = false
) : BaseChatEntity() {
    companion object {
        const val TABLE_NAME = "chat_group"
        val TAG = ChatGroupEntity::class.simpleName ?: ""
        /**
         * Each name comes from its property reference, so it stays equal to the property name,
         * which Room also uses as the column name.
         */
        val PARAM_GROUP_ID = ChatGroupEntity::groupId.name
        val PARAM_DSM_GID = ChatGroupEntity::dsmGid.name
        val PARAM_GROUP_NAME = ChatGroupEntity::groupName.name
        val PARAM_IS_DELETED = ChatGroupEntity::isDeleted.name
    }
}
