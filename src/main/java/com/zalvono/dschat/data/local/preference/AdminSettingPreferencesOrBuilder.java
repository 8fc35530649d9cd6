/*
 * Read-only view of the admin settings, shared by the message and its builder. It exposes scalar
 * limits and flags, and a notify type readable as a String or as raw bytes. It also holds a
 * repeated list of long channel ids, read whole, by count or by index, plus two optional
 * permission submessages.
 */
package com.zalvono.dschat.data.local.preference;

public interface AdminSettingPreferencesOrBuilder extends
    // @@protoc_insertion_point(interface_extends:AdminSettingPreferences)
    com.google.protobuf.MessageLiteOrBuilder {

  long getFileSizeLimit();

  int getMaxGroupMemberCount();

  boolean getIsHidePostUrlPreview();

  boolean getIsEmailReadonly();

  boolean getIsNicknameReadonly();

  boolean getIsDescReadonly();

  String getNotifyType();

  com.google.protobuf.ByteString
      getNotifyTypeBytes();

  boolean getIsAllowEditMessage();

  int getAllowEditMessageTimeInMinute();

  int getMentionBlockMemberLimit();

  java.util.List<Long> getMentionBlockChannelWhitelistList();

  int getMentionBlockChannelWhitelistCount();

  long getMentionBlockChannelWhitelist(int index);

  /**
   * Call has before get, because get alone cannot tell an unset permission from one set to the
   * default value.
   */
  boolean hasUploadSystemPermission();

  ChosenOptionPermissionProto getUploadSystemPermission();

  boolean hasDownloadSystemPermission();

  ChosenOptionPermissionProto getDownloadSystemPermission();
}
