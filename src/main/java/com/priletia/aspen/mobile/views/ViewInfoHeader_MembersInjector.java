/*
 * Populates an existing ViewInfoHeader with a Picasso and a UserPreferences taken from two Dagger
 * providers. The providers are fixed at construction. Every injectMembers call fetches one value
 * from each and passes it to the matching static setter, and those setters can also be called on
 * their own with values already in hand.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewInfoHeader_MembersInjector implements MembersInjector<ViewInfoHeader> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public ViewInfoHeader_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.picassoProvider = picassoProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<ViewInfoHeader> create(Provider<Picasso> picassoProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new ViewInfoHeader_MembersInjector(picassoProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(ViewInfoHeader instance) {
    // Picasso is set first and userPreferences second, so a failing UserPreferences provider
    // leaves picasso already set.
    injectPicasso(instance, picassoProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectPicasso(ViewInfoHeader instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectUserPreferences(ViewInfoHeader instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
