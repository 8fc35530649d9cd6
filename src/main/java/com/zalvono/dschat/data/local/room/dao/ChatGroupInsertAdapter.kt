/*
 * Binds a ChatGroupEntity into a plain INSERT on chat_group, in the query's column order. There is
 * no conflict clause, so an existing group_id makes the insert fail.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity

@Suppress("ktlint")
internal class ChatGroupInsertAdapter() : EntityInsertAdapter<ChatGroupEntity>() {
  protected override fun createQuery(): String =
      "INSERT INTO `chat_group` (`group_id`,`dsm_gid`,`group_name`,`deleted`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ChatGroupEntity) {
    statement.bindLong(1, entity.groupId)
    val _tmpDsmGid: Long? = entity.dsmGid
    // A missing dsmGid is stored as SQL NULL.
    if (_tmpDsmGid == null) {
      statement.bindNull(2)
    } else {
      statement.bindLong(2, _tmpDsmGid)
    }
    statement.bindText(3, entity.groupName)
    // The flag is stored as 1 or 0, which readers turn back into true for any non-zero value.
    val _tmp: Int = if (entity.isDeleted) 1 else 0
    statement.bindLong(4, _tmp.toLong())
  }
}
