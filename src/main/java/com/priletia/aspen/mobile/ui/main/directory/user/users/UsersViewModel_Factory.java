/*
 * Creates UsersViewModel objects from a user repository, a directory repository and a resource
 * provider, each pulled from its stored provider at the moment get is called. create is a static
 * shortcut for the constructor. newInstance lets a caller supply dependencies it has already
 * resolved, without any provider.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.users;

import com.priletia.aspen.mobile.repository.DirectoryRepository;
import com.priletia.aspen.mobile.repository.UserRepository;
import com.priletia.aspen.mobile.utils.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsersViewModel_Factory implements Factory<UsersViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DirectoryRepository> directoryRepositoryProvider;

  private final Provider<ResourceProvider> resourceProvider;

  public UsersViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<DirectoryRepository> directoryRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.directoryRepositoryProvider = directoryRepositoryProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public UsersViewModel get() {
    // Arguments are resolved left to right, so a failure in the directory repository provider
    // happens after the user repository provider has already been called.
    return newInstance(userRepositoryProvider.get(), directoryRepositoryProvider.get(), resourceProvider.get());
  }

  public static UsersViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DirectoryRepository> directoryRepositoryProvider, Provider<ResourceProvider> resourceProvider) {
    return new UsersViewModel_Factory(userRepositoryProvider, directoryRepositoryProvider, resourceProvider);
  }

  public static UsersViewModel newInstance(UserRepository userRepository,
      DirectoryRepository directoryRepository, ResourceProvider resourceProvider) {
    return new UsersViewModel(userRepository, directoryRepository, resourceProvider);
  }
}
