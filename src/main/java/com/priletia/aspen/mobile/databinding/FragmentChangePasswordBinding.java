/*
 * Abstract base binding for the change-password screen. It holds the view references from
 * fragment_change_password and the bound SetPasswordData, while the concrete subclass does the
 * work behind setChangePasswordData. Callers get an instance through inflate, which inflates the
 * layout, or through bind, which wraps a view already inflated. Both pass
 * R.layout.fragment_change_password to ViewDataBinding.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Bindings for fragment_change_password. The three password fields are filled from
 * mChangePasswordData, and edits in them are copied back into it.
 */
public abstract class FragmentChangePasswordBinding extends ViewDataBinding {
  /**
   * View references are assigned once in the constructor and are non-null. The subclass picks each
   * one out of the mapped views by slot index.
   */
  @NonNull
  public final CustomButton btnSave;

  @NonNull
  public final TextInputEditText etCurrentPassword;

  @NonNull
  public final TextInputEditText etNewPassword;

  @NonNull
  public final TextInputEditText etRepeatPassword;

  @NonNull
  public final TextInputLayout tilCurrentPassword;

  @NonNull
  public final TextInputLayout tilNewPassword;

  @NonNull
  public final TextInputLayout tilRepeatPassword;

  @NonNull
  public final CustomTextView tvCancel;

  /**
   * Backing field for getChangePasswordData, written by the subclass's setChangePasswordData. Null
   * is allowed, in which case the password fields are given null text.
   */
  @Bindable
  protected SetPasswordData mChangePasswordData;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass passes 0.
   */
  protected FragmentChangePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomButton btnSave, TextInputEditText etCurrentPassword,
      TextInputEditText etNewPassword, TextInputEditText etRepeatPassword,
      TextInputLayout tilCurrentPassword, TextInputLayout tilNewPassword,
      TextInputLayout tilRepeatPassword, CustomTextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.etRepeatPassword = etRepeatPassword;
    this.tilCurrentPassword = tilCurrentPassword;
    this.tilNewPassword = tilNewPassword;
    this.tilRepeatPassword = tilRepeatPassword;
    this.tvCancel = tvCancel;
  }

  /**
   * Implemented by the subclass, which stores the value, marks it dirty and schedules a rebind.
   */
  public abstract void setChangePasswordData(@Nullable SetPasswordData changePasswordData);

  @Nullable
  public SetPasswordData getChangePasswordData() {
    return mChangePasswordData;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot false, root only supplies layout
   * parameters and the view is not added to it.
   */
  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChangePasswordBinding>inflateInternal(inflater, R.layout.fragment_change_password, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view's layout parameters come from no container.
   */
  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChangePasswordBinding>inflateInternal(inflater, R.layout.fragment_change_password, null, false, component);
  }

  /**
   * For a view already inflated from fragment_change_password. The lookup goes through the data
   * binding mapper, which throws if the root lacks the layout's tag.
   */
  public static FragmentChangePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChangePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentChangePasswordBinding)bind(component, view, R.layout.fragment_change_password);
  }
}
