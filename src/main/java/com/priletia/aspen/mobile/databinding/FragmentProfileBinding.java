/*
 * Binds the fragment_profile layout: it exposes the form's views as public final fields, holds the
 * bindable UserData value, and provides static factories that inflate or attach to that layout.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with R.layout.fragment_profile.
 * Each overload lacking a component argument supplies DataBindingUtil.getDefaultComponent(). A
 * subclass builds the instance, passes the views to the constructor and implements setUserData,
 * which stores the model and schedules a rebind that fills the views from it.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.UserData;
import com.priletia.aspen.mobile.views.AppSpinnerView;
import com.priletia.aspen.mobile.views.ProfileImageView;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final AppSpinnerView asvAgeGroup;

  @NonNull
  public final AppSpinnerView asvGender;

  @NonNull
  public final CustomButton btnSave;

  /**
   * The subclass binds its checked state both ways to UserData.hideInDirectory.
   */
  @NonNull
  public final AppCompatCheckBox cbHidePublicContact;

  /**
   * The subclass binds etBio, etEmail, etFirstName, etLastName and etLinkedIn both ways to
   * UserData text properties. etPhone is looked up by id but has no binding.
   */
  @NonNull
  public final TextInputEditText etBio;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etFirstName;

  @NonNull
  public final TextInputEditText etLastName;

  @NonNull
  public final TextInputEditText etLinkedIn;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final FloatingActionButton fabAddNewProperty;

  @NonNull
  public final ImageView ivHideContact;

  @NonNull
  public final ImageView ivImageEdit;

  @NonNull
  public final ImageView ivImageEditOver;

  @NonNull
  public final ConstraintLayout llHideContact;

  @NonNull
  public final LinearLayout llPropertiesContainer;

  @NonNull
  public final LinearLayout llPropertiesPart;

  @NonNull
  public final ProfileImageView pivProfile;

  @NonNull
  public final ScrollView scrollView;

  /**
   * None of the TextInputLayout fields below carries a binding expression; the subclass only looks
   * them up by id.
   */
  @NonNull
  public final TextInputLayout tilBio;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilLinkedIn;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final CustomTextView tvChangePassword;

  @NonNull
  public final CustomTextView tvDeactivate;

  /**
   * Stays null until setUserData runs. The subclass reads it both when filling the views and when
   * copying user edits back into the model.
   */
  @Bindable
  protected UserData mUserData;

  /**
   * Parameters arrive in the same order as the fields. The subclass picks each view out of its
   * mapped array by slot, so a mismatch in order would assign the wrong view to a field.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppSpinnerView asvAgeGroup, AppSpinnerView asvGender, CustomButton btnSave,
      AppCompatCheckBox cbHidePublicContact, TextInputEditText etBio, TextInputEditText etEmail,
      TextInputEditText etFirstName, TextInputEditText etLastName, TextInputEditText etLinkedIn,
      TextInputEditText etPhone, FloatingActionButton fabAddNewProperty, ImageView ivHideContact,
      ImageView ivImageEdit, ImageView ivImageEditOver, ConstraintLayout llHideContact,
      LinearLayout llPropertiesContainer, LinearLayout llPropertiesPart,
      ProfileImageView pivProfile, ScrollView scrollView, TextInputLayout tilBio,
      TextInputLayout tilEmail, TextInputLayout tilFirstName, TextInputLayout tilLastName,
      TextInputLayout tilLinkedIn, TextInputLayout tilPhone, CustomTextView tvChangePassword,
      CustomTextView tvDeactivate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.asvAgeGroup = asvAgeGroup;
    this.asvGender = asvGender;
    this.btnSave = btnSave;
    this.cbHidePublicContact = cbHidePublicContact;
    this.etBio = etBio;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etLinkedIn = etLinkedIn;
    this.etPhone = etPhone;
    this.fabAddNewProperty = fabAddNewProperty;
    this.ivHideContact = ivHideContact;
    this.ivImageEdit = ivImageEdit;
    this.ivImageEditOver = ivImageEditOver;
    this.llHideContact = llHideContact;
    this.llPropertiesContainer = llPropertiesContainer;
    this.llPropertiesPart = llPropertiesPart;
    this.pivProfile = pivProfile;
    this.scrollView = scrollView;
    this.tilBio = tilBio;
    this.tilEmail = tilEmail;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilLinkedIn = tilLinkedIn;
    this.tilPhone = tilPhone;
    this.tvChangePassword = tvChangePassword;
    this.tvDeactivate = tvDeactivate;
  }

  /**
   * Implementations must keep mUserData in step, since getUserData returns that field directly.
   */
  public abstract void setUserData(@Nullable UserData UserData);

  @Nullable
  public UserData getUserData() {
    return mUserData;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or root only supplies layout
    // parameters, as with LayoutInflater.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view that the caller must add
    // itself.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_profile, and the cast assumes the binding found for it
    // is of this type.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
