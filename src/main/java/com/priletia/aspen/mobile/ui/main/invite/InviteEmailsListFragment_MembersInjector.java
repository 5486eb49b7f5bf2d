/*
 * Sets the userPreferences field of an InviteEmailsListFragment that already exists, through
 * Dagger's MembersInjector contract. Each injectMembers call takes one value from the stored
 * provider and passes it to the static injectUserPreferences. That method writes the field
 * directly and can also be called alone with any preferences object.
 */
package com.priletia.aspen.mobile.ui.main.invite;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteEmailsListFragment_MembersInjector implements MembersInjector<InviteEmailsListFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public InviteEmailsListFragment_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<InviteEmailsListFragment> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new InviteEmailsListFragment_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(InviteEmailsListFragment instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(InviteEmailsListFragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
