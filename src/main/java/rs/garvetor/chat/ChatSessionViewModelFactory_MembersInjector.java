/*
 * Sets the viewModelFactory field of a ChatSessionViewModelFactory from a provider held since
 * construction. The static injectViewModelFactory sets the field directly for a caller that
 * already holds a factory.
 */
package rs.garvetor.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

import rs.garvetor.chat.ui.common.ViewModelFactory;

public final class ChatSessionViewModelFactory_MembersInjector implements MembersInjector<ChatSessionViewModelFactory> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ChatSessionViewModelFactory_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ChatSessionViewModelFactory> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ChatSessionViewModelFactory_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChatSessionViewModelFactory instance) {
    // get() runs on every call, so two injected instances receive different factories unless the
    // provider reuses one.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ChatSessionViewModelFactory instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
