/*
 * Builds UserMentionRepository instances for Dagger. A caller first gets a factory from create,
 * handing over one provider per constructor dependency, and later calls get. get asks every
 * provider for its current value and passes the twelve results to newInstance. newInstance is the
 * only place here that invokes the repository constructor, so get and callers that already hold
 * the dependencies both go through it. The providers are the factory's only state, and no built
 * repository is kept between calls.
 */
package com.zalvono.dschat.data.account.repository;

import android.content.Context;

import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;
import com.zalvono.dschat.util.comparator.AlphanumericComparator;
import com.zalvono.dschat.util.comparator.GraphemePartComparator;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class UserMentionRepository_Factory implements Factory<UserMentionRepository> {
  /**
   * There are twelve provider fields, one per repository constructor parameter. They are final and
   * read only inside get, so their dependencies are resolved each time a repository is requested
   * rather than when the factory is created.
   */
  private final Provider<Context> _appContextProvider;

  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<ChannelEntry> _channelEntryProvider;

  private final Provider<GraphemePartComparator> _graphemePartComparatorProvider;

  private final Provider<AlphanumericComparator> _alphanumericComparatorProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  private final Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider;

  private final Provider<ChannelMemberRepository> _channelMemberRepositoryProvider;

  private final Provider<LicenseRepository> _licenseRepositoryProvider;

  private final Provider<UserStatusHelper> _userStatusHelperProvider;

  private final Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider;

  /**
   * The constructor is private, so create is the only way to get a factory, and it only stores the
   * providers without calling any of them.
   */
  private UserMentionRepository_Factory(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<UserEntry> _userEntryProvider, Provider<ChannelEntry> _channelEntryProvider,
      Provider<GraphemePartComparator> _graphemePartComparatorProvider,
      Provider<AlphanumericComparator> _alphanumericComparatorProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<ChannelMemberRepository> _channelMemberRepositoryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider) {
    // No provider is checked for null here, so a null one shows up only when get dereferences it
    // and throws a NullPointerException.
    this._appContextProvider = _appContextProvider;
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._userEntryProvider = _userEntryProvider;
    this._channelEntryProvider = _channelEntryProvider;
    this._graphemePartComparatorProvider = _graphemePartComparatorProvider;
    this._alphanumericComparatorProvider = _alphanumericComparatorProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._channelPermissionRepositoryProvider = _channelPermissionRepositoryProvider;
    this._channelMemberRepositoryProvider = _channelMemberRepositoryProvider;
    this._licenseRepositoryProvider = _licenseRepositoryProvider;
    this._userStatusHelperProvider = _userStatusHelperProvider;
    this._channelPostPermissionHelperProvider = _channelPostPermissionHelperProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are resolved in field order before
   * newInstance builds the repository. Nothing is cached: two calls return two distinct
   * repositories, even when the providers hand back the same shared objects, such as one
   * CoroutineScope.
   */
  @Override
  public UserMentionRepository get() {
    return newInstance(_appContextProvider.get(), _userCoroutineScopeProvider.get(), _userEntryProvider.get(), _channelEntryProvider.get(), _graphemePartComparatorProvider.get(), _alphanumericComparatorProvider.get(), _permissionRepositoryProvider.get(), _channelPermissionRepositoryProvider.get(), _channelMemberRepositoryProvider.get(), _licenseRepositoryProvider.get(), _userStatusHelperProvider.get(), _channelPostPermissionHelperProvider.get());
  }

  /**
   * Wraps the given providers without touching them. A provider whose target is not ready yet can
   * still be passed in, as long as it can deliver by the time get runs.
   */
  public static UserMentionRepository_Factory create(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<UserEntry> _userEntryProvider, Provider<ChannelEntry> _channelEntryProvider,
      Provider<GraphemePartComparator> _graphemePartComparatorProvider,
      Provider<AlphanumericComparator> _alphanumericComparatorProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<ChannelMemberRepository> _channelMemberRepositoryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider) {
    return new UserMentionRepository_Factory(_appContextProvider, _userCoroutineScopeProvider, _userEntryProvider, _channelEntryProvider, _graphemePartComparatorProvider, _alphanumericComparatorProvider, _permissionRepositoryProvider, _channelPermissionRepositoryProvider, _channelMemberRepositoryProvider, _licenseRepositoryProvider, _userStatusHelperProvider, _channelPostPermissionHelperProvider);
  }

  /**
   * Passes its arguments by position to the repository constructor, so the parameter order must
   * match that constructor. In get's argument list the twelve parameter types all differ, so a
   * misordering there fails to compile instead of silently swapping values.
   */
  public static UserMentionRepository newInstance(Context _appContext,
      CoroutineScope _userCoroutineScope, UserEntry _userEntry, ChannelEntry _channelEntry,
      GraphemePartComparator _graphemePartComparator,
      AlphanumericComparator _alphanumericComparator, PermissionRepository _permissionRepository,
      ChannelPermissionRepository _channelPermissionRepository,
      ChannelMemberRepository _channelMemberRepository, LicenseRepository _licenseRepository,
      UserStatusHelper _userStatusHelper, ChannelPostPermissionHelper _channelPostPermissionHelper) {
    return new UserMentionRepository(_appContext, _userCoroutineScope, _userEntry, _channelEntry, _graphemePartComparator, _alphanumericComparator, _permissionRepository, _channelPermissionRepository, _channelMemberRepository, _licenseRepository, _userStatusHelper, _channelPostPermissionHelper);
  }
}
