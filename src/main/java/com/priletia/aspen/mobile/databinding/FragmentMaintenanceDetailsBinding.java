/*
 * Declares the public view handles and the bound MaintenanceOrderData for the
 * fragment_maintenance_details layout, plus static helpers that build an instance. An instance is
 * built either by inflating that layout or by binding a view that is already inflated. Every
 * helper ends in ViewDataBinding.inflateInternal or bind with that layout id, and the forms
 * without a component argument pass DataBindingUtil's default component. The subclass in this
 * package implements setMaintenanceOrder to store the value into mMaintenanceOrder and push it to
 * the views; getMaintenanceOrder only reads that field back.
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
import com.priletia.aspen.mobile.model.MaintenanceOrderData;
import com.priletia.aspen.mobile.views.AppSpinnerView;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;

/**
 * Every view field is final and assigned once in the constructor, so it keeps referring to the
 * view of the layout this instance was built from.
 */
public abstract class FragmentMaintenanceDetailsBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton completeButton;

  @NonNull
  public final ImageView ivAssignee;

  @NonNull
  public final ImageView ivBuildings;

  @NonNull
  public final ImageView ivDate;

  @NonNull
  public final ImageView ivInstallDate;

  @NonNull
  public final ImageView ivMarker;

  @NonNull
  public final ImageView ivWarrantyDate;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View llChangeAssignee;

  @NonNull
  public final LinearLayout noPermissionsPart;

  @NonNull
  public final LinearLayout permissionsPart;

  @NonNull
  public final AppSpinnerView spinnerSelectRole;

  @NonNull
  public final CustomTextView tvDueDate;

  @NonNull
  public final CustomTextView tvEquipmentName;

  @NonNull
  public final CustomTextView tvInstallDate;

  @NonNull
  public final CustomTextView tvMaintenanceAssetTag;

  @NonNull
  public final CustomTextView tvMaintenanceAssignee;

  @NonNull
  public final CustomTextView tvMaintenanceAssigneeRole;

  @NonNull
  public final CustomTextView tvMaintenanceDetails;

  @NonNull
  public final CustomTextView tvMaintenanceDueDate;

  @NonNull
  public final CustomTextView tvMaintenanceFloor;

  @NonNull
  public final CustomTextView tvMaintenanceFrequency;

  @NonNull
  public final CustomTextView tvMaintenanceInstallCost;

  @NonNull
  public final CustomTextView tvMaintenanceInstallDate;

  @NonNull
  public final CustomTextView tvMaintenanceModel;

  @NonNull
  public final CustomTextView tvMaintenanceName;

  @NonNull
  public final CustomTextView tvMaintenancePriority;

  @NonNull
  public final CustomTextView tvMaintenanceProducer;

  @NonNull
  public final CustomTextView tvMaintenanceProperty;

  @NonNull
  public final CustomTextView tvMaintenanceReplacementCost;

  @NonNull
  public final CustomTextView tvMaintenanceSerialNumber;

  @NonNull
  public final CustomTextView tvMaintenanceSystem;

  @NonNull
  public final CustomTextView tvMaintenanceTrackingNumber;

  @NonNull
  public final CustomTextView tvMaintenanceWarrantyExpire;

  @NonNull
  public final CustomTextView tvWarrantyExpire;

  /**
   * Holds the last value passed to setMaintenanceOrder; it is null until then and may be set back
   * to null.
   */
  @Bindable
  protected MaintenanceOrderData mMaintenanceOrder;

  /**
   * Receives the views by position, and each one is stored into the field of the same name. A
   * subclass must pass them in exactly this order, because the parameter types are the only check.
   * _localFieldCount is handed to the base class as the number of observable fields it must watch.
   */
  protected FragmentMaintenanceDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomButton completeButton, ImageView ivAssignee, ImageView ivBuildings,
      ImageView ivDate, ImageView ivInstallDate, ImageView ivMarker, ImageView ivWarrantyDate,
      View llChangeAssignee, LinearLayout noPermissionsPart, LinearLayout permissionsPart,
      AppSpinnerView spinnerSelectRole, CustomTextView tvDueDate, CustomTextView tvEquipmentName,
      CustomTextView tvInstallDate, CustomTextView tvMaintenanceAssetTag,
      CustomTextView tvMaintenanceAssignee, CustomTextView tvMaintenanceAssigneeRole,
      CustomTextView tvMaintenanceDetails, CustomTextView tvMaintenanceDueDate,
      CustomTextView tvMaintenanceFloor, CustomTextView tvMaintenanceFrequency,
      CustomTextView tvMaintenanceInstallCost, CustomTextView tvMaintenanceInstallDate,
      CustomTextView tvMaintenanceModel, CustomTextView tvMaintenanceName,
      CustomTextView tvMaintenancePriority, CustomTextView tvMaintenanceProducer,
      CustomTextView tvMaintenanceProperty, CustomTextView tvMaintenanceReplacementCost,
      CustomTextView tvMaintenanceSerialNumber, CustomTextView tvMaintenanceSystem,
      CustomTextView tvMaintenanceTrackingNumber, CustomTextView tvMaintenanceWarrantyExpire,
      CustomTextView tvWarrantyExpire) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completeButton = completeButton;
    this.ivAssignee = ivAssignee;
    this.ivBuildings = ivBuildings;
    this.ivDate = ivDate;
    this.ivInstallDate = ivInstallDate;
    this.ivMarker = ivMarker;
    this.ivWarrantyDate = ivWarrantyDate;
    this.llChangeAssignee = llChangeAssignee;
    this.noPermissionsPart = noPermissionsPart;
    this.permissionsPart = permissionsPart;
    this.spinnerSelectRole = spinnerSelectRole;
    this.tvDueDate = tvDueDate;
    this.tvEquipmentName = tvEquipmentName;
    this.tvInstallDate = tvInstallDate;
    this.tvMaintenanceAssetTag = tvMaintenanceAssetTag;
    this.tvMaintenanceAssignee = tvMaintenanceAssignee;
    this.tvMaintenanceAssigneeRole = tvMaintenanceAssigneeRole;
    this.tvMaintenanceDetails = tvMaintenanceDetails;
    this.tvMaintenanceDueDate = tvMaintenanceDueDate;
    this.tvMaintenanceFloor = tvMaintenanceFloor;
    this.tvMaintenanceFrequency = tvMaintenanceFrequency;
    this.tvMaintenanceInstallCost = tvMaintenanceInstallCost;
    this.tvMaintenanceInstallDate = tvMaintenanceInstallDate;
    this.tvMaintenanceModel = tvMaintenanceModel;
    this.tvMaintenanceName = tvMaintenanceName;
    this.tvMaintenancePriority = tvMaintenancePriority;
    this.tvMaintenanceProducer = tvMaintenanceProducer;
    this.tvMaintenanceProperty = tvMaintenanceProperty;
    this.tvMaintenanceReplacementCost = tvMaintenanceReplacementCost;
    this.tvMaintenanceSerialNumber = tvMaintenanceSerialNumber;
    this.tvMaintenanceSystem = tvMaintenanceSystem;
    this.tvMaintenanceTrackingNumber = tvMaintenanceTrackingNumber;
    this.tvMaintenanceWarrantyExpire = tvMaintenanceWarrantyExpire;
    this.tvWarrantyExpire = tvWarrantyExpire;
  }

  /**
   * Callers should set the order through this method rather than writing mMaintenanceOrder
   * directly; in the subclass, this method is what flags the views for refresh.
   */
  public abstract void setMaintenanceOrder(@Nullable MaintenanceOrderData maintenanceOrder);

  @Nullable
  public MaintenanceOrderData getMaintenanceOrder() {
    return mMaintenanceOrder;
  }

  @NonNull
  public static FragmentMaintenanceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Following LayoutInflater, with attachToRoot true the inflated view is added to root; with
    // false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMaintenanceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every caller of this overload gets
    // fragment_maintenance_details whatever else it passes.
    return ViewDataBinding.<FragmentMaintenanceDetailsBinding>inflateInternal(inflater, R.layout.fragment_maintenance_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMaintenanceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Meant for a view with no parent yet: there is no root and no attachment, so the caller must
    // add the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMaintenanceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMaintenanceDetailsBinding>inflateInternal(inflater, R.layout.fragment_maintenance_details, null, false, component);
  }

  /**
   * view should be the root of an inflated fragment_maintenance_details layout, since the result
   * is treated as a binding of this type.
   */
  public static FragmentMaintenanceDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMaintenanceDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if bind returns a binding of another type.
    return (FragmentMaintenanceDetailsBinding)bind(component, view, R.layout.fragment_maintenance_details);
  }
}
