/*
 * Builds SocketHandler for Dagger from twenty providers: a coroutine scope, PostEntry, the
 * database helper, twelve account repositories, two preference helpers, the post-unread and
 * thread-subscribe helpers, and the ChatEventBus. create() stores the providers once through the
 * private constructor. Each get() then reads every provider in a fixed order and passes the values
 * to newInstance, which calls SocketHandler's constructor in that same order. The class keeps no
 * state besides the providers and builds nothing until get() is called, and newInstance can also
 * build a handler from ready values without any providers.
 */
package com.zalvono.dschat.data.remote.socket;

import com.zalvono.dschat.data.account.entry.PostEntry;
import com.zalvono.dschat.data.account.repository.BookmarkRepository;
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository;
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.ChannelRepository;
import com.zalvono.dschat.data.account.repository.ChannelTabRepository;
import com.zalvono.dschat.data.account.repository.CollectionRepository;
import com.zalvono.dschat.data.account.repository.GroupRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.MeetingRoomRepository;
import com.zalvono.dschat.data.account.repository.PreferencesRepository;
import com.zalvono.dschat.data.account.repository.TeamMemberRepository;
import com.zalvono.dschat.data.local.DatabaseHelper;
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.helper.ChannelPostUnreadHelper;
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper;
import com.zalvono.dschat.util.disjoin.ChatEventBus;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class SocketHandler_Factory implements Factory<SocketHandler> {
  /**
   * Fills the first constructor argument; the other providers follow in the same order as the
   * SocketHandler parameters they fill.
   */
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<PostEntry> _postEntryProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  private final Provider<CollectionRepository> _collectionRepositoryProvider;

  private final Provider<PreferencesRepository> _preferencesRepositoryProvider;

  /**
   * A separate type from both PreferencesHelper and PreferencesRepository, filling its own
   * argument, the sixth of twenty, between them.
   */
  private final Provider<AdminSettingPreferencesHelper> _adminSettingPreferencesHelperProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<BookmarkRepository> _bookmarkRepositoryProvider;

  private final Provider<ChannelTabRepository> _channelTabRepositoryProvider;

  /**
   * This helper and the thread-subscribe one below come from the ui.helper package, yet are
   * injected here the same way as the repositories.
   */
  private final Provider<ChannelPostUnreadHelper> _channelPostUnreadHelperProvider;

  private final Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider;

  private final Provider<TeamMemberRepository> _teamMemberRepositoryProvider;

  private final Provider<ChannelMemberRepository> _channelMemberRepositoryProvider;

  private final Provider<GroupRepository> _groupRepositoryProvider;

  private final Provider<LicenseRepository> _licenseRepositoryProvider;

  private final Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider;

  private final Provider<ChannelHashtagRepository> _channelHashtagRepositoryProvider;

  private final Provider<ChannelRepository> _channelRepositoryProvider;

  private final Provider<MeetingRoomRepository> _meetingRoomRepositoryProvider;

  /**
   * Fills the last of the twenty arguments.
   */
  private final Provider<ChatEventBus> _chatEventBusProvider;

  /**
   * Private so the only way in is create(); it keeps the providers and calls none of them.
   */
  private SocketHandler_Factory(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<PostEntry> _postEntryProvider, Provider<DatabaseHelper> _databaseHelperProvider,
      Provider<CollectionRepository> _collectionRepositoryProvider,
      Provider<PreferencesRepository> _preferencesRepositoryProvider,
      Provider<AdminSettingPreferencesHelper> _adminSettingPreferencesHelperProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider,
      Provider<ChannelTabRepository> _channelTabRepositoryProvider,
      Provider<ChannelPostUnreadHelper> _channelPostUnreadHelperProvider,
      Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider,
      Provider<TeamMemberRepository> _teamMemberRepositoryProvider,
      Provider<ChannelMemberRepository> _channelMemberRepositoryProvider,
      Provider<GroupRepository> _groupRepositoryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<ChannelHashtagRepository> _channelHashtagRepositoryProvider,
      Provider<ChannelRepository> _channelRepositoryProvider,
      Provider<MeetingRoomRepository> _meetingRoomRepositoryProvider,
      Provider<ChatEventBus> _chatEventBusProvider) {
    // Each assignment only stores a provider reference, so constructing the factory creates none
    // of the repositories or helpers.
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._postEntryProvider = _postEntryProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
    this._collectionRepositoryProvider = _collectionRepositoryProvider;
    this._preferencesRepositoryProvider = _preferencesRepositoryProvider;
    this._adminSettingPreferencesHelperProvider = _adminSettingPreferencesHelperProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._bookmarkRepositoryProvider = _bookmarkRepositoryProvider;
    this._channelTabRepositoryProvider = _channelTabRepositoryProvider;
    this._channelPostUnreadHelperProvider = _channelPostUnreadHelperProvider;
    this._channelThreadSubscribeHelperProvider = _channelThreadSubscribeHelperProvider;
    this._teamMemberRepositoryProvider = _teamMemberRepositoryProvider;
    this._channelMemberRepositoryProvider = _channelMemberRepositoryProvider;
    this._groupRepositoryProvider = _groupRepositoryProvider;
    this._licenseRepositoryProvider = _licenseRepositoryProvider;
    this._channelPermissionRepositoryProvider = _channelPermissionRepositoryProvider;
    this._channelHashtagRepositoryProvider = _channelHashtagRepositoryProvider;
    this._channelRepositoryProvider = _channelRepositoryProvider;
    this._meetingRoomRepositoryProvider = _meetingRoomRepositoryProvider;
    this._chatEventBusProvider = _chatEventBusProvider;
  }

  /**
   * Each call resolves all twenty providers again, in field order, and returns a new
   * SocketHandler; whether one handler is shared depends on how the binding that uses this factory
   * is scoped.
   */
  @Override
  public SocketHandler get() {
    // Java evaluates these arguments left to right, so a provider that throws aborts the call
    // before SocketHandler is built, and providers later in the list are not asked.
    return newInstance(_userCoroutineScopeProvider.get(), _postEntryProvider.get(), _databaseHelperProvider.get(), _collectionRepositoryProvider.get(), _preferencesRepositoryProvider.get(), _adminSettingPreferencesHelperProvider.get(), _preferencesHelperProvider.get(), _bookmarkRepositoryProvider.get(), _channelTabRepositoryProvider.get(), _channelPostUnreadHelperProvider.get(), _channelThreadSubscribeHelperProvider.get(), _teamMemberRepositoryProvider.get(), _channelMemberRepositoryProvider.get(), _groupRepositoryProvider.get(), _licenseRepositoryProvider.get(), _channelPermissionRepositoryProvider.get(), _channelHashtagRepositoryProvider.get(), _channelRepositoryProvider.get(), _meetingRoomRepositoryProvider.get(), _chatEventBusProvider.get());
  }

  /**
   * Static entry point that wraps the providers without calling them, so no provider's value is
   * needed until get() runs.
   */
  public static SocketHandler_Factory create(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<PostEntry> _postEntryProvider, Provider<DatabaseHelper> _databaseHelperProvider,
      Provider<CollectionRepository> _collectionRepositoryProvider,
      Provider<PreferencesRepository> _preferencesRepositoryProvider,
      Provider<AdminSettingPreferencesHelper> _adminSettingPreferencesHelperProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider,
      Provider<ChannelTabRepository> _channelTabRepositoryProvider,
      Provider<ChannelPostUnreadHelper> _channelPostUnreadHelperProvider,
      Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider,
      Provider<TeamMemberRepository> _teamMemberRepositoryProvider,
      Provider<ChannelMemberRepository> _channelMemberRepositoryProvider,
      Provider<GroupRepository> _groupRepositoryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<ChannelHashtagRepository> _channelHashtagRepositoryProvider,
      Provider<ChannelRepository> _channelRepositoryProvider,
      Provider<MeetingRoomRepository> _meetingRoomRepositoryProvider,
      Provider<ChatEventBus> _chatEventBusProvider) {
    return new SocketHandler_Factory(_userCoroutineScopeProvider, _postEntryProvider, _databaseHelperProvider, _collectionRepositoryProvider, _preferencesRepositoryProvider, _adminSettingPreferencesHelperProvider, _preferencesHelperProvider, _bookmarkRepositoryProvider, _channelTabRepositoryProvider, _channelPostUnreadHelperProvider, _channelThreadSubscribeHelperProvider, _teamMemberRepositoryProvider, _channelMemberRepositoryProvider, _groupRepositoryProvider, _licenseRepositoryProvider, _channelPermissionRepositoryProvider, _channelHashtagRepositoryProvider, _channelRepositoryProvider, _meetingRoomRepositoryProvider, _chatEventBusProvider);
  }

  /**
   * Builds a handler from values the caller already holds, bypassing the providers entirely.
   */
  public static SocketHandler newInstance(CoroutineScope _userCoroutineScope, PostEntry _postEntry,
      DatabaseHelper _databaseHelper, CollectionRepository _collectionRepository,
      PreferencesRepository _preferencesRepository,
      AdminSettingPreferencesHelper _adminSettingPreferencesHelper,
      PreferencesHelper _preferencesHelper, BookmarkRepository _bookmarkRepository,
      ChannelTabRepository _channelTabRepository, ChannelPostUnreadHelper _channelPostUnreadHelper,
      ChannelThreadSubscribeHelper _channelThreadSubscribeHelper,
      TeamMemberRepository _teamMemberRepository, ChannelMemberRepository _channelMemberRepository,
      GroupRepository _groupRepository, LicenseRepository _licenseRepository,
      ChannelPermissionRepository _channelPermissionRepository,
      ChannelHashtagRepository _channelHashtagRepository, ChannelRepository _channelRepository,
      MeetingRoomRepository _meetingRoomRepository, ChatEventBus _chatEventBus) {
    // Every one of the twenty parameters has a distinct type, so a wrong order here, in get() or
    // in create() fails to compile instead of mixing up two dependencies.
    return new SocketHandler(_userCoroutineScope, _postEntry, _databaseHelper, _collectionRepository, _preferencesRepository, _adminSettingPreferencesHelper, _preferencesHelper, _bookmarkRepository, _channelTabRepository, _channelPostUnreadHelper, _channelThreadSubscribeHelper, _teamMemberRepository, _channelMemberRepository, _groupRepository, _licenseRepository, _channelPermissionRepository, _channelHashtagRepository, _channelRepository, _meetingRoomRepository, _chatEventBus);
  }
}
