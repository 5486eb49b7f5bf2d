/*
 * Fills two fields of a CheckWaiverDialog, picasso and userPreferences, each from its own provider
 * kept since construction. injectMembers reads both providers and calls the matching static
 * setters; the setters are independent and can be used singly.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckWaiverDialog_MembersInjector implements MembersInjector<CheckWaiverDialog> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public CheckWaiverDialog_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.picassoProvider = picassoProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<CheckWaiverDialog> create(Provider<Picasso> picassoProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new CheckWaiverDialog_MembersInjector(picassoProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(CheckWaiverDialog instance) {
    // Picasso is set before UserPreferences; neither setter reads the other field, so swapping the
    // order would not change the result.
    injectPicasso(instance, picassoProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * Plain field write with no null check, so the field must be visible in this package.
   */
  public static void injectPicasso(CheckWaiverDialog instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectUserPreferences(CheckWaiverDialog instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
