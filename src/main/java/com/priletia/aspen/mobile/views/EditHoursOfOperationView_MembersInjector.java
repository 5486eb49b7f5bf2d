/*
 * Injects the userPreferences field of an EditHoursOfOperationView: the constructor keeps a
 * provider, injectMembers draws a value from it, and the static injectUserPreferences writes that
 * value straight into the view.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditHoursOfOperationView_MembersInjector
    implements MembersInjector<EditHoursOfOperationView> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public EditHoursOfOperationView_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<EditHoursOfOperationView> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new EditHoursOfOperationView_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(EditHoursOfOperationView instance) {
    // The provider is read at each call, not at construction, so its value may differ between
    // views if it is unscoped.
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(EditHoursOfOperationView instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
