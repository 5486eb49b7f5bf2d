/*
 * Sets the userRepository field of a MaintenanceTaskDetailsFragment that already exists, through
 * Dagger's MembersInjector contract. Each injectMembers call takes one repository from the stored
 * provider and passes it to the static injectUserRepository. That method writes the field directly
 * and can also be called on its own with any repository.
 */
package com.priletia.aspen.mobile.ui.main.maintenance;

import com.priletia.aspen.mobile.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenanceTaskDetailsFragment_MembersInjector implements MembersInjector<MaintenanceTaskDetailsFragment> {
  private final Provider<UserRepository> userRepositoryProvider;

  public MaintenanceTaskDetailsFragment_MembersInjector(
      Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<MaintenanceTaskDetailsFragment> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new MaintenanceTaskDetailsFragment_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(MaintenanceTaskDetailsFragment instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(MaintenanceTaskDetailsFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
