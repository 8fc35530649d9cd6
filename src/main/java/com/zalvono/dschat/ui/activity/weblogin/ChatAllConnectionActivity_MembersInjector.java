/*
 * Gives a ChatAllConnectionActivity its PreferencesHelper, ApiManager and ChatWorkManager through
 * Dagger's MembersInjector. create stores one provider per dependency. injectMembers draws a value
 * from each and routes it through a static inject_ method, which assigns the matching
 * underscore-prefixed field. The static methods also let a caller set one dependency alone, such
 * as only _apiManager, without building an injector.
 */
package com.zalvono.dschat.ui.activity.weblogin;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatAllConnectionActivity_MembersInjector
    implements MembersInjector<ChatAllConnectionActivity> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<ChatWorkManager> workManagerProvider;

  private ChatAllConnectionActivity_MembersInjector(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<ChatWorkManager> workManagerProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public void injectMembers(ChatAllConnectionActivity instance) {
    // Providers are read in this fixed order on every call, one get each. If a get throws, the
    // exception leaves this method and the fields after it are not set. Values are stored without
    // any null check of their own.
    inject_preferencesHelper(instance, preferencesHelperProvider.get());
    inject_apiManager(instance, apiManagerProvider.get());
    inject_workManager(instance, workManagerProvider.get());
  }

  public static MembersInjector<ChatAllConnectionActivity> create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<ChatWorkManager> workManagerProvider) {
    return new ChatAllConnectionActivity_MembersInjector(preferencesHelperProvider, apiManagerProvider, workManagerProvider);
  }

  public static void inject_preferencesHelper(ChatAllConnectionActivity instance,
      PreferencesHelper preferencesHelper) {
    instance._preferencesHelper = preferencesHelper;
  }

  public static void inject_apiManager(ChatAllConnectionActivity instance,
      ApiManager apiManager) {
    instance._apiManager = apiManager;
  }

  public static void inject_workManager(ChatAllConnectionActivity instance,
      ChatWorkManager workManager) {
    instance._workManager = workManager;
  }
}
