/*
 * Builds ChatSnsFlowHelper instances from a Context and a ChatSnsClient. Each get() resolves both
 * providers, context first, and passes them to newInstance, which calls the constructor, so every
 * call produces a separate helper.
 */
package com.zalvono.dschat.service;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatSnsFlowHelper_Factory implements Factory<ChatSnsFlowHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<ChatSnsClient> _clientProvider;

  private ChatSnsFlowHelper_Factory(Provider<Context> contextProvider,
      Provider<ChatSnsClient> _clientProvider) {
    this.contextProvider = contextProvider;
    this._clientProvider = _clientProvider;
  }

  @Override
  public ChatSnsFlowHelper get() {
    // The ChatSnsClient is taken from its provider at this moment, so whether helpers share one
    // client depends on how that provider is bound.
    return newInstance(contextProvider.get(), _clientProvider.get());
  }

  public static ChatSnsFlowHelper_Factory create(Provider<Context> contextProvider,
      Provider<ChatSnsClient> _clientProvider) {
    return new ChatSnsFlowHelper_Factory(contextProvider, _clientProvider);
  }

  public static ChatSnsFlowHelper newInstance(Context context, ChatSnsClient _client) {
    return new ChatSnsFlowHelper(context, _client);
  }
}
