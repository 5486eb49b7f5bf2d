/*
 * Sets the user preferences field on an existing InvitesAdapter.ViewHolder, taking the value from
 * a provider supplied at construction. Injection happens only after the holder exists, so the
 * holder's own constructor cannot rely on that field being set by this class.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.users;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InvitesAdapter_ViewHolder_MembersInjector implements MembersInjector<InvitesAdapter.ViewHolder> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public InvitesAdapter_ViewHolder_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<InvitesAdapter.ViewHolder> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new InvitesAdapter_ViewHolder_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(InvitesAdapter.ViewHolder instance) {
    // The provider is consulted on every call, so each holder gets whatever value it returns at
    // that moment.
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(InvitesAdapter.ViewHolder instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
