/*
 * Assembles ChannelViewModel.Factory instances from eleven Dagger providers. They cover the
 * channel entry, the permission, emoji, license, hashtag and meeting room repositories, and
 * several view-model and UI helpers. The private constructor, reached only through create, fills
 * one final field per dependency, so the set of providers cannot change once the factory exists.
 * On each get call the providers are resolved and the results passed position for position to
 * newInstance, which can also be used on its own with values already in hand. The fields,
 * constructor, get, create and newInstance all follow the same order, so adding or removing a
 * dependency means editing all five places together.
 */
package com.zalvono.dschat.ui.viewmodel;

import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.EmojiRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.MeetingRoomRepository;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;
import com.zalvono.dschat.ui.viewmodel.helper.ImagePreviewViewModelHelper;
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class ChannelViewModel_Factory_Factory implements Factory<ChannelViewModel.Factory> {
  /**
   * The channel entry comes first in every parameter list here, while
   * CommentViewModel_Factory_Factory takes it seventh. Argument lists cannot be copied between the
   * two without reordering.
   */
  private final Provider<ChannelEntry> _channelEntryProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  private final Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider;

  private final Provider<EmojiRepository> _emojiRepositoryProvider;

  private final Provider<LicenseRepository> _licenseRepositoryProvider;

  private final Provider<ChannelHashtagRepository> _channelHashtagRepositoryProvider;

  private final Provider<UserStatusHelper> _userStatusHelperProvider;

  private final Provider<UserMentionViewModelHelper> _userMentionViewModelHelperProvider;

  private final Provider<ImagePreviewViewModelHelper> _imagePreviewViewModelHelperProvider;

  private final Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider;

  /**
   * Placed after the helpers, so the meeting room repository is the eleventh and last argument in
   * every parameter list.
   */
  private final Provider<MeetingRoomRepository> _meetingRoomRepositoryProvider;

  /**
   * Only stores the providers and resolves none of them; being private, it is reached solely
   * through create.
   */
  private ChannelViewModel_Factory_Factory(Provider<ChannelEntry> _channelEntryProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<EmojiRepository> _emojiRepositoryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<ChannelHashtagRepository> _channelHashtagRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<UserMentionViewModelHelper> _userMentionViewModelHelperProvider,
      Provider<ImagePreviewViewModelHelper> _imagePreviewViewModelHelperProvider,
      Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider,
      Provider<MeetingRoomRepository> _meetingRoomRepositoryProvider) {
    this._channelEntryProvider = _channelEntryProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._channelPermissionRepositoryProvider = _channelPermissionRepositoryProvider;
    this._emojiRepositoryProvider = _emojiRepositoryProvider;
    this._licenseRepositoryProvider = _licenseRepositoryProvider;
    this._channelHashtagRepositoryProvider = _channelHashtagRepositoryProvider;
    this._userStatusHelperProvider = _userStatusHelperProvider;
    this._userMentionViewModelHelperProvider = _userMentionViewModelHelperProvider;
    this._imagePreviewViewModelHelperProvider = _imagePreviewViewModelHelperProvider;
    this._channelPostPermissionHelperProvider = _channelPostPermissionHelperProvider;
    this._meetingRoomRepositoryProvider = _meetingRoomRepositoryProvider;
  }

  @Override
  public ChannelViewModel.Factory get() {
    // All eleven providers are queried left to right before any construction, and each call yields
    // a fresh ChannelViewModel.Factory. If a provider throws, the values already resolved go
    // unused and no factory is returned.
    return newInstance(_channelEntryProvider.get(), _permissionRepositoryProvider.get(), _channelPermissionRepositoryProvider.get(), _emojiRepositoryProvider.get(), _licenseRepositoryProvider.get(), _channelHashtagRepositoryProvider.get(), _userStatusHelperProvider.get(), _userMentionViewModelHelperProvider.get(), _imagePreviewViewModelHelperProvider.get(), _channelPostPermissionHelperProvider.get(), _meetingRoomRepositoryProvider.get());
  }

  /**
   * Static entry point for obtaining the factory. It wraps the providers without resolving any of
   * them.
   */
  public static ChannelViewModel_Factory_Factory create(Provider<ChannelEntry> _channelEntryProvider, Provider<PermissionRepository> _permissionRepositoryProvider, Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider, Provider<EmojiRepository> _emojiRepositoryProvider, Provider<LicenseRepository> _licenseRepositoryProvider, Provider<ChannelHashtagRepository> _channelHashtagRepositoryProvider, Provider<UserStatusHelper> _userStatusHelperProvider, Provider<UserMentionViewModelHelper> _userMentionViewModelHelperProvider, Provider<ImagePreviewViewModelHelper> _imagePreviewViewModelHelperProvider, Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider, Provider<MeetingRoomRepository> _meetingRoomRepositoryProvider) {
    return new ChannelViewModel_Factory_Factory(_channelEntryProvider, _permissionRepositoryProvider, _channelPermissionRepositoryProvider, _emojiRepositoryProvider, _licenseRepositoryProvider, _channelHashtagRepositoryProvider, _userStatusHelperProvider, _userMentionViewModelHelperProvider, _imagePreviewViewModelHelperProvider, _channelPostPermissionHelperProvider, _meetingRoomRepositoryProvider);
  }

  /**
   * Builds the nested Factory directly from resolved dependencies, skipping the providers, for
   * callers that already hold the repositories and helpers.
   */
  public static ChannelViewModel.Factory newInstance(ChannelEntry _channelEntry, PermissionRepository _permissionRepository, ChannelPermissionRepository _channelPermissionRepository, EmojiRepository _emojiRepository, LicenseRepository _licenseRepository, ChannelHashtagRepository _channelHashtagRepository, UserStatusHelper _userStatusHelper, UserMentionViewModelHelper _userMentionViewModelHelper, ImagePreviewViewModelHelper _imagePreviewViewModelHelper, ChannelPostPermissionHelper _channelPostPermissionHelper, MeetingRoomRepository _meetingRoomRepository) {
    return new ChannelViewModel.Factory(_channelEntry, _permissionRepository, _channelPermissionRepository, _emojiRepository, _licenseRepository, _channelHashtagRepository, _userStatusHelper, _userMentionViewModelHelper, _imagePreviewViewModelHelper, _channelPostPermissionHelper, _meetingRoomRepository);
  }
}
