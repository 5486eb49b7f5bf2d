/*
 * Sets the picasso field of a UserPropertyItemView from a Dagger provider that is held since
 * construction and asked for a value on every injectMembers call.
 */
package com.priletia.aspen.mobile.views;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserPropertyItemView_MembersInjector implements MembersInjector<UserPropertyItemView> {
  private final Provider<Picasso> picassoProvider;

  public UserPropertyItemView_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<UserPropertyItemView> create(Provider<Picasso> picassoProvider) {
    return new UserPropertyItemView_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(UserPropertyItemView instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  /**
   * This is a direct field write with no null checks, and callers may use it without a provider.
   */
  public static void injectPicasso(UserPropertyItemView instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
