/*
 * Sets the userRepository field of an InviteFragment that already exists, through Dagger's
 * MembersInjector contract. Each injectMembers call takes one repository from the stored provider
 * and hands it to the static injectUserRepository. That method assigns the field directly and can
 * also be used on its own.
 */
package com.priletia.aspen.mobile.ui.main.invite;

import com.priletia.aspen.mobile.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteFragment_MembersInjector implements MembersInjector<InviteFragment> {
  private final Provider<UserRepository> userRepositoryProvider;

  public InviteFragment_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<InviteFragment> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new InviteFragment_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(InviteFragment instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(InviteFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
