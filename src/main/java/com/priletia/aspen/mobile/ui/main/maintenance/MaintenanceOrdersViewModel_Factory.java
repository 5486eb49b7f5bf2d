/*
 * Creates MaintenanceOrdersViewModel objects for Dagger in two steps. The user repository goes
 * into the constructor, and the resource provider is then set as a field through
 * MaintenanceOrdersViewModel_MembersInjector. Each get call builds a new view model.
 */
package com.priletia.aspen.mobile.ui.main.maintenance;

import com.priletia.aspen.mobile.repository.UserRepository;
import com.priletia.aspen.mobile.utils.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MaintenanceOrdersViewModel_Factory implements Factory<MaintenanceOrdersViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Despite its name, this holds a Provider of ResourceProvider, and a fresh value is read from it
   * on every get.
   */
  private final Provider<ResourceProvider> resourceProvider;

  public MaintenanceOrdersViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public MaintenanceOrdersViewModel get() {
    // The field is set only after the constructor returns, so the constructor runs without the
    // resource provider this factory supplies. newInstance on its own returns a view model that
    // has no resource provider set.
    MaintenanceOrdersViewModel instance = newInstance(userRepositoryProvider.get());
    MaintenanceOrdersViewModel_MembersInjector.injectResourceProvider(instance, resourceProvider.get());
    return instance;
  }

  public static MaintenanceOrdersViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new MaintenanceOrdersViewModel_Factory(userRepositoryProvider, resourceProvider);
  }

  public static MaintenanceOrdersViewModel newInstance(UserRepository userRepository) {
    return new MaintenanceOrdersViewModel(userRepository);
  }
}
