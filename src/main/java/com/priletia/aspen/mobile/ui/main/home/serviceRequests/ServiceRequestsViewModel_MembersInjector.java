/*
 * Writes the resource provider into a field of an existing ServiceRequestsViewModel. It does so
 * either through injectMembers with a stored provider or through the static method with a ready
 * value. ServiceRequestsViewModel_Factory uses the static form right after construction.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests;

import com.priletia.aspen.mobile.utils.ResourceProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceRequestsViewModel_MembersInjector implements MembersInjector<ServiceRequestsViewModel> {
  private final Provider<ResourceProvider> resourceProvider;

  public ServiceRequestsViewModel_MembersInjector(Provider<ResourceProvider> resourceProvider) {
    this.resourceProvider = resourceProvider;
  }

  public static MembersInjector<ServiceRequestsViewModel> create(
      Provider<ResourceProvider> resourceProvider) {
    return new ServiceRequestsViewModel_MembersInjector(resourceProvider);
  }

  @Override
  public void injectMembers(ServiceRequestsViewModel instance) {
    injectResourceProvider(instance, resourceProvider.get());
  }

  public static void injectResourceProvider(ServiceRequestsViewModel instance,
      ResourceProvider resourceProvider) {
    // A second call replaces the earlier value without any check.
    instance.resourceProvider = resourceProvider;
  }
}
