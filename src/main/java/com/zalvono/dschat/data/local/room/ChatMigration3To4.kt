/*
 * Empty auto-migration spec that declares no annotations and overrides no hook.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.migration.AutoMigrationSpec

class ChatMigration3To4 : AutoMigrationSpec
