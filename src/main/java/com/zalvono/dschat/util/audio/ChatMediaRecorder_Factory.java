/*
 * Supplies Dagger with ChatMediaRecorder objects, each made from the Context that its one provider
 * returns when get() is called.
 */
package com.zalvono.dschat.util.audio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatMediaRecorder_Factory implements Factory<ChatMediaRecorder> {
  private final Provider<Context> _appContextProvider;

  private ChatMediaRecorder_Factory(Provider<Context> _appContextProvider) {
    this._appContextProvider = _appContextProvider;
  }

  @Override
  public ChatMediaRecorder get() {
    // Constructs a new recorder each time; the context is fetched anew per call rather than kept.
    return newInstance(_appContextProvider.get());
  }

  public static ChatMediaRecorder_Factory create(Provider<Context> _appContextProvider) {
    return new ChatMediaRecorder_Factory(_appContextProvider);
  }

  public static ChatMediaRecorder newInstance(Context _appContext) {
    return new ChatMediaRecorder(_appContext);
  }
}
