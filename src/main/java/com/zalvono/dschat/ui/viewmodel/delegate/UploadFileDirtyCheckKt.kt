/*
 * Shortcuts for reading the current file id set of an UploadFileDirtyCheck, with distinct JVM
 * names for Java callers.
 */
@file:JvmName("UploadFileDirtyCheckKt")

package com.zalvono.dschat.ui.viewmodel.delegate

val UploadFileDirtyCheck.fileIdSet: Set<String>
    get() = fileIdSetStateFlow.value

@JvmName("fileIdSetOf")
fun UploadFileDirtyCheck.getFileIdSet(): Set<String> = fileIdSet
