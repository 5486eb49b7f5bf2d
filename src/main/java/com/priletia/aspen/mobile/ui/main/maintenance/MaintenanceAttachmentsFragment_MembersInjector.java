/*
 * Sets the userPreferences field of a MaintenanceAttachmentsFragment that already exists, through
 * Dagger's MembersInjector contract. Each injectMembers call takes one value from the stored
 * provider and passes it to the static injectUserPreferences. That method writes the field
 * directly, so the field must be reachable from this package.
 */
package com.priletia.aspen.mobile.ui.main.maintenance;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenanceAttachmentsFragment_MembersInjector implements MembersInjector<MaintenanceAttachmentsFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public MaintenanceAttachmentsFragment_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<MaintenanceAttachmentsFragment> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new MaintenanceAttachmentsFragment_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(MaintenanceAttachmentsFragment instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(MaintenanceAttachmentsFragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
