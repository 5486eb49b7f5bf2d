/*
 * Fills a ProfileImageView's picasso and userPreferences fields, each from its own provider
 * captured by create or the constructor. injectMembers reads each provider once and passes the
 * results to the two static setters, which write the fields directly and can be called on their
 * own.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileImageView_MembersInjector
    implements MembersInjector<ProfileImageView> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public ProfileImageView_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.picassoProvider = picassoProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<ProfileImageView> create(Provider<Picasso> picassoProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new ProfileImageView_MembersInjector(picassoProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(ProfileImageView instance) {
    // Two separate get() calls, one per field; the writes do not depend on each other, so their
    // order has no effect on the result.
    injectPicasso(instance, picassoProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectPicasso(ProfileImageView instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectUserPreferences(ProfileImageView instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
