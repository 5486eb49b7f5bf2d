/*
 * Gives an EditDayHoursView its UserPreferences after construction, reading the value from the
 * provider stored by create and assigning it to the view's field.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditDayHoursView_MembersInjector
    implements MembersInjector<EditDayHoursView> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public EditDayHoursView_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<EditDayHoursView> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new EditDayHoursView_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(EditDayHoursView instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * Plain field write with no check; null or a repeated call simply replaces the current value.
   */
  public static void injectUserPreferences(EditDayHoursView instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
