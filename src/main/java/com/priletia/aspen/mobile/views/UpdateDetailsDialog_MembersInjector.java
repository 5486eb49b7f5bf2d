/*
 * Fills the picasso and userPreferences fields of an existing UpdateDetailsDialog from two Dagger
 * providers. create or the constructor stores the providers once. Each injectMembers call then
 * asks each provider for a value and hands it to the matching static setter, which writes the
 * field directly.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateDetailsDialog_MembersInjector implements MembersInjector<UpdateDetailsDialog> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public UpdateDetailsDialog_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.picassoProvider = picassoProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<UpdateDetailsDialog> create(Provider<Picasso> picassoProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new UpdateDetailsDialog_MembersInjector(picassoProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(UpdateDetailsDialog instance) {
    // Picasso is fetched and set before UserPreferences, and a null instance throws
    // NullPointerException at the first field write.
    injectPicasso(instance, picassoProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectPicasso(UpdateDetailsDialog instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectUserPreferences(UpdateDetailsDialog instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
