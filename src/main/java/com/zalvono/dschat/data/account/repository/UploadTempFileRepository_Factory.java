package com.zalvono.dschat.data.account.repository;

import android.content.Context;
import com.zalvono.dschat.data.FileResourcesManager;
import com.zalvono.dschat.data.account.entry.UploadedFileEntry;
import com.zalvono.dschat.util.helper.FileUriUploadHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadTempFileRepository_Factory implements Factory<UploadTempFileRepository> {
  private final Provider<Context> _appContextProvider;

  private final Provider<FileUriUploadHelper> _fileUriUploadHelperProvider;

  private final Provider<FileResourcesManager> _fileResourcesManagerProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  private final Provider<UploadedFileEntry> _uploadedFileEntryProvider;

  private UploadTempFileRepository_Factory(Provider<Context> _appContextProvider,
      Provider<FileUriUploadHelper> _fileUriUploadHelperProvider,
      Provider<FileResourcesManager> _fileResourcesManagerProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<UploadedFileEntry> _uploadedFileEntryProvider) {
    this._appContextProvider = _appContextProvider;
    this._fileUriUploadHelperProvider = _fileUriUploadHelperProvider;
    this._fileResourcesManagerProvider = _fileResourcesManagerProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._uploadedFileEntryProvider = _uploadedFileEntryProvider;
  }

  @Override
  public UploadTempFileRepository get() {
    return newInstance(_appContextProvider.get(), _fileUriUploadHelperProvider.get(), _fileResourcesManagerProvider.get(), _permissionRepositoryProvider.get(), _uploadedFileEntryProvider.get());
  }

  public static UploadTempFileRepository_Factory create(Provider<Context> _appContextProvider,
      Provider<FileUriUploadHelper> _fileUriUploadHelperProvider,
      Provider<FileResourcesManager> _fileResourcesManagerProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<UploadedFileEntry> _uploadedFileEntryProvider) {
    return new UploadTempFileRepository_Factory(_appContextProvider, _fileUriUploadHelperProvider, _fileResourcesManagerProvider, _permissionRepositoryProvider, _uploadedFileEntryProvider);
  }

  public static UploadTempFileRepository newInstance(Context _appContext,
      FileUriUploadHelper _fileUriUploadHelper, FileResourcesManager _fileResourcesManager,
      PermissionRepository _permissionRepository, UploadedFileEntry _uploadedFileEntry) {
    return new UploadTempFileRepository(_appContext, _fileUriUploadHelper, _fileResourcesManager, _permissionRepository, _uploadedFileEntry);
  }
}
