/*
 * Puts a UserPreferences into an EmailEditTextView's field once the view exists; injectMembers
 * asks the stored provider and forwards the result to the static setter.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailEditTextView_MembersInjector
    implements MembersInjector<EmailEditTextView> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public EmailEditTextView_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<EmailEditTextView> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new EmailEditTextView_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(EmailEditTextView instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * Works on any instance with any value, including null, with no provider involved.
   */
  public static void injectUserPreferences(EmailEditTextView instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
