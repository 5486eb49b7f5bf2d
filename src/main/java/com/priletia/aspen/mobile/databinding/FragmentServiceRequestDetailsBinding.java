/*
 * Holds typed references to the views of the service request details layout and gives the static
 * ways to inflate or bind that layout. Callers use an inflate overload to create the view tree, or
 * bind when the tree already exists. Either way they get a concrete binding whose constructor
 * fills every field from the inflated views. The one bindable variable, the user data, is kept in
 * a protected field that the concrete binding writes through setUserData and that getUserData
 * reads back.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.requests.UpdateUserData;
import com.priletia.aspen.mobile.views.AppSpinnerView;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Abstract base: setUserData is left to the concrete binding, while the view fields and factory
 * methods live here so callers depend only on this type.
 */
public abstract class FragmentServiceRequestDetailsBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton btnAssignToMe;

  @NonNull
  public final ImageView closeFullScreenImage;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final FrameLayout fullScreenImageLayout;

  @NonNull
  public final PhotoView fullscreenContent;

  @NonNull
  public final ImageView ibSendComment;

  @NonNull
  public final ImageView ivBuildings;

  @NonNull
  public final ImageView ivClock;

  @NonNull
  public final ImageView ivDate;

  @NonNull
  public final ImageView ivMarker;

  @NonNull
  public final ImageView ivRepeat;

  @NonNull
  public final ImageView ivRequestImage;

  @NonNull
  public final ImageView ivResidentialPermission;

  /**
   * Declared as a plain View rather than a layout subclass, so callers can only use View methods
   * on it without casting.
   */
  @NonNull
  public final View llChangeAssignee;

  @NonNull
  public final FrameLayout llComment;

  @NonNull
  public final LinearLayout mainScreen;

  @NonNull
  public final LinearLayout repeatPart;

  @NonNull
  public final LinearLayout requestStatusPart;

  @NonNull
  public final LinearLayout residentialPermissionPart;

  @NonNull
  public final RecyclerView rvComments;

  @NonNull
  public final AppSpinnerView spinnerRequestStatus;

  @NonNull
  public final AppSpinnerView spinnerSelectRole;

  @NonNull
  public final CustomTextView tvAssignedUser;

  @NonNull
  public final CustomTextView tvAssignee;

  @NonNull
  public final CustomTextView tvComments;

  @NonNull
  public final CustomTextView tvCompanyName;

  @NonNull
  public final CustomTextView tvCreatedBy;

  @NonNull
  public final CustomTextView tvEmail;

  @NonNull
  public final CustomTextView tvImage;

  @NonNull
  public final CustomTextView tvPhone;

  @NonNull
  public final CustomTextView tvRepeatRequest;

  @NonNull
  public final CustomTextView tvRequestCategory;

  @NonNull
  public final CustomTextView tvRequestCreatedAt;

  @NonNull
  public final CustomTextView tvRequestDescription;

  @NonNull
  public final CustomTextView tvRequestFloorUnit;

  @NonNull
  public final CustomTextView tvRequestNumber;

  @NonNull
  public final CustomTextView tvRequestProperty;

  @NonNull
  public final CustomTextView tvRequestStatus;

  @NonNull
  public final CustomTextView tvResidentialPermission;

  /**
   * Backing field for the userData variable; it is written only by the subclass setter and read by
   * getUserData, and it starts as null until a setter call.
   */
  @Bindable
  protected UpdateUserData mUserData;

  /**
   * The parameter order is fixed and must match the order in which the concrete binding passes its
   * cast views. Swapping two parameters of the same type would silently attach a field to the
   * wrong view.
   */
  protected FragmentServiceRequestDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomButton btnAssignToMe, ImageView closeFullScreenImage,
      EditText etComment, FrameLayout fullScreenImageLayout, PhotoView fullscreenContent,
      ImageView ibSendComment, ImageView ivBuildings, ImageView ivClock, ImageView ivDate,
      ImageView ivMarker, ImageView ivRepeat, ImageView ivRequestImage,
      ImageView ivResidentialPermission, View llChangeAssignee, FrameLayout llComment,
      LinearLayout mainScreen, LinearLayout repeatPart, LinearLayout requestStatusPart,
      LinearLayout residentialPermissionPart, RecyclerView rvComments,
      AppSpinnerView spinnerRequestStatus, AppSpinnerView spinnerSelectRole,
      CustomTextView tvAssignedUser, CustomTextView tvAssignee, CustomTextView tvComments,
      CustomTextView tvCompanyName, CustomTextView tvCreatedBy, CustomTextView tvEmail,
      CustomTextView tvImage, CustomTextView tvPhone, CustomTextView tvRepeatRequest,
      CustomTextView tvRequestCategory, CustomTextView tvRequestCreatedAt,
      CustomTextView tvRequestDescription, CustomTextView tvRequestFloorUnit,
      CustomTextView tvRequestNumber, CustomTextView tvRequestProperty,
      CustomTextView tvRequestStatus, CustomTextView tvResidentialPermission) {
    // Hands the component, root and observed-field count to ViewDataBinding before any field is
    // assigned, since Java requires the super call first.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAssignToMe = btnAssignToMe;
    this.closeFullScreenImage = closeFullScreenImage;
    this.etComment = etComment;
    this.fullScreenImageLayout = fullScreenImageLayout;
    this.fullscreenContent = fullscreenContent;
    this.ibSendComment = ibSendComment;
    this.ivBuildings = ivBuildings;
    this.ivClock = ivClock;
    this.ivDate = ivDate;
    this.ivMarker = ivMarker;
    this.ivRepeat = ivRepeat;
    this.ivRequestImage = ivRequestImage;
    this.ivResidentialPermission = ivResidentialPermission;
    this.llChangeAssignee = llChangeAssignee;
    this.llComment = llComment;
    this.mainScreen = mainScreen;
    this.repeatPart = repeatPart;
    this.requestStatusPart = requestStatusPart;
    this.residentialPermissionPart = residentialPermissionPart;
    this.rvComments = rvComments;
    this.spinnerRequestStatus = spinnerRequestStatus;
    this.spinnerSelectRole = spinnerSelectRole;
    this.tvAssignedUser = tvAssignedUser;
    this.tvAssignee = tvAssignee;
    this.tvComments = tvComments;
    this.tvCompanyName = tvCompanyName;
    this.tvCreatedBy = tvCreatedBy;
    this.tvEmail = tvEmail;
    this.tvImage = tvImage;
    this.tvPhone = tvPhone;
    this.tvRepeatRequest = tvRepeatRequest;
    this.tvRequestCategory = tvRequestCategory;
    this.tvRequestCreatedAt = tvRequestCreatedAt;
    this.tvRequestDescription = tvRequestDescription;
    this.tvRequestFloorUnit = tvRequestFloorUnit;
    this.tvRequestNumber = tvRequestNumber;
    this.tvRequestProperty = tvRequestProperty;
    this.tvRequestStatus = tvRequestStatus;
    this.tvResidentialPermission = tvResidentialPermission;
  }

  /**
   * Implemented by the concrete binding; this base class only declares the setter and owns the
   * storage field.
   */
  public abstract void setUserData(@Nullable UpdateUserData userData);

  /**
   * Returns whatever the last setUserData call stored, or null if none was made.
   */
  @Nullable
  public UpdateUserData getUserData() {
    return mUserData;
  }

  /**
   * Convenience overload that uses the default binding component set on DataBindingUtil; with
   * attachToRoot true the new tree is added to root.
   */
  @NonNull
  public static FragmentServiceRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the two-argument component variant, and both pass this
   * layout's resource id to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static FragmentServiceRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentServiceRequestDetailsBinding>inflateInternal(inflater, R.layout.fragment_service_request_details, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent by delegating to the component overload with the default component.
   */
  @NonNull
  public static FragmentServiceRequestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the returned root has no parent and no layout
    // params from a container; the caller must add it to a hierarchy itself.
    return ViewDataBinding.<FragmentServiceRequestDetailsBinding>inflateInternal(inflater, R.layout.fragment_service_request_details, null, false, component);
  }

  /**
   * Used when the layout's view tree already exists, such as a view inflated elsewhere; it reuses
   * those views instead of inflating new ones.
   */
  public static FragmentServiceRequestDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServiceRequestDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with this layout id. The cast assumes the given view is
    // the root of this layout.
    return (FragmentServiceRequestDetailsBinding)bind(component, view, R.layout.fragment_service_request_details);
  }
}
