/*
 * Fills the resourceProvider and userPreferences fields of a MaintenancePagerFragment that already
 * exists, through Dagger's MembersInjector contract. The constructor and create keep the two
 * providers. Each injectMembers call takes one value from each provider and hands it to the
 * matching static setter, which assigns the field directly.
 */
package com.priletia.aspen.mobile.ui.main.maintenance;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.utils.ResourceProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenancePagerFragment_MembersInjector implements MembersInjector<MaintenancePagerFragment> {
  /**
   * Named resourceProvider, but it is a Provider that yields ResourceProvider objects, not a
   * ResourceProvider itself.
   */
  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public MaintenancePagerFragment_MembersInjector(Provider<ResourceProvider> resourceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.resourceProvider = resourceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<MaintenancePagerFragment> create(
      Provider<ResourceProvider> resourceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new MaintenancePagerFragment_MembersInjector(resourceProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(MaintenancePagerFragment instance) {
    // The resource provider is set before the preferences. A throwing preferences provider leaves
    // the first field already replaced.
    injectResourceProvider(instance, resourceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectResourceProvider(MaintenancePagerFragment instance,
      ResourceProvider resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }

  public static void injectUserPreferences(MaintenancePagerFragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
