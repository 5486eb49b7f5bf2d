/*
 * Holds typed references to the login layout's views and the single bindable LoginData value, plus
 * static factories that build a binding for that layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal and every bind overload ends in ViewDataBinding.bind, each with
 * R.layout.fragment_login. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). The constructor receives views already found in the
 * inflated tree. Pushing a LoginData into those views is left to the subclass that implements
 * setLoginData.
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
import com.priletia.aspen.mobile.model.requests.LoginData;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Bindings for fragment_login. The email and password fields are filled from mLoginData, and edits
 * in them are copied back into it.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
  /**
   * The view fields are final and set once by the constructor, so a binding keeps pointing at the
   * views of the one tree it was built for.
   */
  @NonNull
  public final CustomButton btnLogin;

  @NonNull
  public final CustomButton btnRequestAccess;

  @NonNull
  public final CustomButton btnViewProperties;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final LinearLayout loginProgress;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final CustomTextView tvForgot;

  @NonNull
  public final CustomTextView tvPrivacy;

  @NonNull
  public final CustomTextView welcomeText;

  @Bindable
  protected LoginData mLoginData;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and it is passed
   * unchanged to ViewDataBinding.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton btnLogin, CustomButton btnRequestAccess, CustomButton btnViewProperties,
      TextInputEditText etEmail, TextInputEditText etPassword, LinearLayout loginProgress,
      ImageView logoImage, TextInputLayout tilEmail, TextInputLayout tilPassword,
      CustomTextView tvForgot, CustomTextView tvPrivacy, CustomTextView welcomeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.btnRequestAccess = btnRequestAccess;
    this.btnViewProperties = btnViewProperties;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.loginProgress = loginProgress;
    this.logoImage = logoImage;
    this.tilEmail = tilEmail;
    this.tilPassword = tilPassword;
    this.tvForgot = tvForgot;
    this.tvPrivacy = tvPrivacy;
    this.welcomeText = welcomeText;
  }

  /**
   * The subclass decides whether storing a new value marks the views for rebinding.
   */
  public abstract void setLoginData(@Nullable LoginData loginData);

  @Nullable
  public LoginData getLoginData() {
    // Returns the last stored value, or null if none was stored.
    return mLoginData;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was last set through DataBindingUtil.setDefaultComponent,
    // or null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding built for that layout; the type argument only fixes the return type.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root view's layout_ attributes are not resolved against one; use the
    // overload that takes root when they matter.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  public static FragmentLoginBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_login layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind returns for this layout id.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
