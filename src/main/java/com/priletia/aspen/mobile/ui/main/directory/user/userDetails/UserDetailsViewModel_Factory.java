/*
 * Builds UserDetailsViewModel instances from a user repository, a directory repository and a
 * resource provider, drawn from three stored providers and passed to the view model's constructor.
 * The constructor only stores the providers. Each call to get asks every provider for a value, in
 * the order of the constructor's arguments.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.userDetails;

import com.priletia.aspen.mobile.repository.DirectoryRepository;
import com.priletia.aspen.mobile.repository.UserRepository;
import com.priletia.aspen.mobile.utils.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDetailsViewModel_Factory implements Factory<UserDetailsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DirectoryRepository> directoryRepositoryProvider;

  private final Provider<ResourceProvider> resourceProvider;

  public UserDetailsViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<DirectoryRepository> directoryRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.directoryRepositoryProvider = directoryRepositoryProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public UserDetailsViewModel get() {
    // Each call builds a new view model, and a provider that fails surfaces here rather than when
    // the factory was created.
    return newInstance(userRepositoryProvider.get(), directoryRepositoryProvider.get(), resourceProvider.get());
  }

  public static UserDetailsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DirectoryRepository> directoryRepositoryProvider, Provider<ResourceProvider> resourceProvider) {
    return new UserDetailsViewModel_Factory(userRepositoryProvider, directoryRepositoryProvider, resourceProvider);
  }

  /**
   * Skips the providers entirely, so a caller that already holds the three dependencies can build
   * the view model directly.
   */
  public static UserDetailsViewModel newInstance(UserRepository userRepository, DirectoryRepository directoryRepository, ResourceProvider resourceProvider) {
    return new UserDetailsViewModel(userRepository, directoryRepository, resourceProvider);
  }
}
