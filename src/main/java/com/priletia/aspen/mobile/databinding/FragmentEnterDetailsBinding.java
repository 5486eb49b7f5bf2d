/*
 * Base type for the enter-details form binding: it holds final references to the form's views and
 * the bindable UpdateUserData value, and provides static factories that inflate or attach the
 * fragment_enter_details layout. The factories all go through ViewDataBinding, which builds the
 * concrete binding, and setUserData is left to that subclass, which stores into mUserData.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.requests.UpdateUserData;
import com.priletia.aspen.mobile.views.AppSpinnerView;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

abstract public class FragmentEnterDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AppSpinnerView asvAgeGroup;

  @NonNull
  public final AppSpinnerView asvGender;

  @NonNull
  public final CustomButton btnContinue;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etFirstName;

  @NonNull
  public final TextInputEditText etLastName;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final LinearLayout photoPart;

  @NonNull
  public final ImageView profilePhoto;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final CustomTextView tvBackToLogin;

  @NonNull
  public final CustomTextView uploadPhotoButton;

  /**
   * Written by the subclass's setUserData and read back by getUserData; it may be null.
   */
  @Bindable
  protected UpdateUserData mUserData;

  /**
   * The views arrive already cast by the subclass and are stored as they are; _localFieldCount
   * tells the base how many observable fields to track.
   */
  protected FragmentEnterDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppSpinnerView asvAgeGroup, AppSpinnerView asvGender, CustomButton btnContinue,
      TextInputEditText etEmail, TextInputEditText etFirstName, TextInputEditText etLastName,
      TextInputEditText etPhone, LinearLayout photoPart, ImageView profilePhoto,
      TextInputLayout tilEmail, TextInputLayout tilFirstName, TextInputLayout tilLastName,
      TextInputLayout tilPhone, CustomTextView tvBackToLogin, CustomTextView uploadPhotoButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.asvAgeGroup = asvAgeGroup;
    this.asvGender = asvGender;
    this.btnContinue = btnContinue;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPhone = etPhone;
    this.photoPart = photoPart;
    this.profilePhoto = profilePhoto;
    this.tilEmail = tilEmail;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilPhone = tilPhone;
    this.tvBackToLogin = tvBackToLogin;
    this.uploadPhotoButton = uploadPhotoButton;
  }

  /**
   * Implementations store the value and schedule a rebind so the form shows it.
   */
  public abstract void setUserData(@Nullable UpdateUserData UserData);

  @Nullable
  public UpdateUserData getUserData() {
    return mUserData;
  }

  /**
   * Uses the default binding component; when attachToRoot is true the inflated layout is added to
   * root.
   */
  @NonNull
  public static FragmentEnterDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_enter_details with the given component and root.
    return ViewDataBinding.<FragmentEnterDetailsBinding>inflateInternal(inflater, R.layout.fragment_enter_details, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach the result, so the caller must add the root view
   * itself.
   */
  @NonNull
  public static FragmentEnterDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterDetailsBinding>inflateInternal(inflater, R.layout.fragment_enter_details, null, false, component);
  }

  /**
   * Attaches to a view already inflated from fragment_enter_details instead of inflating a new
   * one.
   */
  public static FragmentEnterDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnterDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to this binding type.
    return (FragmentEnterDetailsBinding)bind(component, view, R.layout.fragment_enter_details);
  }
}
