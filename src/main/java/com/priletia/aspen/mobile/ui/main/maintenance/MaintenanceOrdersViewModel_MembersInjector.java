/*
 * Assigns the resourceProvider field of a MaintenanceOrdersViewModel that already exists. Each
 * injectMembers call takes one value from the stored provider. The static injectResourceProvider
 * writes the field directly, and MaintenanceOrdersViewModel_Factory calls it right after
 * constructing each view model.
 */
package com.priletia.aspen.mobile.ui.main.maintenance;

import com.priletia.aspen.mobile.utils.ResourceProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenanceOrdersViewModel_MembersInjector implements MembersInjector<MaintenanceOrdersViewModel> {
  private final Provider<ResourceProvider> resourceProvider;

  public MaintenanceOrdersViewModel_MembersInjector(
      Provider<ResourceProvider> resourceProvider) {
    this.resourceProvider = resourceProvider;
  }

  public static MembersInjector<MaintenanceOrdersViewModel> create(
      Provider<ResourceProvider> resourceProvider) {
    return new MaintenanceOrdersViewModel_MembersInjector(resourceProvider);
  }

  @Override
  public void injectMembers(MaintenanceOrdersViewModel instance) {
    injectResourceProvider(instance, resourceProvider.get());
  }

  public static void injectResourceProvider(MaintenanceOrdersViewModel instance,
      ResourceProvider resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }
}
