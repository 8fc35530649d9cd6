/*
 * Supplies FileUploadViewModel.Factory objects from eight injected providers. They cover an
 * application Context, a Bundle of arguments, file repositories and helpers, permissions and an
 * uploaded-file entry. The static create method stores the providers, get() resolves them, and
 * newInstance passes the resolved values to the Factory constructor in the same order. No other
 * state is kept beyond the final provider fields, which are set once in the constructor.
 */
package com.zalvono.dschat.ui.viewmodel;

import android.content.Context;
import android.os.Bundle;

import com.zalvono.dschat.data.FileResourcesManager;
import com.zalvono.dschat.data.account.entry.UploadedFileEntry;
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.account.repository.UploadTempFileRepository;
import com.zalvono.dschat.util.helper.FileUriUploadHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FileUploadViewModel_Factory_Factory implements Factory<FileUploadViewModel.Factory> {
  private final Provider<Context> appContextProvider;

  private final Provider<Bundle> argumentsProvider;

  private final Provider<UploadTempFileRepository> uploadTempFileRepositoryProvider;

  private final Provider<FileResourcesManager> fileResourcesManagerProvider;

  private final Provider<FileUriUploadHelper> fileUriUploadHelperProvider;

  private final Provider<PermissionRepository> permissionRepositoryProvider;

  private final Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider;

  /**
   * The entry is taken from this provider each time get() runs. Each Factory therefore receives
   * whatever instance the provider returns at that moment, not one fixed when this wrapper was
   * created.
   */
  private final Provider<UploadedFileEntry> uploadedFileEntryProvider;

  /**
   * The constructor is private, so instances come only through create. It stores the providers
   * without calling them, so nothing is resolved until get().
   */
  private FileUploadViewModel_Factory_Factory(Provider<Context> appContextProvider,
      Provider<Bundle> argumentsProvider,
      Provider<UploadTempFileRepository> uploadTempFileRepositoryProvider,
      Provider<FileResourcesManager> fileResourcesManagerProvider,
      Provider<FileUriUploadHelper> fileUriUploadHelperProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider,
      Provider<UploadedFileEntry> uploadedFileEntryProvider) {
    this.appContextProvider = appContextProvider;
    this.argumentsProvider = argumentsProvider;
    this.uploadTempFileRepositoryProvider = uploadTempFileRepositoryProvider;
    this.fileResourcesManagerProvider = fileResourcesManagerProvider;
    this.fileUriUploadHelperProvider = fileUriUploadHelperProvider;
    this.permissionRepositoryProvider = permissionRepositoryProvider;
    this.channelPendingFileRepositoryProvider = channelPendingFileRepositoryProvider;
    this.uploadedFileEntryProvider = uploadedFileEntryProvider;
  }

  @Override
  public FileUploadViewModel.Factory get() {
    // Each call resolves all eight providers, left to right, and returns a new Factory. Whether
    // the dependencies inside are shared between calls depends on how each provider is bound. An
    // exception from one provider stops the later ones and no Factory is returned.
    return newInstance(appContextProvider.get(), argumentsProvider.get(), uploadTempFileRepositoryProvider.get(), fileResourcesManagerProvider.get(), fileUriUploadHelperProvider.get(), permissionRepositoryProvider.get(), channelPendingFileRepositoryProvider.get(), uploadedFileEntryProvider.get());
  }

  public static FileUploadViewModel_Factory_Factory create(Provider<Context> appContextProvider,
      Provider<Bundle> argumentsProvider,
      Provider<UploadTempFileRepository> uploadTempFileRepositoryProvider,
      Provider<FileResourcesManager> fileResourcesManagerProvider,
      Provider<FileUriUploadHelper> fileUriUploadHelperProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider,
      Provider<UploadedFileEntry> uploadedFileEntryProvider) {
    return new FileUploadViewModel_Factory_Factory(appContextProvider, argumentsProvider, uploadTempFileRepositoryProvider, fileResourcesManagerProvider, fileUriUploadHelperProvider, permissionRepositoryProvider, channelPendingFileRepositoryProvider, uploadedFileEntryProvider);
  }

  /**
   * Passes its arguments straight to the Factory constructor by position and checks none of them,
   * so a null value reaches the constructor as is. Adding or removing a dependency means changing
   * this list, get(), the fields, the constructor and create together.
   */
  public static FileUploadViewModel.Factory newInstance(Context appContext, Bundle arguments,
      UploadTempFileRepository uploadTempFileRepository,
      FileResourcesManager fileResourcesManager, FileUriUploadHelper fileUriUploadHelper,
      PermissionRepository permissionRepository,
      ChannelPendingFileRepository channelPendingFileRepository,
      UploadedFileEntry uploadedFileEntry) {
    return new FileUploadViewModel.Factory(appContext, arguments, uploadTempFileRepository, fileResourcesManager, fileUriUploadHelper, permissionRepository, channelPendingFileRepository, uploadedFileEntry);
  }
}
