/*
 * Builds ServiceRequestCreateViewModel objects for Dagger by taking a UserRepository from the
 * stored provider and passing it to the view model's constructor. Each get call returns a new view
 * model. newInstance does only the construction, for callers that already hold a repository.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestCreate;

import com.priletia.aspen.mobile.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceRequestCreateViewModel_Factory implements Factory<ServiceRequestCreateViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ServiceRequestCreateViewModel_Factory(
      Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ServiceRequestCreateViewModel get() {
    // A repository is taken from the provider again on each call.
    return newInstance(userRepositoryProvider.get());
  }

  public static ServiceRequestCreateViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ServiceRequestCreateViewModel_Factory(userRepositoryProvider);
  }

  public static ServiceRequestCreateViewModel newInstance(UserRepository userRepository) {
    return new ServiceRequestCreateViewModel(userRepository);
  }
}
