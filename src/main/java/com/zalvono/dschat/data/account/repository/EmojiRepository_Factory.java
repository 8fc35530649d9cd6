/*
 * Builds EmojiRepository from an Android Context, a user coroutine scope, a DatabaseHelper and a
 * Gson instance, each held as a provider. create() stores them, get() resolves them and
 * newInstance() calls the constructor.
 */
package com.zalvono.dschat.data.account.repository;

import android.content.Context;
import com.google.gson.Gson;
import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class EmojiRepository_Factory implements Factory<EmojiRepository> {
  /**
   * These are four final provider fields, set once and read only in get().
   */
  private final Provider<Context> _appContextProvider;

  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  private final Provider<Gson> _gsonProvider;

  private EmojiRepository_Factory(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider, Provider<Gson> _gsonProvider) {
    this._appContextProvider = _appContextProvider;
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
    this._gsonProvider = _gsonProvider;
  }

  @Override
  public EmojiRepository get() {
    // The arguments resolve in declaration order, context first and Gson last. A new repository is
    // constructed per call, with no null checks.
    return newInstance(_appContextProvider.get(), _userCoroutineScopeProvider.get(), _databaseHelperProvider.get(), _gsonProvider.get());
  }

  public static EmojiRepository_Factory create(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider, Provider<Gson> _gsonProvider) {
    return new EmojiRepository_Factory(_appContextProvider, _userCoroutineScopeProvider, _databaseHelperProvider, _gsonProvider);
  }

  /**
   * Direct constructor path taking resolved values; the parameter order must stay context, scope,
   * database helper, Gson, to match the constructor.
   */
  public static EmojiRepository newInstance(Context _appContext, CoroutineScope _userCoroutineScope,
      DatabaseHelper _databaseHelper, Gson _gson) {
    return new EmojiRepository(_appContext, _userCoroutineScope, _databaseHelper, _gson);
  }
}
