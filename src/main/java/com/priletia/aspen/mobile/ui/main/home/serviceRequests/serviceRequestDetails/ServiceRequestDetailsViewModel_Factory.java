/*
 * Builds ServiceRequestDetailsViewModel objects for Dagger from two providers, a user repository
 * and user preferences. get takes one value from each and passes them to newInstance, which calls
 * the constructor, so every get returns a new view model. create is the static entry point that
 * wraps the two providers.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceRequestDetailsViewModel_Factory implements Factory<ServiceRequestDetailsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public ServiceRequestDetailsViewModel_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public ServiceRequestDetailsViewModel get() {
    // The repository is fetched before the preferences, matching the constructor's parameter
    // order. If either provider throws, no view model is created.
    return newInstance(userRepositoryProvider.get(), userPreferencesProvider.get());
  }

  public static ServiceRequestDetailsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new ServiceRequestDetailsViewModel_Factory(userRepositoryProvider, userPreferencesProvider);
  }

  public static ServiceRequestDetailsViewModel newInstance(UserRepository userRepository,
      UserPreferences userPreferences) {
    return new ServiceRequestDetailsViewModel(userRepository, userPreferences);
  }
}
