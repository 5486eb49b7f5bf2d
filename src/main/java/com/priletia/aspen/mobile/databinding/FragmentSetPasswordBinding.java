/*
 * Holds typed references to the set-password layout's fields, checkbox and buttons, and gives the
 * static ways to inflate or bind that layout. The bindable SetPasswordData variable sits in a
 * protected field. The concrete binding writes that field through setSetPasswordData and, in
 * two-way binding, updates the same object when the user types. Callers get an instance from
 * inflate or bind, then call setSetPasswordData so the three password fields show and collect the
 * object's values.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.requests.SetPasswordData;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract so the concrete binding can supply the setter and the binding logic, while callers only
 * see these view fields and factories.
 */
public abstract class FragmentSetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton btnContinue;

  /**
   * The three TextInputEditText fields are the views bound two-way to the password, confirmation
   * and current password of the data object; the TextInputLayout fields wrap them.
   */
  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etCurrentPassword;

  @NonNull
  public final TextInputEditText etNewPassword;

  @NonNull
  public final AppCompatCheckBox termsCheckBox;

  @NonNull
  public final TextInputLayout tilConfirmPassword;

  @NonNull
  public final TextInputLayout tilCurrentPassword;

  @NonNull
  public final TextInputLayout tilNewPassword;

  @NonNull
  public final CustomTextView tvBackToLogin;

  @NonNull
  public final CustomTextView tvTerms;

  /**
   * The object both shown in and filled by the password fields; it stays null until
   * setSetPasswordData is called.
   */
  @Bindable
  protected SetPasswordData mSetPasswordData;

  /**
   * The parameter order must match the order of the casts in the concrete constructor, since
   * several parameters share a type and a swap would compile.
   */
  protected FragmentSetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton btnContinue, TextInputEditText etConfirmPassword,
      TextInputEditText etCurrentPassword, TextInputEditText etNewPassword,
      AppCompatCheckBox termsCheckBox, TextInputLayout tilConfirmPassword,
      TextInputLayout tilCurrentPassword, TextInputLayout tilNewPassword,
      CustomTextView tvBackToLogin, CustomTextView tvTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.etConfirmPassword = etConfirmPassword;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.termsCheckBox = termsCheckBox;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilCurrentPassword = tilCurrentPassword;
    this.tilNewPassword = tilNewPassword;
    this.tvBackToLogin = tvBackToLogin;
    this.tvTerms = tvTerms;
  }

  /**
   * Implemented by the concrete binding, which also marks the binding dirty so that the fields are
   * refreshed from the new object.
   */
  public abstract void setSetPasswordData(@Nullable SetPasswordData setPasswordData);

  /**
   * Returns the object last passed to the setter, or null before any setter call.
   */
  @Nullable
  public SetPasswordData getSetPasswordData() {
    return mSetPasswordData;
  }

  /**
   * Uses the default component from DataBindingUtil and inflates into root, adding the tree to it
   * only when attachToRoot is true.
   */
  @NonNull
  public static FragmentSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end in inflateInternal with this layout's resource id, which builds the
    // concrete binding for the new tree.
    return ViewDataBinding.<FragmentSetPasswordBinding>inflateInternal(inflater, R.layout.fragment_set_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must place the returned root in a
    // hierarchy itself.
    return ViewDataBinding.<FragmentSetPasswordBinding>inflateInternal(inflater, R.layout.fragment_set_password, null, false, component);
  }

  public static FragmentSetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree through ViewDataBinding.bind; the cast assumes the view is the
    // root of this layout.
    return (FragmentSetPasswordBinding)bind(component, view, R.layout.fragment_set_password);
  }
}
