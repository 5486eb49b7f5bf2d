/*
 * Fills three fields of an existing ServiceRequestsFragment: the Picasso image loader, the user
 * repository and the user preferences. Each comes from a provider saved at construction and is
 * resolved only when injectMembers runs. The order is fixed as Picasso, repository, then
 * preferences. The static inject methods can set a single field alone.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.repository.UserRepository;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceRequestsFragment_MembersInjector implements MembersInjector<ServiceRequestsFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public ServiceRequestsFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.picassoProvider = picassoProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<ServiceRequestsFragment> create(
      Provider<Picasso> picassoProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new ServiceRequestsFragment_MembersInjector(picassoProvider, userRepositoryProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(ServiceRequestsFragment instance) {
    // If a later provider throws, the fields set before it keep their new values and the fragment
    // is left partly injected. Injecting the same fragment twice calls every provider again and
    // overwrites all three fields.
    injectPicasso(instance, picassoProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectPicasso(ServiceRequestsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectUserRepository(ServiceRequestsFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectUserPreferences(ServiceRequestsFragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
