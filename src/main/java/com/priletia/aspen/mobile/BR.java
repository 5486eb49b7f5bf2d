/*
 * Integer ids for the properties that data-binding layouts bind, passed to notifyPropertyChanged
 * to say which property changed so that only the expressions reading it are refreshed. After _all,
 * the ids run from 1 in alphabetical order of name.
 */
package com.priletia.aspen.mobile;

public class BR {
  /**
   * 0 means every property at once, the id that notifyChange sends.
   */
  public static final int _all = 0;

  public static final int amenity = 1;

  public static final int changePasswordData = 2;

  public static final int companyData = 3;

  public static final int date = 4;

  public static final int filename = 5;

  public static final int imageUrl = 6;

  public static final int isTenant = 7;

  public static final int listener = 8;

  public static final int loginData = 9;

  public static final int maintenanceOrder = 10;

  public static final int message = 11;

  public static final int mimeType = 12;

  public static final int profileUrl = 13;

  public static final int resetPasswordData = 14;

  public static final int sdkViewModel = 15;

  public static final int setPasswordData = 16;

  public static final int showAwayMessage = 17;

  public static final int status = 18;

  public static final int timestamp = 19;

  public static final int title = 20;

  public static final int userData = 21;

  public static final int viewModel = 22;
}
