/*
 * Fills in the userPreferences and picasso fields of a ServiceRequestCreateFragment that already
 * exists, through Dagger's MembersInjector contract. The constructor and create both keep the two
 * providers. Each injectMembers call takes one value from each provider and passes it to the
 * matching static setter. That setter writes the field directly, so the fields must be reachable
 * from this package.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestCreate;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceRequestCreateFragment_MembersInjector implements MembersInjector<ServiceRequestCreateFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<Picasso> picassoProvider;

  public ServiceRequestCreateFragment_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider, Provider<Picasso> picassoProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<ServiceRequestCreateFragment> create(
      Provider<UserPreferences> userPreferencesProvider, Provider<Picasso> picassoProvider) {
    return new ServiceRequestCreateFragment_MembersInjector(userPreferencesProvider, picassoProvider);
  }

  @Override
  public void injectMembers(ServiceRequestCreateFragment instance) {
    // Preferences are set before Picasso. Each call asks the providers again, so whether a
    // fragment gets a shared or a new object depends on how each provider is scoped.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectUserPreferences(ServiceRequestCreateFragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectPicasso(ServiceRequestCreateFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
