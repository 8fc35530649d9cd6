/*
 * Binds a ChatGroupEntity into an UPDATE that rewrites all four columns of the chat_group row
 * whose group_id matches. It uses the insert adapter's rules for a NULL dsmGid and the 0/1 deleted
 * flag.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity

@Suppress("ktlint")
internal class ChatGroupUpdateAdapter() : EntityDeleteOrUpdateAdapter<ChatGroupEntity>() {
  protected override fun createQuery(): String =
      "UPDATE `chat_group` SET `group_id` = ?,`dsm_gid` = ?,`group_name` = ?,`deleted` = ? WHERE `group_id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: ChatGroupEntity) {
    statement.bindLong(1, entity.groupId)
    val _tmpDsmGid: Long? = entity.dsmGid
    if (_tmpDsmGid == null) {
      statement.bindNull(2)
    } else {
      statement.bindLong(2, _tmpDsmGid)
    }
    statement.bindText(3, entity.groupName)
    val _tmp: Int = if (entity.isDeleted) 1 else 0
    statement.bindLong(4, _tmp.toLong())
    // groupId is bound again for the WHERE clause, so the key written at slot 1 equals the key
    // matched and the row keeps its id.
    statement.bindLong(5, entity.groupId)
  }
}
