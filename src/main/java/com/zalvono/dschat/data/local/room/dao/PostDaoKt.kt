/*
 * Holds the PostConverter that PostDao uses to serialize bookmark id lists.
 */
@file:JvmName("PostDaoKt")

package com.zalvono.dschat.data.local.room.dao

import com.zalvono.dschat.data.local.room.converter.PostConverter
import com.zalvono.dschat.ext.casLazy

internal val _converter: PostConverter by casLazy { PostConverter() }
