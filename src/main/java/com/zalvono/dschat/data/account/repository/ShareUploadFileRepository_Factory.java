/*
 * Builds ShareUploadFileRepository from five providers: an Android Context, an UploadedFileEntry,
 * a FileUriUploadHelper, a PermissionRepository and a FileResourcesManager. create() stores them
 * in a factory, get() resolves all five and newInstance() calls the constructor.
 * PermissionRepository comes from a factory in this package that needs a coroutine scope and two
 * admin-setting helpers.
 */
package com.zalvono.dschat.data.account.repository;

import android.content.Context;
import com.zalvono.dschat.data.FileResourcesManager;
import com.zalvono.dschat.data.account.entry.UploadedFileEntry;
import com.zalvono.dschat.util.helper.FileUriUploadHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShareUploadFileRepository_Factory implements Factory<ShareUploadFileRepository> {
  /**
   * All five provider fields are final and stay unresolved until get() runs.
   */
  private final Provider<Context> _appContextProvider;

  private final Provider<UploadedFileEntry> _uploadedFileEntryProvider;

  private final Provider<FileUriUploadHelper> _fileUriUploadHelperProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  private final Provider<FileResourcesManager> _fileResourcesManagerProvider;

  /**
   * Private, so factories come only from create().
   */
  private ShareUploadFileRepository_Factory(Provider<Context> _appContextProvider,
      Provider<UploadedFileEntry> _uploadedFileEntryProvider,
      Provider<FileUriUploadHelper> _fileUriUploadHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<FileResourcesManager> _fileResourcesManagerProvider) {
    this._appContextProvider = _appContextProvider;
    this._uploadedFileEntryProvider = _uploadedFileEntryProvider;
    this._fileUriUploadHelperProvider = _fileUriUploadHelperProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._fileResourcesManagerProvider = _fileResourcesManagerProvider;
  }

  @Override
  public ShareUploadFileRepository get() {
    // The arguments resolve left to right, context first and file resources manager last. A new
    // repository is built per call, and the provider results go to the constructor unchecked.
    return newInstance(_appContextProvider.get(), _uploadedFileEntryProvider.get(), _fileUriUploadHelperProvider.get(), _permissionRepositoryProvider.get(), _fileResourcesManagerProvider.get());
  }

  public static ShareUploadFileRepository_Factory create(Provider<Context> _appContextProvider,
      Provider<UploadedFileEntry> _uploadedFileEntryProvider,
      Provider<FileUriUploadHelper> _fileUriUploadHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<FileResourcesManager> _fileResourcesManagerProvider) {
    return new ShareUploadFileRepository_Factory(_appContextProvider, _uploadedFileEntryProvider, _fileUriUploadHelperProvider, _permissionRepositoryProvider, _fileResourcesManagerProvider);
  }

  /**
   * Direct construction from resolved values; every parameter type differs, so the compiler
   * rejects a misordered call.
   */
  public static ShareUploadFileRepository newInstance(Context _appContext,
      UploadedFileEntry _uploadedFileEntry, FileUriUploadHelper _fileUriUploadHelper,
      PermissionRepository _permissionRepository, FileResourcesManager _fileResourcesManager) {
    return new ShareUploadFileRepository(_appContext, _uploadedFileEntry, _fileUriUploadHelper, _permissionRepository, _fileResourcesManager);
  }
}
