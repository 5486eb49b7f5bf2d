/*
 * Dagger factory that builds a ChatSdk from a Context: get() pulls a Context from contextProvider
 * and hands it to ChatModule.provideChatSdk, rejecting a null result through
 * checkNotNullFromProvides. Nothing is cached here, so every get() call runs the module method
 * again.
 */
package com.priletia.aspen.mobile.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.garvetor.chat.ChatSdk;

public final class ChatModule_ProvideChatSdkFactory implements Factory<ChatSdk> {
  private final ChatModule module;

  private final Provider<Context> contextProvider;

  public ChatModule_ProvideChatSdkFactory(ChatModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatSdk get() {
    return provideChatSdk(module, contextProvider.get());
  }

  public static ChatModule_ProvideChatSdkFactory create(ChatModule module,
      Provider<Context> contextProvider) {
    return new ChatModule_ProvideChatSdkFactory(module, contextProvider);
  }

  public static ChatSdk provideChatSdk(ChatModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideChatSdk(context));
  }
}
