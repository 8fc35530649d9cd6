package com.zalvono.dschat.data.local.room

import androidx.sqlite.db.SupportSQLiteDatabase

private inline fun SupportSQLiteDatabase.doIfColumnAbsent(
   table: String,
   column: String,
   action: (SupportSQLiteDatabase) -> Unit,
) {
   if (isColumnExists(table, column)) {
      // do nothing if column exists
      return
   }

   action(this)
}

internal fun SupportSQLiteDatabase.isColumnExists(table: String, column: String): Boolean {
   query("PRAGMA table_info($table)").use {
      while (it.moveToNext()) {
         // Each row describes one column, and this match on its name field is case-sensitive, even
         // though SQLite itself ignores case in column names.
         if (it.getString(it.getColumnIndexOrThrow("name")) == column) {
            return true
         }
      }
   }

   return false
}
