/*
 * Builds an AccountManager from twenty-nine dependencies: a coroutine scope, a WebApiService and
 * an ApiManager, a database helper, seven repositories, two settings preference helpers, a
 * SpannableParser, Gson and fourteen entry objects. create stores one provider per dependency, and
 * get resolves every provider at call time and passes the results to newInstance. newInstance
 * forwards them unchanged to the AccountManager constructor. The factory caches no AccountManager,
 * so each get call constructs a new one.
 */
package com.zalvono.dschat.data.account;

import com.google.gson.Gson;
import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.account.entry.BookmarkEntry;
import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.entry.ChannelTabEntry;
import com.zalvono.dschat.data.account.entry.CompoundEntry;
import com.zalvono.dschat.data.account.entry.DownloadCacheEntry;
import com.zalvono.dschat.data.account.entry.GroupEntry;
import com.zalvono.dschat.data.account.entry.PairEntry;
import com.zalvono.dschat.data.account.entry.PostEntry;
import com.zalvono.dschat.data.account.entry.SearchEntry;
import com.zalvono.dschat.data.account.entry.SocketEntry;
import com.zalvono.dschat.data.account.entry.StickerEntry;
import com.zalvono.dschat.data.account.entry.TeamEntry;
import com.zalvono.dschat.data.account.entry.UploadedFileEntry;
import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.account.repository.BookmarkRepository;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.ChannelRepository;
import com.zalvono.dschat.data.account.repository.ChannelTabRepository;
import com.zalvono.dschat.data.account.repository.GroupRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.PreferencesRepository;
import com.zalvono.dschat.data.local.DatabaseHelper;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper;
import com.zalvono.dschat.data.remote.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Implements Dagger's Factory contract. Its only state is the final provider fields set once in
 * the constructor, so repeated get calls all read the same providers.
 */
public final class AccountManager_Factory implements Factory<AccountManager> {
  /**
   * This provider is read first in get, so the CoroutineScope it returns becomes the first
   * constructor argument.
   */
  private final Provider<CoroutineScope> userCoroutineScopeProvider;

  /**
   * Resolved second in get, just before the ApiManager provider.
   */
  private final Provider<WebApiService> webApiServiceProvider;

  /**
   * The ApiManager provider is separate from the WebApiService provider, and each get call fetches
   * both independently.
   */
  private final Provider<ApiManager> apiManagerProvider;

  /**
   * DatabaseHelper is resolved fourth, after the service objects and before any preference-related
   * dependency, matching the constructor's parameter order.
   */
  private final Provider<DatabaseHelper> databaseHelperProvider;

  /**
   * This provider and the two after it fill positions five to seven. AdminSettingPreferencesHelper
   * and MeetAdminSettingPreferencesHelper are distinct types, so swapping them in a call would not
   * compile.
   */
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider;

  private final Provider<MeetAdminSettingPreferencesHelper> meetAdminSettingPreferencesHelperProvider;

  /**
   * Positions eight to thirteen hold six repositories, listed in the same order in every signature
   * of this class: bookmark, channel tab, group, license, channel permission, channel.
   */
  private final Provider<BookmarkRepository> bookmarkRepositoryProvider;

  private final Provider<ChannelTabRepository> channelTabRepositoryProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<LicenseRepository> licenseRepositoryProvider;

  private final Provider<ChannelPermissionRepository> channelPermissionRepositoryProvider;

  private final Provider<ChannelRepository> channelRepositoryProvider;

  /**
   * SpannableParser and Gson follow the repositories, at positions fourteen and fifteen.
   */
  private final Provider<SpannableParser> spannableParserProvider;

  /**
   * Gson arrives as a ready object from its provider, so whatever configuration that provider
   * gives it is the one passed to AccountManager.
   */
  private final Provider<Gson> gsonProvider;

  /**
   * From here to groupEntryProvider are fourteen entry providers, filling positions sixteen to
   * twenty-nine. Each is fetched separately in get, so whether AccountManager gets a shared or a
   * fresh entry object depends only on what each provider returns.
   */
  private final Provider<UploadedFileEntry> uploadedFileEntryProvider;

  private final Provider<UserEntry> userEntryProvider;

  private final Provider<ChannelEntry> channelEntryProvider;

  private final Provider<ChannelTabEntry> channelTabEntryProvider;

  private final Provider<BookmarkEntry> bookmarkEntryProvider;

  private final Provider<PostEntry> postEntryProvider;

  private final Provider<StickerEntry> stickerEntryProvider;

  private final Provider<SearchEntry> searchEntryProvider;

  private final Provider<SocketEntry> socketEntryProvider;

  private final Provider<PairEntry> pairEntryProvider;

  private final Provider<TeamEntry> teamEntryProvider;

  private final Provider<CompoundEntry> compoundEntryProvider;

  private final Provider<DownloadCacheEntry> downloadCacheEntryProvider;

  /**
   * Last field. groupEntry is the final argument everywhere it appears, after downloadCacheEntry.
   */
  private final Provider<GroupEntry> groupEntryProvider;

  /**
   * Private, so a factory can be obtained only through create, which takes the providers in
   * exactly this order. No argument is checked for null here, so a null provider fails only later,
   * when get calls it.
   */
  private AccountManager_Factory(Provider<CoroutineScope> userCoroutineScopeProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider,
      Provider<MeetAdminSettingPreferencesHelper> meetAdminSettingPreferencesHelperProvider,
      Provider<BookmarkRepository> bookmarkRepositoryProvider,
      Provider<ChannelTabRepository> channelTabRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<LicenseRepository> licenseRepositoryProvider,
      Provider<ChannelPermissionRepository> channelPermissionRepositoryProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<SpannableParser> spannableParserProvider, Provider<Gson> gsonProvider,
      Provider<UploadedFileEntry> uploadedFileEntryProvider,
      Provider<UserEntry> userEntryProvider, Provider<ChannelEntry> channelEntryProvider,
      Provider<ChannelTabEntry> channelTabEntryProvider,
      Provider<BookmarkEntry> bookmarkEntryProvider, Provider<PostEntry> postEntryProvider,
      Provider<StickerEntry> stickerEntryProvider, Provider<SearchEntry> searchEntryProvider,
      Provider<SocketEntry> socketEntryProvider, Provider<PairEntry> pairEntryProvider,
      Provider<TeamEntry> teamEntryProvider, Provider<CompoundEntry> compoundEntryProvider,
      Provider<DownloadCacheEntry> downloadCacheEntryProvider,
      Provider<GroupEntry> groupEntryProvider) {
    // These assignments only store providers. No dependency object is produced until get is
    // called, so building the factory does not touch any of the twenty-nine inputs.
    this.userCoroutineScopeProvider = userCoroutineScopeProvider;
    this.webApiServiceProvider = webApiServiceProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.adminSettingPreferencesHelperProvider = adminSettingPreferencesHelperProvider;
    this.meetAdminSettingPreferencesHelperProvider = meetAdminSettingPreferencesHelperProvider;
    this.bookmarkRepositoryProvider = bookmarkRepositoryProvider;
    this.channelTabRepositoryProvider = channelTabRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.licenseRepositoryProvider = licenseRepositoryProvider;
    this.channelPermissionRepositoryProvider = channelPermissionRepositoryProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.spannableParserProvider = spannableParserProvider;
    this.gsonProvider = gsonProvider;
    this.uploadedFileEntryProvider = uploadedFileEntryProvider;
    this.userEntryProvider = userEntryProvider;
    this.channelEntryProvider = channelEntryProvider;
    this.channelTabEntryProvider = channelTabEntryProvider;
    this.bookmarkEntryProvider = bookmarkEntryProvider;
    this.postEntryProvider = postEntryProvider;
    this.stickerEntryProvider = stickerEntryProvider;
    this.searchEntryProvider = searchEntryProvider;
    this.socketEntryProvider = socketEntryProvider;
    this.pairEntryProvider = pairEntryProvider;
    this.teamEntryProvider = teamEntryProvider;
    this.compoundEntryProvider = compoundEntryProvider;
    this.downloadCacheEntryProvider = downloadCacheEntryProvider;
    this.groupEntryProvider = groupEntryProvider;
  }

  @Override
  public AccountManager get() {
    // Calls all twenty-nine providers in Java's left-to-right argument order, then constructs the
    // manager. If any provider throws, the later providers are not called and no AccountManager is
    // built.
    return newInstance(userCoroutineScopeProvider.get(), webApiServiceProvider.get(), apiManagerProvider.get(), databaseHelperProvider.get(), preferencesRepositoryProvider.get(), adminSettingPreferencesHelperProvider.get(), meetAdminSettingPreferencesHelperProvider.get(), bookmarkRepositoryProvider.get(), channelTabRepositoryProvider.get(), groupRepositoryProvider.get(), licenseRepositoryProvider.get(), channelPermissionRepositoryProvider.get(), channelRepositoryProvider.get(), spannableParserProvider.get(), gsonProvider.get(), uploadedFileEntryProvider.get(), userEntryProvider.get(), channelEntryProvider.get(), channelTabEntryProvider.get(), bookmarkEntryProvider.get(), postEntryProvider.get(), stickerEntryProvider.get(), searchEntryProvider.get(), socketEntryProvider.get(), pairEntryProvider.get(), teamEntryProvider.get(), compoundEntryProvider.get(), downloadCacheEntryProvider.get(), groupEntryProvider.get());
  }

  public static AccountManager_Factory create(
      Provider<CoroutineScope> userCoroutineScopeProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider,
      Provider<MeetAdminSettingPreferencesHelper> meetAdminSettingPreferencesHelperProvider,
      Provider<BookmarkRepository> bookmarkRepositoryProvider,
      Provider<ChannelTabRepository> channelTabRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<LicenseRepository> licenseRepositoryProvider,
      Provider<ChannelPermissionRepository> channelPermissionRepositoryProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<SpannableParser> spannableParserProvider, Provider<Gson> gsonProvider,
      Provider<UploadedFileEntry> uploadedFileEntryProvider,
      Provider<UserEntry> userEntryProvider, Provider<ChannelEntry> channelEntryProvider,
      Provider<ChannelTabEntry> channelTabEntryProvider,
      Provider<BookmarkEntry> bookmarkEntryProvider, Provider<PostEntry> postEntryProvider,
      Provider<StickerEntry> stickerEntryProvider, Provider<SearchEntry> searchEntryProvider,
      Provider<SocketEntry> socketEntryProvider, Provider<PairEntry> pairEntryProvider,
      Provider<TeamEntry> teamEntryProvider, Provider<CompoundEntry> compoundEntryProvider,
      Provider<DownloadCacheEntry> downloadCacheEntryProvider,
      Provider<GroupEntry> groupEntryProvider) {
    // Forwards the providers by position to the private constructor. Every parameter has a
    // distinct type, so a reordering mistake between create, the constructor and newInstance
    // surfaces as a compile error rather than a silent swap.
    return new AccountManager_Factory(userCoroutineScopeProvider, webApiServiceProvider, apiManagerProvider, databaseHelperProvider, preferencesRepositoryProvider, adminSettingPreferencesHelperProvider, meetAdminSettingPreferencesHelperProvider, bookmarkRepositoryProvider, channelTabRepositoryProvider, groupRepositoryProvider, licenseRepositoryProvider, channelPermissionRepositoryProvider, channelRepositoryProvider, spannableParserProvider, gsonProvider, uploadedFileEntryProvider, userEntryProvider, channelEntryProvider, channelTabEntryProvider, bookmarkEntryProvider, postEntryProvider, stickerEntryProvider, searchEntryProvider, socketEntryProvider, pairEntryProvider, teamEntryProvider, compoundEntryProvider, downloadCacheEntryProvider, groupEntryProvider);
  }

  public static AccountManager newInstance(CoroutineScope userCoroutineScope,
      WebApiService webApiService, ApiManager apiManager, DatabaseHelper databaseHelper,
      PreferencesRepository preferencesRepository,
      AdminSettingPreferencesHelper adminSettingPreferencesHelper,
      MeetAdminSettingPreferencesHelper meetAdminSettingPreferencesHelper,
      BookmarkRepository bookmarkRepository, ChannelTabRepository channelTabRepository,
      GroupRepository groupRepository, LicenseRepository licenseRepository,
      ChannelPermissionRepository channelPermissionRepository,
      ChannelRepository channelRepository, SpannableParser spannableParser, Gson gson,
      UploadedFileEntry uploadedFileEntry, UserEntry userEntry, ChannelEntry channelEntry,
      ChannelTabEntry channelTabEntry, BookmarkEntry bookmarkEntry, PostEntry postEntry,
      StickerEntry stickerEntry, SearchEntry searchEntry, SocketEntry socketEntry,
      PairEntry pairEntry, TeamEntry teamEntry, CompoundEntry compoundEntry,
      DownloadCacheEntry downloadCacheEntry, GroupEntry groupEntry) {
    // Static entry point that bypasses the providers. A caller with all twenty-nine objects in
    // hand can build an AccountManager directly, passing them in the same order that get does.
    return new AccountManager(userCoroutineScope, webApiService, apiManager, databaseHelper, preferencesRepository, adminSettingPreferencesHelper, meetAdminSettingPreferencesHelper, bookmarkRepository, channelTabRepository, groupRepository, licenseRepository, channelPermissionRepository, channelRepository, spannableParser, gson, uploadedFileEntry, userEntry, channelEntry, channelTabEntry, bookmarkEntry, postEntry, stickerEntry, searchEntry, socketEntry, pairEntry, teamEntry, compoundEntry, downloadCacheEntry, groupEntry);
  }
}
