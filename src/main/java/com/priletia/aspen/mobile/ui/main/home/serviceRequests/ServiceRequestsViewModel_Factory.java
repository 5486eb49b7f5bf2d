/*
 * Builds a ServiceRequestsViewModel in two steps. The constructor takes the user repository, the
 * directory repository and the user preferences. The resource provider is then written into a
 * field through ServiceRequestsViewModel_MembersInjector. Only get performs both steps, and
 * newInstance returns an object whose resourceProvider field this class has not set.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.repository.DirectoryRepository;
import com.priletia.aspen.mobile.repository.UserRepository;
import com.priletia.aspen.mobile.utils.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceRequestsViewModel_Factory implements Factory<ServiceRequestsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DirectoryRepository> directoryRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<ResourceProvider> resourceProvider;

  public ServiceRequestsViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<DirectoryRepository> directoryRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.directoryRepositoryProvider = directoryRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public ServiceRequestsViewModel get() {
    // The constructor runs before the resource provider is assigned, so code inside it cannot see
    // the value supplied here.
    ServiceRequestsViewModel instance = newInstance(userRepositoryProvider.get(), directoryRepositoryProvider.get(), userPreferencesProvider.get());
    // Calling the static method avoids building a separate injector object. The instance is
    // returned only after this assignment completes.
    ServiceRequestsViewModel_MembersInjector.injectResourceProvider(instance, resourceProvider.get());
    return instance;
  }

  public static ServiceRequestsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DirectoryRepository> directoryRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new ServiceRequestsViewModel_Factory(userRepositoryProvider, directoryRepositoryProvider, userPreferencesProvider, resourceProvider);
  }

  /**
   * A caller using this directly must set resourceProvider itself, for example with
   * ServiceRequestsViewModel_MembersInjector.injectResourceProvider.
   */
  public static ServiceRequestsViewModel newInstance(UserRepository userRepository,
      DirectoryRepository directoryRepository, UserPreferences userPreferences) {
    return new ServiceRequestsViewModel(userRepository, directoryRepository, userPreferences);
  }
}
