/*
 * Supplies ShareExtensionViewModel.Factory objects for injection from twelve providers. These
 * cover an application Context, several repositories for sharing, preferences, permissions,
 * mentions and licenses, a CompoundEntry, and helpers for user status, channel names, channel-info
 * time parts and channel posting permission. create stores the providers, get() resolves them all,
 * and newInstance passes the results to the Factory constructor in one fixed order. The providers
 * sit in final fields set once, and none is called until get() runs.
 */
package com.zalvono.dschat.ui.viewmodel;

import android.content.Context;

import com.zalvono.dschat.data.account.entry.CompoundEntry;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.account.repository.PreferencesRepository;
import com.zalvono.dschat.data.account.repository.ShareUploadFileRepository;
import com.zalvono.dschat.data.account.repository.UserMentionRepository;
import com.zalvono.dschat.ui.helper.ChannelNameHelper;
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;
import com.zalvono.dschat.util.comparator.part.ShareChannelInfoTimePartHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShareExtensionViewModel_Factory_Factory implements Factory<ShareExtensionViewModel.Factory> {
  private final Provider<Context> appContextProvider;

  private final Provider<ShareUploadFileRepository> shareUploadFileRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<PermissionRepository> permissionRepositoryProvider;

  private final Provider<ChannelPermissionRepository> channelPermissionRepositoryProvider;

  private final Provider<UserMentionRepository> userMentionRepositoryProvider;

  /**
   * CompoundEntry is resolved on each get() call like the rest. Each Factory therefore receives
   * whatever instance the provider returns at that time.
   */
  private final Provider<CompoundEntry> compoundEntryProvider;

  private final Provider<LicenseRepository> licenseRepositoryProvider;

  private final Provider<UserStatusHelper> userStatusHelperProvider;

  private final Provider<ChannelNameHelper> channelNameHelperProvider;

  /**
   * This dependency is named timePartHelper throughout, while its type is
   * ShareChannelInfoTimePartHelper. It is passed eleventh in every argument list.
   */
  private final Provider<ShareChannelInfoTimePartHelper> timePartHelperProvider;

  private final Provider<ChannelPostPermissionHelper> channelPostPermissionHelperProvider;

  /**
   * The constructor is private, so create is the only way in. It stores all twelve providers and
   * calls none of them.
   */
  private ShareExtensionViewModel_Factory_Factory(Provider<Context> appContextProvider,
      Provider<ShareUploadFileRepository> shareUploadFileRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<ChannelPermissionRepository> channelPermissionRepositoryProvider,
      Provider<UserMentionRepository> userMentionRepositoryProvider,
      Provider<CompoundEntry> compoundEntryProvider,
      Provider<LicenseRepository> licenseRepositoryProvider,
      Provider<UserStatusHelper> userStatusHelperProvider,
      Provider<ChannelNameHelper> channelNameHelperProvider,
      Provider<ShareChannelInfoTimePartHelper> timePartHelperProvider,
      Provider<ChannelPostPermissionHelper> channelPostPermissionHelperProvider) {
    // The order of these assignments has no effect. Only the argument order in get() decides which
    // value lands in which Factory parameter.
    this.appContextProvider = appContextProvider;
    this.shareUploadFileRepositoryProvider = shareUploadFileRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.permissionRepositoryProvider = permissionRepositoryProvider;
    this.channelPermissionRepositoryProvider = channelPermissionRepositoryProvider;
    this.userMentionRepositoryProvider = userMentionRepositoryProvider;
    this.compoundEntryProvider = compoundEntryProvider;
    this.licenseRepositoryProvider = licenseRepositoryProvider;
    this.userStatusHelperProvider = userStatusHelperProvider;
    this.channelNameHelperProvider = channelNameHelperProvider;
    this.timePartHelperProvider = timePartHelperProvider;
    this.channelPostPermissionHelperProvider = channelPostPermissionHelperProvider;
  }

  @Override
  public ShareExtensionViewModel.Factory get() {
    // Resolves the twelve providers left to right in one expression. If any throws, the later
    // providers are not asked and no Factory is made. A new Factory is returned on every
    // successful call.
    return newInstance(appContextProvider.get(), shareUploadFileRepositoryProvider.get(), preferencesRepositoryProvider.get(), permissionRepositoryProvider.get(), channelPermissionRepositoryProvider.get(), userMentionRepositoryProvider.get(), compoundEntryProvider.get(), licenseRepositoryProvider.get(), userStatusHelperProvider.get(), channelNameHelperProvider.get(), timePartHelperProvider.get(), channelPostPermissionHelperProvider.get());
  }

  /**
   * Static entry point for wiring this wrapper. It does no validation, so a null provider shows up
   * only as a NullPointerException when get() calls it.
   */
  public static ShareExtensionViewModel_Factory_Factory create(Provider<Context> appContextProvider,
      Provider<ShareUploadFileRepository> shareUploadFileRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<ChannelPermissionRepository> channelPermissionRepositoryProvider,
      Provider<UserMentionRepository> userMentionRepositoryProvider,
      Provider<CompoundEntry> compoundEntryProvider,
      Provider<LicenseRepository> licenseRepositoryProvider,
      Provider<UserStatusHelper> userStatusHelperProvider,
      Provider<ChannelNameHelper> channelNameHelperProvider,
      Provider<ShareChannelInfoTimePartHelper> timePartHelperProvider,
      Provider<ChannelPostPermissionHelper> channelPostPermissionHelperProvider) {
    return new ShareExtensionViewModel_Factory_Factory(appContextProvider, shareUploadFileRepositoryProvider, preferencesRepositoryProvider, permissionRepositoryProvider, channelPermissionRepositoryProvider, userMentionRepositoryProvider, compoundEntryProvider, licenseRepositoryProvider, userStatusHelperProvider, channelNameHelperProvider, timePartHelperProvider, channelPostPermissionHelperProvider);
  }

  /**
   * Takes already-resolved values in the order get() produces them and passes them unchanged to
   * the Factory constructor. Adding or removing a dependency there means changing this list,
   * get(), the fields, the constructor and create together.
   */
  public static ShareExtensionViewModel.Factory newInstance(Context appContext,
      ShareUploadFileRepository shareUploadFileRepository,
      PreferencesRepository preferencesRepository, PermissionRepository permissionRepository,
      ChannelPermissionRepository channelPermissionRepository,
      UserMentionRepository userMentionRepository, CompoundEntry compoundEntry,
      LicenseRepository licenseRepository, UserStatusHelper userStatusHelper,
      ChannelNameHelper channelNameHelper, ShareChannelInfoTimePartHelper timePartHelper,
      ChannelPostPermissionHelper channelPostPermissionHelper) {
    return new ShareExtensionViewModel.Factory(appContext, shareUploadFileRepository, preferencesRepository, permissionRepository, channelPermissionRepository, userMentionRepository, compoundEntry, licenseRepository, userStatusHelper, channelNameHelper, timePartHelper, channelPostPermissionHelper);
  }
}
