/*
 * Supplies PreviewFileViewModel.Factory objects from six injected providers. They cover an
 * application Context, permission and license repositories, a PostDeletePermissionHelper, and
 * PostEntry and ChannelEntry values. create stores the providers, get() resolves them all, and
 * newInstance hands the values to the Factory constructor in the same order. Each get() yields a
 * new Factory.
 */
package com.zalvono.dschat.ui.viewmodel;

import android.content.Context;

import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.entry.PostEntry;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.ui.helper.PostDeletePermissionHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreviewFileViewModel_Factory_Factory implements Factory<PreviewFileViewModel.Factory> {
  private final Provider<Context> appContextProvider;

  private final Provider<PermissionRepository> permissionRepositoryProvider;

  /**
   * Post and channel entries are fetched from their providers only when get() runs. Each Factory
   * receives whatever those providers return at that call, not anything fixed when this wrapper
   * was created.
   */
  private final Provider<PostEntry> postEntryProvider;

  private final Provider<ChannelEntry> channelEntryProvider;

  private final Provider<LicenseRepository> licenseRepositoryProvider;

  private final Provider<PostDeletePermissionHelper> postDeletePermissionHelperProvider;

  private PreviewFileViewModel_Factory_Factory(Provider<Context> appContextProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<PostEntry> postEntryProvider, Provider<ChannelEntry> channelEntryProvider,
      Provider<LicenseRepository> licenseRepositoryProvider,
      Provider<PostDeletePermissionHelper> postDeletePermissionHelperProvider) {
    this.appContextProvider = appContextProvider;
    this.permissionRepositoryProvider = permissionRepositoryProvider;
    this.postEntryProvider = postEntryProvider;
    this.channelEntryProvider = channelEntryProvider;
    this.licenseRepositoryProvider = licenseRepositoryProvider;
    this.postDeletePermissionHelperProvider = postDeletePermissionHelperProvider;
  }

  @Override
  public PreviewFileViewModel.Factory get() {
    // Providers are resolved left to right in parameter order. An exception from one stops the
    // rest, and no Factory is returned.
    return newInstance(appContextProvider.get(), permissionRepositoryProvider.get(), postEntryProvider.get(), channelEntryProvider.get(), licenseRepositoryProvider.get(), postDeletePermissionHelperProvider.get());
  }

  public static PreviewFileViewModel_Factory_Factory create(Provider<Context> appContextProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<PostEntry> postEntryProvider, Provider<ChannelEntry> channelEntryProvider,
      Provider<LicenseRepository> licenseRepositoryProvider,
      Provider<PostDeletePermissionHelper> postDeletePermissionHelperProvider) {
    return new PreviewFileViewModel_Factory_Factory(appContextProvider, permissionRepositoryProvider, postEntryProvider, channelEntryProvider, licenseRepositoryProvider, postDeletePermissionHelperProvider);
  }

  /**
   * Called by get() and also callable directly. It performs no checks, so null arguments pass
   * straight to the Factory constructor.
   */
  public static PreviewFileViewModel.Factory newInstance(Context appContext,
      PermissionRepository permissionRepository, PostEntry postEntry, ChannelEntry channelEntry,
      LicenseRepository licenseRepository,
      PostDeletePermissionHelper postDeletePermissionHelper) {
    return new PreviewFileViewModel.Factory(appContext, permissionRepository, postEntry, channelEntry, licenseRepository, postDeletePermissionHelper);
  }
}
