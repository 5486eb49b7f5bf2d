/*
 * Fills two fields of an existing InvitesUsersFragment, a Picasso image loader and the user
 * preferences, from providers kept since construction. injectMembers sets Picasso first and
 * preferences second. The two static inject methods can also be called alone to set one field
 * without touching the other.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.users;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InvitesUsersFragment_MembersInjector implements MembersInjector<InvitesUsersFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public InvitesUsersFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.picassoProvider = picassoProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<InvitesUsersFragment> create(
      Provider<Picasso> picassoProvider, Provider<UserPreferences> userPreferencesProvider) {
    return new InvitesUsersFragment_MembersInjector(picassoProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(InvitesUsersFragment instance) {
    // The assignments run in sequence, so if the Picasso provider throws, the preferences field is
    // left untouched.
    injectPicasso(instance, picassoProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectPicasso(InvitesUsersFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectUserPreferences(InvitesUsersFragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
