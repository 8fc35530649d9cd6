/*
 * Builds CollectionCardInfoFragmentPresenterHelper objects for Dagger's Factory contract. The
 * class is generic over an Item bound to CollectionCardInfo. create stores fifteen providers in a
 * new factory. Each get() resolves all fifteen in constructor order and passes them through
 * newInstance to the helper's constructor. No provider depends on Item, which only fixes the type
 * of the helper that is returned. Nothing is cached between calls, so each get() builds a separate
 * helper from whatever the providers supply at that moment.
 */
package com.zalvono.dschat.ui.presenter.helper;

import android.content.Context;

import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.entry.TeamEntry;
import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.account.repository.BookmarkRepository;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.CollectionRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.helper.ChannelNameHelper;
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;
import com.zalvono.dschat.ui.state.post.CollectionCardInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Item appears only in the result type. The fifteen providers are the same whatever Item is, and
 * erasure means a factory object does not record its Item at run time.
 */
public final class CollectionCardInfoFragmentPresenterHelper_Factory<Item extends CollectionCardInfo> implements Factory<CollectionCardInfoFragmentPresenterHelper<Item>> {
  /**
   * Providers are kept exactly as passed to create, with no null check. A null one fails with a
   * NullPointerException only when get() reaches it, after the providers before it have already
   * been queried.
   */
  private final Provider<Context> _contextProvider;

  private final Provider<FragmentLifecycle> _lifecycleProvider;

  /**
   * The user, channel and team entries are resolved like every other dependency, on each get().
   * The helper therefore receives whichever entry objects those bindings supply at the time of the
   * call, not at the time of create.
   */
  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<ChannelEntry> _channelEntryProvider;

  private final Provider<TeamEntry> _teamEntryProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  private final Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider;

  private final Provider<BookmarkRepository> _bookmarkRepositoryProvider;

  private final Provider<SpannableParser> _spannableParserProvider;

  private final Provider<CollectionRepository> _collectionRepositoryProvider;

  private final Provider<LicenseRepository> _licenseRepositoryProvider;

  private final Provider<UserStatusHelper> _userStatusHelperProvider;

  private final Provider<ChannelNameHelper> _channelNameHelperProvider;

  private final Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider;

  /**
   * Private, so create is the only way to build a factory; the parameter order here matches
   * create, get() and the helper's constructor.
   */
  private CollectionCardInfoFragmentPresenterHelper_Factory(
      Provider<Context> _contextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<UserEntry> _userEntryProvider,
      Provider<ChannelEntry> _channelEntryProvider,
      Provider<TeamEntry> _teamEntryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider,
      Provider<SpannableParser> _spannableParserProvider,
      Provider<CollectionRepository> _collectionRepositoryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<ChannelNameHelper> _channelNameHelperProvider,
      Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider) {
    // Only assignments happen here. No provider is queried, so building the factory triggers no
    // dependency creation; that waits until get().
    this._contextProvider = _contextProvider;
    this._lifecycleProvider = _lifecycleProvider;
    this._userEntryProvider = _userEntryProvider;
    this._channelEntryProvider = _channelEntryProvider;
    this._teamEntryProvider = _teamEntryProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._channelPermissionRepositoryProvider = _channelPermissionRepositoryProvider;
    this._bookmarkRepositoryProvider = _bookmarkRepositoryProvider;
    this._spannableParserProvider = _spannableParserProvider;
    this._collectionRepositoryProvider = _collectionRepositoryProvider;
    this._licenseRepositoryProvider = _licenseRepositoryProvider;
    this._userStatusHelperProvider = _userStatusHelperProvider;
    this._channelNameHelperProvider = _channelNameHelperProvider;
    this._channelPostPermissionHelperProvider = _channelPostPermissionHelperProvider;
  }

  @Override
  public CollectionCardInfoFragmentPresenterHelper<Item> get() {
    // Arguments are evaluated left to right, context first and post permission helper last. An
    // exception from any provider stops the later ones from being queried and leaves no helper
    // built. A new helper is returned on every call.
    return newInstance(
        _contextProvider.get(),
        _lifecycleProvider.get(),
        _userEntryProvider.get(),
        _channelEntryProvider.get(),
        _teamEntryProvider.get(),
        _preferencesHelperProvider.get(),
        _permissionRepositoryProvider.get(),
        _channelPermissionRepositoryProvider.get(),
        _bookmarkRepositoryProvider.get(),
        _spannableParserProvider.get(),
        _collectionRepositoryProvider.get(),
        _licenseRepositoryProvider.get(),
        _userStatusHelperProvider.get(),
        _channelNameHelperProvider.get(),
        _channelPostPermissionHelperProvider.get());
  }

  /**
   * Item is inferred from the call site or given explicitly. The compiler cannot check it against
   * anything the providers return, since none of their types mention Item.
   */
  public static <Item extends CollectionCardInfo> CollectionCardInfoFragmentPresenterHelper_Factory<Item> create(
      Provider<Context> _contextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<UserEntry> _userEntryProvider,
      Provider<ChannelEntry> _channelEntryProvider,
      Provider<TeamEntry> _teamEntryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider,
      Provider<SpannableParser> _spannableParserProvider,
      Provider<CollectionRepository> _collectionRepositoryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<ChannelNameHelper> _channelNameHelperProvider,
      Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider) {
    // Returns a new factory on each call. Two factories over the same providers share those
    // providers but never share a built helper.
    return new CollectionCardInfoFragmentPresenterHelper_Factory<Item>(
        _contextProvider,
        _lifecycleProvider,
        _userEntryProvider,
        _channelEntryProvider,
        _teamEntryProvider,
        _preferencesHelperProvider,
        _permissionRepositoryProvider,
        _channelPermissionRepositoryProvider,
        _bookmarkRepositoryProvider,
        _spannableParserProvider,
        _collectionRepositoryProvider,
        _licenseRepositoryProvider,
        _userStatusHelperProvider,
        _channelNameHelperProvider,
        _channelPostPermissionHelperProvider);
  }

  /** Proxies {@link CollectionCardInfoFragmentPresenterHelper#CollectionCardInfoFragmentPresenterHelper} */
  public static <Item extends CollectionCardInfo> CollectionCardInfoFragmentPresenterHelper<Item> newInstance(
      Context _context,
      FragmentLifecycle _lifecycle,
      UserEntry _userEntry,
      ChannelEntry _channelEntry,
      TeamEntry _teamEntry,
      PreferencesHelper _preferencesHelper,
      PermissionRepository _permissionRepository,
      ChannelPermissionRepository _channelPermissionRepository,
      BookmarkRepository _bookmarkRepository,
      SpannableParser _spannableParser,
      CollectionRepository _collectionRepository,
      LicenseRepository _licenseRepository,
      UserStatusHelper _userStatusHelper,
      ChannelNameHelper _channelNameHelper,
      ChannelPostPermissionHelper _channelPostPermissionHelper) {
    // Lets code that already holds resolved dependencies build a helper for any Item without
    // providers. The fifteen arguments pass through in the same order, and each has a distinct
    // type, so a misordered argument fails to compile instead of reaching the wrong parameter.
    return new CollectionCardInfoFragmentPresenterHelper<Item>(
        _context,
        _lifecycle,
        _userEntry,
        _channelEntry,
        _teamEntry,
        _preferencesHelper,
        _permissionRepository,
        _channelPermissionRepository,
        _bookmarkRepository,
        _spannableParser,
        _collectionRepository,
        _licenseRepository,
        _userStatusHelper,
        _channelNameHelper,
        _channelPostPermissionHelper);
  }
}
