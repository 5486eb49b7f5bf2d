/*
 * Holds typed references to the reset-password layout's views and the bindable ResetPasswordData
 * value. It also offers the static factories that create a binding for
 * R.layout.fragment_reset_password. The inflate overloads end in ViewDataBinding.inflateInternal
 * and the bind overloads end in ViewDataBinding.bind; the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). FragmentResetPasswordBindingImpl extends this class: it
 * passes the views in by slot and implements setResetPasswordData to mark the data dirty and
 * request a rebind.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.requests.ResetPasswordData;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Bindings for fragment_reset_password. The code and the two password fields are filled from
 * mResetPasswordData, and edits in them are copied back into it.
 */
public abstract class FragmentResetPasswordBinding extends ViewDataBinding {
  /**
   * The field order matches the constructor's parameter order, which a subclass must follow when
   * it passes the views in.
   */
  @NonNull
  public final CustomButton btnConfirm;

  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etToken;

  @NonNull
  public final LinearLayout llResend;

  @NonNull
  public final TextInputLayout tilConfirmPassword;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilToken;

  @NonNull
  public final CustomTextView tvLogout;

  @Bindable
  protected ResetPasswordData mResetPasswordData;

  protected FragmentResetPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomButton btnConfirm, TextInputEditText etConfirmPassword,
      TextInputEditText etPassword, TextInputEditText etToken, LinearLayout llResend,
      TextInputLayout tilConfirmPassword, TextInputLayout tilPassword, TextInputLayout tilToken,
      CustomTextView tvLogout) {
    // super must run first; after it returns, the nine views are stored and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.etConfirmPassword = etConfirmPassword;
    this.etPassword = etPassword;
    this.etToken = etToken;
    this.llResend = llResend;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilPassword = tilPassword;
    this.tilToken = tilToken;
    this.tvLogout = tvLogout;
  }

  /**
   * The subclass stores the holder, sets its dirty bit and schedules a rebind.
   */
  public abstract void setResetPasswordData(@Nullable ResetPasswordData resetPasswordData);

  @Nullable
  public ResetPasswordData getResetPasswordData() {
    // Returns null until a holder has been set.
    return mResetPasswordData;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component last set through DataBindingUtil.setDefaultComponent, or null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only when attachToRoot is true, and returns the binding built
    // for this layout id.
    return ViewDataBinding.<FragmentResetPasswordBinding>inflateInternal(inflater, R.layout.fragment_reset_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // This path has no parent, so the root view's layout_ attributes are not resolved against one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This is the same call as the root-taking overload, with a null root and no attaching.
    return ViewDataBinding.<FragmentResetPasswordBinding>inflateInternal(inflater, R.layout.fragment_reset_password, null, false, component);
  }

  public static FragmentResetPasswordBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_reset_password layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind returns for this layout id.
    return (FragmentResetPasswordBinding)bind(component, view, R.layout.fragment_reset_password);
  }
}
