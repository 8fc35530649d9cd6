package com.zalvono.dschat.data.local;

import com.zalvono.dschat.data.FileResourcesManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.data.local.room.ChatDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DatabaseHelper_Factory implements Factory<DatabaseHelper> {
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<FileResourcesManager> _fileResourcesManagerProvider;

  private final Provider<ChatDatabase> _chatDatabaseProvider;

  private DatabaseHelper_Factory(Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<FileResourcesManager> _fileResourcesManagerProvider,
      Provider<ChatDatabase> _chatDatabaseProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._fileResourcesManagerProvider = _fileResourcesManagerProvider;
    this._chatDatabaseProvider = _chatDatabaseProvider;
  }

  @Override
  public DatabaseHelper get() {
    return newInstance(_preferencesHelperProvider.get(), _fileResourcesManagerProvider.get(), _chatDatabaseProvider.get());
  }

  public static DatabaseHelper_Factory create(
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<FileResourcesManager> _fileResourcesManagerProvider,
      Provider<ChatDatabase> _chatDatabaseProvider) {
    return new DatabaseHelper_Factory(_preferencesHelperProvider, _fileResourcesManagerProvider, _chatDatabaseProvider);
  }

  public static DatabaseHelper newInstance(PreferencesHelper _preferencesHelper,
      FileResourcesManager _fileResourcesManager, ChatDatabase _chatDatabase) {
    return new DatabaseHelper(_preferencesHelper, _fileResourcesManager, _chatDatabase);
  }
}
