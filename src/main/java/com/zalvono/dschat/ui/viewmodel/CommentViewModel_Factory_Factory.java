/*
 * Creates CommentViewModel.Factory objects from eight Dagger providers. These supply the
 * permission, channel permission, emoji and hashtag repositories, the mention and image preview
 * helpers, the channel entry and the channel post permission helper. Construction runs in two
 * stages: create stores the providers in a new instance, and get later resolves all of them and
 * hands the values to newInstance, which calls the nested Factory's constructor. The dependencies
 * overlap with those of ChannelViewModel_Factory_Factory but leave out the license, meeting room
 * and user status ones, and the channel entry comes seventh instead of first.
 */
package com.zalvono.dschat.ui.viewmodel;

import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.EmojiRepository;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper;
import com.zalvono.dschat.ui.viewmodel.helper.ImagePreviewViewModelHelper;
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class CommentViewModel_Factory_Factory implements Factory<CommentViewModel.Factory> {
  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  private final Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider;

  private final Provider<EmojiRepository> _emojiRepositoryProvider;

  private final Provider<ChannelHashtagRepository> _channelHashtagRepositoryProvider;

  private final Provider<UserMentionViewModelHelper> _userMentionViewModelHelperProvider;

  private final Provider<ImagePreviewViewModelHelper> _imagePreviewViewModelHelperProvider;

  /**
   * Listed after the two view-model helpers, so the channel entry is the seventh argument in get,
   * create and newInstance alike.
   */
  private final Provider<ChannelEntry> _channelEntryProvider;

  private final Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider;

  /**
   * Only stores the eight providers; nothing is resolved until get runs.
   */
  private CommentViewModel_Factory_Factory(
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<EmojiRepository> _emojiRepositoryProvider,
      Provider<ChannelHashtagRepository> _channelHashtagRepositoryProvider,
      Provider<UserMentionViewModelHelper> _userMentionViewModelHelperProvider,
      Provider<ImagePreviewViewModelHelper> _imagePreviewViewModelHelperProvider,
      Provider<ChannelEntry> _channelEntryProvider,
      Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider) {
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._channelPermissionRepositoryProvider = _channelPermissionRepositoryProvider;
    this._emojiRepositoryProvider = _emojiRepositoryProvider;
    this._channelHashtagRepositoryProvider = _channelHashtagRepositoryProvider;
    this._userMentionViewModelHelperProvider = _userMentionViewModelHelperProvider;
    this._imagePreviewViewModelHelperProvider = _imagePreviewViewModelHelperProvider;
    this._channelEntryProvider = _channelEntryProvider;
    this._channelPostPermissionHelperProvider = _channelPostPermissionHelperProvider;
  }

  @Override
  public CommentViewModel.Factory get() {
    // Resolves each provider once per call, in parameter order, and returns a new
    // CommentViewModel.Factory. If any provider throws, construction stops at that point and the
    // later providers are not queried.
    return newInstance(_permissionRepositoryProvider.get(), _channelPermissionRepositoryProvider.get(), _emojiRepositoryProvider.get(), _channelHashtagRepositoryProvider.get(), _userMentionViewModelHelperProvider.get(), _imagePreviewViewModelHelperProvider.get(), _channelEntryProvider.get(), _channelPostPermissionHelperProvider.get());
  }

  public static CommentViewModel_Factory_Factory create(Provider<PermissionRepository> _permissionRepositoryProvider, Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider, Provider<EmojiRepository> _emojiRepositoryProvider, Provider<ChannelHashtagRepository> _channelHashtagRepositoryProvider, Provider<UserMentionViewModelHelper> _userMentionViewModelHelperProvider, Provider<ImagePreviewViewModelHelper> _imagePreviewViewModelHelperProvider, Provider<ChannelEntry> _channelEntryProvider, Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider) {
    return new CommentViewModel_Factory_Factory(_permissionRepositoryProvider, _channelPermissionRepositoryProvider, _emojiRepositoryProvider, _channelHashtagRepositoryProvider, _userMentionViewModelHelperProvider, _imagePreviewViewModelHelperProvider, _channelEntryProvider, _channelPostPermissionHelperProvider);
  }

  /**
   * Direct construction path for callers that already have all eight dependencies. The argument
   * order matches the nested Factory's constructor.
   */
  public static CommentViewModel.Factory newInstance(PermissionRepository _permissionRepository, ChannelPermissionRepository _channelPermissionRepository, EmojiRepository _emojiRepository, ChannelHashtagRepository _channelHashtagRepository, UserMentionViewModelHelper _userMentionViewModelHelper, ImagePreviewViewModelHelper _imagePreviewViewModelHelper, ChannelEntry _channelEntry, ChannelPostPermissionHelper _channelPostPermissionHelper) {
    return new CommentViewModel.Factory(_permissionRepository, _channelPermissionRepository, _emojiRepository, _channelHashtagRepository, _userMentionViewModelHelper, _imagePreviewViewModelHelper, _channelEntry, _channelPostPermissionHelper);
  }
}
