/*
 * Entry points that run a caller's block on a ChosenOptionPermissionProto builder, either new or
 * copied from an existing message, and return the built result.
 */
@file:JvmName("ChosenOptionPermissionProtoKtKt")

package com.zalvono.dschat.data.local.preference

/**
 * Kotlin DSL for the `ChosenOptionPermissionProto` proto message.
 */
@kotlin.jvm.JvmName("-initializechosenOptionPermissionProto")
inline fun chosenOptionPermissionProto(block: com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProtoKt.Dsl.() -> kotlin.Unit): com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto =
  com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProtoKt.Dsl._create(com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto.newBuilder()).apply { block() }._build()

/**
 * For example, copying the serializer's default with optionAllowMap["all"] = true keeps
 * chosenOption "all" and "specific" false, while the original message is left as it was.
 */
public inline fun ChosenOptionPermissionProto.copy(block: com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProtoKt.Dsl.() -> Unit): com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto =
  com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProtoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
