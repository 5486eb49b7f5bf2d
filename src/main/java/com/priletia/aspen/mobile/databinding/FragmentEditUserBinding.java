/*
 * Declares the binding type for the fragment_edit_user layout: typed, non-null references to its
 * buttons, text fields, layouts and images, plus the UserData it displays. The static inflate
 * methods create the view tree together with its binding, and the bind methods attach a binding to
 * a view that is already inflated. A concrete subclass supplies setUserData and moves data between
 * mUserData and the views.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.UserData;
import com.priletia.aspen.mobile.views.ProfileImageView;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract, so callers obtain an instance only through inflate or bind, which pick the concrete
 * implementation.
 */
public abstract class FragmentEditUserBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton btnSave;

  @NonNull
  public final TextInputEditText etBio;

  @NonNull
  public final TextInputEditText etCompany;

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
  public final ImageView ivImageEdit;

  @NonNull
  public final ImageView ivImageEditOver;

  @NonNull
  public final ProfileImageView pivProfile;

  @NonNull
  public final TextInputLayout tilBio;

  @NonNull
  public final TextInputLayout tilCompany;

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
  public final CustomTextView tvChangeEmail;

  @Bindable
  protected UserData mUserData;

  /**
   * Stores each view passed in by the concrete subclass. _localFieldCount is handed to the base
   * class unchanged as the number of observed fields.
   */
  protected FragmentEditUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton btnSave, TextInputEditText etBio, TextInputEditText etCompany,
      TextInputEditText etEmail, TextInputEditText etFirstName, TextInputEditText etLastName,
      TextInputEditText etLinkedIn, TextInputEditText etPhone, ImageView ivImageEdit,
      ImageView ivImageEditOver, ProfileImageView pivProfile, TextInputLayout tilBio,
      TextInputLayout tilCompany, TextInputLayout tilEmail, TextInputLayout tilFirstName,
      TextInputLayout tilLastName, TextInputLayout tilLinkedIn, TextInputLayout tilPhone,
      CustomTextView tvChangeEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.etBio = etBio;
    this.etCompany = etCompany;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etLinkedIn = etLinkedIn;
    this.etPhone = etPhone;
    this.ivImageEdit = ivImageEdit;
    this.ivImageEditOver = ivImageEditOver;
    this.pivProfile = pivProfile;
    this.tilBio = tilBio;
    this.tilCompany = tilCompany;
    this.tilEmail = tilEmail;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilLinkedIn = tilLinkedIn;
    this.tilPhone = tilPhone;
    this.tvChangeEmail = tvChangeEmail;
  }

  /**
   * The subclass implements this to store the object and schedule the views to refresh.
   */
  public abstract void setUserData(@Nullable UserData userData);

  @Nullable
  public UserData getUserData() {
    return mUserData;
  }

  /**
   * Uses the default binding component, so callers need not pass one.
   */
  @NonNull
  public static FragmentEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_edit_user under root, attaching it only when attachToRoot is
    // true, and returns its binding.
    return ViewDataBinding.<FragmentEditUserBinding>inflateInternal(inflater, R.layout.fragment_edit_user, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attach false gives a detached view tree, so the caller must add
    // the root view to a hierarchy itself.
    return ViewDataBinding.<FragmentEditUserBinding>inflateInternal(inflater, R.layout.fragment_edit_user, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from this layout, using the default component.
   */
  public static FragmentEditUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from R.layout.fragment_edit_user.
    return (FragmentEditUserBinding)bind(component, view, R.layout.fragment_edit_user);
  }
}
