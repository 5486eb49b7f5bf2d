/*
 * Completes an InviteDialog by setting its userPreferences field from a provider held since
 * construction, either through injectMembers or by calling the static setter directly.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteDialog_MembersInjector implements MembersInjector<InviteDialog> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public InviteDialog_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<InviteDialog> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new InviteDialog_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(InviteDialog instance) {
    // Each call performs one get() on the provider, and the value is assigned without a null
    // check.
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(InviteDialog instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
