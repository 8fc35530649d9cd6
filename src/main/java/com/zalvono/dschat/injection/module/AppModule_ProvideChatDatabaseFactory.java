/*
 * Builds the ChatDatabase binding from AppModule and a Context provider; get() resolves the
 * Context first and passes it to provideChatDatabase.
 */
package com.zalvono.dschat.injection.module;

import android.content.Context;

import com.zalvono.dschat.data.local.room.ChatDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideChatDatabaseFactory implements Factory<ChatDatabase> {
  private final AppModule module;

  /**
   * Kept as a provider so the Context is fetched only when get() runs, not when create() builds
   * the factory.
   */
  private final Provider<Context> contextProvider;

  private AppModule_ProvideChatDatabaseFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call asks the module again, so whether callers share one database depends on what
   * provideChatDatabase returns.
   */
  @Override
  public ChatDatabase get() {
    return provideChatDatabase(module, contextProvider.get());
  }

  public static AppModule_ProvideChatDatabaseFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideChatDatabaseFactory(module, contextProvider);
  }

  /**
   * A null result from the module is rejected with an exception.
   */
  public static ChatDatabase provideChatDatabase(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideChatDatabase(context));
  }
}
