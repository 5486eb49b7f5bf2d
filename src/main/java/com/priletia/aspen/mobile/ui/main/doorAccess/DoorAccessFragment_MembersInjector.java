/*
 * Populates the user preferences and Picasso fields of an existing DoorAccessFragment from two
 * providers stored at construction. injectMembers resolves preferences first and Picasso second.
 * The matching static methods let either field be set alone when a caller already holds the value.
 */
package com.priletia.aspen.mobile.ui.main.doorAccess;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoorAccessFragment_MembersInjector implements MembersInjector<DoorAccessFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<Picasso> picassoProvider;

  public DoorAccessFragment_MembersInjector(Provider<UserPreferences> userPreferencesProvider,
      Provider<Picasso> picassoProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<DoorAccessFragment> create(
      Provider<UserPreferences> userPreferencesProvider, Provider<Picasso> picassoProvider) {
    return new DoorAccessFragment_MembersInjector(userPreferencesProvider, picassoProvider);
  }

  @Override
  public void injectMembers(DoorAccessFragment instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectUserPreferences(DoorAccessFragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectPicasso(DoorAccessFragment instance, Picasso picasso) {
    // The target field must be accessible from this package, and a null instance throws
    // NullPointerException before anything is stored.
    instance.picasso = picasso;
  }
}
