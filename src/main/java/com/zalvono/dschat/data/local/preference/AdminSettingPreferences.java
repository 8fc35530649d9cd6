package com.zalvono.dschat.data.local.preference;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class AdminSettingPreferences extends GeneratedMessageLite<AdminSettingPreferences, AdminSettingPreferences.Builder> implements AdminSettingPreferencesOrBuilder {
    public static final int ALLOW_EDIT_MESSAGE_TIME_IN_MINUTE_FIELD_NUMBER = 3;
    private static final AdminSettingPreferences DEFAULT_INSTANCE;
    public static final int DOWNLOAD_SYSTEM_PERMISSION_FIELD_NUMBER = 12;
    public static final int FILE_SIZE_LIMIT_FIELD_NUMBER = 1;
    public static final int IS_ALLOW_EDIT_MESSAGE_FIELD_NUMBER = 2;
    public static final int IS_DESC_READONLY_FIELD_NUMBER = 6;
    public static final int IS_EMAIL_READONLY_FIELD_NUMBER = 5;
    public static final int IS_HIDE_POST_URL_PREVIEW_FIELD_NUMBER = 10;
    public static final int IS_NICKNAME_READONLY_FIELD_NUMBER = 4;
    public static final int MAX_GROUP_MEMBER_COUNT_FIELD_NUMBER = 7;
    public static final int MENTION_BLOCK_CHANNEL_WHITELIST_FIELD_NUMBER = 8;
    public static final int MENTION_BLOCK_MEMBER_LIMIT_FIELD_NUMBER = 9;
    public static final int NOTIFY_TYPE_FIELD_NUMBER = 11;
    private static volatile Parser<AdminSettingPreferences> PARSER = null;
    public static final int UPLOAD_SYSTEM_PERMISSION_FIELD_NUMBER = 13;
    private int allowEditMessageTimeInMinute_;
    private int bitField0_;
    private ChosenOptionPermissionProto downloadSystemPermission_;
    private long fileSizeLimit_;
    private boolean isAllowEditMessage_;
    private boolean isDescReadonly_;
    private boolean isEmailReadonly_;
    private boolean isHidePostUrlPreview_;
    private boolean isNicknameReadonly_;
    private int maxGroupMemberCount_;
    private int mentionBlockChannelWhitelistMemoizedSerializedSize = -1;
    private Internal.LongList mentionBlockChannelWhitelist_ = emptyLongList();
    private int mentionBlockMemberLimit_;
    private String notifyType_ = "";
    private ChosenOptionPermissionProto uploadSystemPermission_;

    private AdminSettingPreferences() {
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public long getFileSizeLimit() {
        return this.fileSizeLimit_;
    }

    private void setFileSizeLimit(long value) {
        this.fileSizeLimit_ = value;
    }

    private void clearFileSizeLimit() {
        this.fileSizeLimit_ = 0;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public boolean getIsAllowEditMessage() {
        return this.isAllowEditMessage_;
    }

    private void setIsAllowEditMessage(boolean value) {
        this.isAllowEditMessage_ = value;
    }

    private void clearIsAllowEditMessage() {
        this.isAllowEditMessage_ = false;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public int getAllowEditMessageTimeInMinute() {
        return this.allowEditMessageTimeInMinute_;
    }

    private void setAllowEditMessageTimeInMinute(int value) {
        this.allowEditMessageTimeInMinute_ = value;
    }

    private void clearAllowEditMessageTimeInMinute() {
        this.allowEditMessageTimeInMinute_ = 0;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public boolean getIsNicknameReadonly() {
        return this.isNicknameReadonly_;
    }

    private void setIsNicknameReadonly(boolean value) {
        this.isNicknameReadonly_ = value;
    }

    private void clearIsNicknameReadonly() {
        this.isNicknameReadonly_ = false;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public boolean getIsEmailReadonly() {
        return this.isEmailReadonly_;
    }

    private void setIsEmailReadonly(boolean value) {
        this.isEmailReadonly_ = value;
    }

    private void clearIsEmailReadonly() {
        this.isEmailReadonly_ = false;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public boolean getIsDescReadonly() {
        return this.isDescReadonly_;
    }

    private void setIsDescReadonly(boolean value) {
        this.isDescReadonly_ = value;
    }

    private void clearIsDescReadonly() {
        this.isDescReadonly_ = false;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public int getMaxGroupMemberCount() {
        return this.maxGroupMemberCount_;
    }

    private void setMaxGroupMemberCount(int value) {
        this.maxGroupMemberCount_ = value;
    }

    private void clearMaxGroupMemberCount() {
        this.maxGroupMemberCount_ = 0;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public List<Long> getMentionBlockChannelWhitelistList() {
        return this.mentionBlockChannelWhitelist_;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public int getMentionBlockChannelWhitelistCount() {
        return this.mentionBlockChannelWhitelist_.size();
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public long getMentionBlockChannelWhitelist(int index) {
        return this.mentionBlockChannelWhitelist_.getLong(index);
    }

    private void ensureMentionBlockChannelWhitelistIsMutable() {
        Internal.LongList tmp = this.mentionBlockChannelWhitelist_;
        if (!tmp.isModifiable()) {
            this.mentionBlockChannelWhitelist_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setMentionBlockChannelWhitelist(int index, long value) {
        ensureMentionBlockChannelWhitelistIsMutable();
        this.mentionBlockChannelWhitelist_.setLong(index, value);
    }

    private void addMentionBlockChannelWhitelist(long value) {
        ensureMentionBlockChannelWhitelistIsMutable();
        this.mentionBlockChannelWhitelist_.addLong(value);
    }

    private void addAllMentionBlockChannelWhitelist(Iterable<? extends Long> values) {
        ensureMentionBlockChannelWhitelistIsMutable();
        AbstractMessageLite.addAll(values, this.mentionBlockChannelWhitelist_);
    }

    private void clearMentionBlockChannelWhitelist() {
        this.mentionBlockChannelWhitelist_ = emptyLongList();
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public int getMentionBlockMemberLimit() {
        return this.mentionBlockMemberLimit_;
    }

    private void setMentionBlockMemberLimit(int value) {
        this.mentionBlockMemberLimit_ = value;
    }

    private void clearMentionBlockMemberLimit() {
        this.mentionBlockMemberLimit_ = 0;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public boolean getIsHidePostUrlPreview() {
        return this.isHidePostUrlPreview_;
    }

    private void setIsHidePostUrlPreview(boolean value) {
        this.isHidePostUrlPreview_ = value;
    }

    private void clearIsHidePostUrlPreview() {
        this.isHidePostUrlPreview_ = false;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public String getNotifyType() {
        return this.notifyType_;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public ByteString getNotifyTypeBytes() {
        return ByteString.copyFromUtf8(this.notifyType_);
    }

    private void setNotifyType(String value) {
        value.getClass();
        this.notifyType_ = value;
    }

    private void clearNotifyType() {
        this.notifyType_ = getDefaultInstance().getNotifyType();
    }

    private void setNotifyTypeBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.notifyType_ = value.toStringUtf8();
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public boolean hasDownloadSystemPermission() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public ChosenOptionPermissionProto getDownloadSystemPermission() {
        ChosenOptionPermissionProto chosenOptionPermissionProto = this.downloadSystemPermission_;
        return chosenOptionPermissionProto == null ? ChosenOptionPermissionProto.getDefaultInstance() : chosenOptionPermissionProto;
    }

    private void setDownloadSystemPermission(ChosenOptionPermissionProto value) {
        value.getClass();
        this.downloadSystemPermission_ = value;
        this.bitField0_ |= 1;
    }

    private void mergeDownloadSystemPermission(ChosenOptionPermissionProto value) {
        value.getClass();
        ChosenOptionPermissionProto chosenOptionPermissionProto = this.downloadSystemPermission_;
        if (chosenOptionPermissionProto == null || chosenOptionPermissionProto == ChosenOptionPermissionProto.getDefaultInstance()) {
            this.downloadSystemPermission_ = value;
        } else {
            this.downloadSystemPermission_ = ChosenOptionPermissionProto.newBuilder(this.downloadSystemPermission_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    private void clearDownloadSystemPermission() {
        this.downloadSystemPermission_ = null;
        this.bitField0_ &= -2;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public boolean hasUploadSystemPermission() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
    public ChosenOptionPermissionProto getUploadSystemPermission() {
        ChosenOptionPermissionProto chosenOptionPermissionProto = this.uploadSystemPermission_;
        return chosenOptionPermissionProto == null ? ChosenOptionPermissionProto.getDefaultInstance() : chosenOptionPermissionProto;
    }

    private void setUploadSystemPermission(ChosenOptionPermissionProto value) {
        value.getClass();
        this.uploadSystemPermission_ = value;
        this.bitField0_ |= 2;
    }

    private void mergeUploadSystemPermission(ChosenOptionPermissionProto value) {
        value.getClass();
        ChosenOptionPermissionProto chosenOptionPermissionProto = this.uploadSystemPermission_;
        if (chosenOptionPermissionProto == null || chosenOptionPermissionProto == ChosenOptionPermissionProto.getDefaultInstance()) {
            this.uploadSystemPermission_ = value;
        } else {
            this.uploadSystemPermission_ = ChosenOptionPermissionProto.newBuilder(this.uploadSystemPermission_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    private void clearUploadSystemPermission() {
        this.uploadSystemPermission_ = null;
        this.bitField0_ &= -3;
    }

    public static AdminSettingPreferences parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (AdminSettingPreferences) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AdminSettingPreferences parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AdminSettingPreferences) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AdminSettingPreferences parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (AdminSettingPreferences) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AdminSettingPreferences parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AdminSettingPreferences) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AdminSettingPreferences parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (AdminSettingPreferences) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AdminSettingPreferences parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AdminSettingPreferences) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AdminSettingPreferences parseFrom(InputStream input) throws IOException {
        return (AdminSettingPreferences) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AdminSettingPreferences parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (AdminSettingPreferences) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AdminSettingPreferences parseDelimitedFrom(InputStream input) throws IOException {
        return (AdminSettingPreferences) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static AdminSettingPreferences parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (AdminSettingPreferences) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AdminSettingPreferences parseFrom(CodedInputStream input) throws IOException {
        return (AdminSettingPreferences) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AdminSettingPreferences parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (AdminSettingPreferences) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(AdminSettingPreferences prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AdminSettingPreferences();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "fileSizeLimit_", "isAllowEditMessage_", "allowEditMessageTimeInMinute_", "isNicknameReadonly_", "isEmailReadonly_", "isDescReadonly_", "maxGroupMemberCount_", "mentionBlockChannelWhitelist_", "mentionBlockMemberLimit_", "isHidePostUrlPreview_", "notifyType_", "downloadSystemPermission_", "uploadSystemPermission_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\r\u0000\u0001\u0001\r\r\u0000\u0001\u0000\u0001\u0002\u0002\u0007\u0003\u0004\u0004\u0007\u0005\u0007\u0006\u0007\u0007\u0004\b%\t\u0004\n\u0007\u000b\u0208\f\u1009\u0000\r\u1009\u0001", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AdminSettingPreferences> parser = PARSER;
                if (parser == null) {
                    synchronized (AdminSettingPreferences.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
            default:
                throw null;
        }
    }

    static {
        AdminSettingPreferences defaultInstance = new AdminSettingPreferences();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(AdminSettingPreferences.class, defaultInstance);
    }

    public static AdminSettingPreferences getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<AdminSettingPreferences> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AdminSettingPreferences, Builder> implements AdminSettingPreferencesOrBuilder {
        private Builder() {
            super(AdminSettingPreferences.DEFAULT_INSTANCE);
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public long getFileSizeLimit() {
            return ((AdminSettingPreferences) this.instance).getFileSizeLimit();
        }

        public Builder setFileSizeLimit(long value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setFileSizeLimit(value);
            return this;
        }

        public Builder clearFileSizeLimit() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearFileSizeLimit();
            return this;
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public boolean getIsAllowEditMessage() {
            return ((AdminSettingPreferences) this.instance).getIsAllowEditMessage();
        }

        public Builder setIsAllowEditMessage(boolean value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setIsAllowEditMessage(value);
            return this;
        }

        public Builder clearIsAllowEditMessage() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearIsAllowEditMessage();
            return this;
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public int getAllowEditMessageTimeInMinute() {
            return ((AdminSettingPreferences) this.instance).getAllowEditMessageTimeInMinute();
        }

        public Builder setAllowEditMessageTimeInMinute(int value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setAllowEditMessageTimeInMinute(value);
            return this;
        }

        public Builder clearAllowEditMessageTimeInMinute() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearAllowEditMessageTimeInMinute();
            return this;
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public boolean getIsNicknameReadonly() {
            return ((AdminSettingPreferences) this.instance).getIsNicknameReadonly();
        }

        public Builder setIsNicknameReadonly(boolean value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setIsNicknameReadonly(value);
            return this;
        }

        public Builder clearIsNicknameReadonly() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearIsNicknameReadonly();
            return this;
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public boolean getIsEmailReadonly() {
            return ((AdminSettingPreferences) this.instance).getIsEmailReadonly();
        }

        public Builder setIsEmailReadonly(boolean value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setIsEmailReadonly(value);
            return this;
        }

        public Builder clearIsEmailReadonly() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearIsEmailReadonly();
            return this;
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public boolean getIsDescReadonly() {
            return ((AdminSettingPreferences) this.instance).getIsDescReadonly();
        }

        public Builder setIsDescReadonly(boolean value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setIsDescReadonly(value);
            return this;
        }

        public Builder clearIsDescReadonly() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearIsDescReadonly();
            return this;
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public int getMaxGroupMemberCount() {
            return ((AdminSettingPreferences) this.instance).getMaxGroupMemberCount();
        }

        public Builder setMaxGroupMemberCount(int value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setMaxGroupMemberCount(value);
            return this;
        }

        public Builder clearMaxGroupMemberCount() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearMaxGroupMemberCount();
            return this;
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public List<Long> getMentionBlockChannelWhitelistList() {
            return Collections.unmodifiableList(((AdminSettingPreferences) this.instance).getMentionBlockChannelWhitelistList());
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public int getMentionBlockChannelWhitelistCount() {
            return ((AdminSettingPreferences) this.instance).getMentionBlockChannelWhitelistCount();
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public long getMentionBlockChannelWhitelist(int index) {
            return ((AdminSettingPreferences) this.instance).getMentionBlockChannelWhitelist(index);
        }

        public Builder setMentionBlockChannelWhitelist(int index, long value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setMentionBlockChannelWhitelist(index, value);
            return this;
        }

        public Builder addMentionBlockChannelWhitelist(long value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).addMentionBlockChannelWhitelist(value);
            return this;
        }

        public Builder addAllMentionBlockChannelWhitelist(Iterable<? extends Long> values) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).addAllMentionBlockChannelWhitelist(values);
            return this;
        }

        public Builder clearMentionBlockChannelWhitelist() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearMentionBlockChannelWhitelist();
            return this;
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public int getMentionBlockMemberLimit() {
            return ((AdminSettingPreferences) this.instance).getMentionBlockMemberLimit();
        }

        public Builder setMentionBlockMemberLimit(int value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setMentionBlockMemberLimit(value);
            return this;
        }

        public Builder clearMentionBlockMemberLimit() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearMentionBlockMemberLimit();
            return this;
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public boolean getIsHidePostUrlPreview() {
            return ((AdminSettingPreferences) this.instance).getIsHidePostUrlPreview();
        }

        public Builder setIsHidePostUrlPreview(boolean value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setIsHidePostUrlPreview(value);
            return this;
        }

        public Builder clearIsHidePostUrlPreview() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearIsHidePostUrlPreview();
            return this;
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public String getNotifyType() {
            return ((AdminSettingPreferences) this.instance).getNotifyType();
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public ByteString getNotifyTypeBytes() {
            return ((AdminSettingPreferences) this.instance).getNotifyTypeBytes();
        }

        public Builder setNotifyType(String value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setNotifyType(value);
            return this;
        }

        public Builder clearNotifyType() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearNotifyType();
            return this;
        }

        public Builder setNotifyTypeBytes(ByteString value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setNotifyTypeBytes(value);
            return this;
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public boolean hasDownloadSystemPermission() {
            return ((AdminSettingPreferences) this.instance).hasDownloadSystemPermission();
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public ChosenOptionPermissionProto getDownloadSystemPermission() {
            return ((AdminSettingPreferences) this.instance).getDownloadSystemPermission();
        }

        public Builder setDownloadSystemPermission(ChosenOptionPermissionProto value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setDownloadSystemPermission(value);
            return this;
        }

        public Builder setDownloadSystemPermission(ChosenOptionPermissionProto.Builder builderForValue) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setDownloadSystemPermission(builderForValue.build());
            return this;
        }

        public Builder mergeDownloadSystemPermission(ChosenOptionPermissionProto value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).mergeDownloadSystemPermission(value);
            return this;
        }

        public Builder clearDownloadSystemPermission() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearDownloadSystemPermission();
            return this;
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public boolean hasUploadSystemPermission() {
            return ((AdminSettingPreferences) this.instance).hasUploadSystemPermission();
        }

        @Override // com.zalvono.dschat.data.local.preference.AdminSettingPreferencesOrBuilder
        public ChosenOptionPermissionProto getUploadSystemPermission() {
            return ((AdminSettingPreferences) this.instance).getUploadSystemPermission();
        }

        public Builder setUploadSystemPermission(ChosenOptionPermissionProto value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setUploadSystemPermission(value);
            return this;
        }

        public Builder setUploadSystemPermission(ChosenOptionPermissionProto.Builder builderForValue) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).setUploadSystemPermission(builderForValue.build());
            return this;
        }

        public Builder mergeUploadSystemPermission(ChosenOptionPermissionProto value) {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).mergeUploadSystemPermission(value);
            return this;
        }

        public Builder clearUploadSystemPermission() {
            copyOnWrite();
            ((AdminSettingPreferences) this.instance).clearUploadSystemPermission();
            return this;
        }
    }
}
