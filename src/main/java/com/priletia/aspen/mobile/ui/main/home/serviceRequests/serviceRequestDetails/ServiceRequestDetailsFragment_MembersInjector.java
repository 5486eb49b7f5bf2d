/*
 * Fills in the userPreferences and picasso fields of a ServiceRequestDetailsFragment that already
 * exists, through Dagger's MembersInjector contract. The constructor and create both keep the two
 * providers. Each injectMembers call takes one value from each provider and hands it to the
 * matching static setter. That setter assigns the field directly and can also be called on its
 * own.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceRequestDetailsFragment_MembersInjector implements MembersInjector<ServiceRequestDetailsFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<Picasso> picassoProvider;

  public ServiceRequestDetailsFragment_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider, Provider<Picasso> picassoProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<ServiceRequestDetailsFragment> create(
      Provider<UserPreferences> userPreferencesProvider, Provider<Picasso> picassoProvider) {
    return new ServiceRequestDetailsFragment_MembersInjector(userPreferencesProvider, picassoProvider);
  }

  @Override
  public void injectMembers(ServiceRequestDetailsFragment instance) {
    // Preferences are assigned before Picasso. Because the providers are asked on every call,
    // injecting the same fragment twice may replace its fields with different objects, depending
    // on the providers' scope.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectUserPreferences(ServiceRequestDetailsFragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectPicasso(ServiceRequestDetailsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
