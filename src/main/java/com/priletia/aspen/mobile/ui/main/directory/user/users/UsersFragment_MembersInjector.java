/*
 * Sets the Picasso image loader and the user repository on an existing UsersFragment, drawing each
 * from a provider held since construction. Nothing is resolved until injectMembers runs. It then
 * calls each provider once and assigns the results in a fixed order, Picasso before the
 * repository.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.users;

import com.priletia.aspen.mobile.repository.UserRepository;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UsersFragment_MembersInjector implements MembersInjector<UsersFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public UsersFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.picassoProvider = picassoProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<UsersFragment> create(Provider<Picasso> picassoProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new UsersFragment_MembersInjector(picassoProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(UsersFragment instance) {
    injectPicasso(instance, picassoProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectPicasso(UsersFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  /**
   * The field is assigned directly, so the fragment's userRepository must be visible within this
   * package, and no check is made for a null value.
   */
  public static void injectUserRepository(UsersFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
