/*
 * Holds the views of the create-amenity form and an AmenityData variable. It has one final field
 * for each view that has an id, and a concrete subclass binds the amenity into the form. Callers
 * get an instance from the static inflate or bind methods. These pass the fragment_create_amenity
 * layout to the ViewDataBinding machinery. Since this class is abstract, the machinery always
 * returns a subclass instance, and that subclass passes every view up to this constructor. The
 * amenity is set through setAmenity and read back through getAmenity.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.AmenityData;
import com.priletia.aspen.mobile.views.AppSpinnerView;
import com.priletia.aspen.mobile.views.EditHoursOfOperationView;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract because the logic that moves amenity values in and out of the views lives in the
 * subclass; this type only carries the view references and the variable.
 */
public abstract class FragmentCreateAmenityBinding extends ViewDataBinding {
  /**
   * Each view field is assigned exactly once, in the constructor, and never reassigned, so a
   * reference taken early stays valid for the life of this binding.
   */
  @NonNull
  public final EditHoursOfOperationView amenityEditHoursOfOperation;

  @NonNull
  public final AppSpinnerView asvAmenityCategory;

  @NonNull
  public final AppSpinnerView asvAmenityFlor;

  @NonNull
  public final AppCompatCheckBox cbAudioAccess;

  @NonNull
  public final AppCompatCheckBox cbCardAccess;

  @NonNull
  public final AppCompatCheckBox cbPetFriendly;

  @NonNull
  public final AppCompatCheckBox cbWiFi;

  @NonNull
  public final FrameLayout chooseIconDialog;

  @NonNull
  public final CustomTextView closeButton;

  @NonNull
  public final CustomButton createAmenityButton;

  @NonNull
  public final LinearLayout createAmenityChooseIcon;

  @NonNull
  public final CustomButton createAmenityChooseIconButton;

  @NonNull
  public final TextInputEditText etAmenityCapacity;

  @NonNull
  public final TextInputEditText etAmenityName;

  @NonNull
  public final TextInputEditText etAmenityRoomNumber;

  @NonNull
  public final TextInputEditText etAmenityTimeLimit;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etSpecialNotes;

  @NonNull
  public final RecyclerView iconsRecycler;

  @NonNull
  public final ImageView ivAmenityIcon;

  @NonNull
  public final RadioButton radioButtonBookingRequired;

  @NonNull
  public final RadioButton radioButtonNoBookingRequired;

  @NonNull
  public final TextInputLayout tilAmenityCapacity;

  @NonNull
  public final TextInputLayout tilAmenityName;

  @NonNull
  public final TextInputLayout tilAmenityRoomNumber;

  @NonNull
  public final TextInputLayout tilAmenityTimeLimit;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Null until setAmenity is first called. While it is null, the subclass writes null into all six
   * text fields and drops any typed text instead of storing it.
   */
  @Bindable
  protected AmenityData mAmenity;

  /**
   * _localFieldCount tells the base class how many observable fields to track. The views arrive in
   * the same order as the fields are declared and are stored as given, with no null or type
   * checks.
   */
  protected FragmentCreateAmenityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditHoursOfOperationView amenityEditHoursOfOperation, AppSpinnerView asvAmenityCategory,
      AppSpinnerView asvAmenityFlor, AppCompatCheckBox cbAudioAccess,
      AppCompatCheckBox cbCardAccess, AppCompatCheckBox cbPetFriendly, AppCompatCheckBox cbWiFi,
      FrameLayout chooseIconDialog, CustomTextView closeButton, CustomButton createAmenityButton,
      LinearLayout createAmenityChooseIcon, CustomButton createAmenityChooseIconButton,
      TextInputEditText etAmenityCapacity, TextInputEditText etAmenityName,
      TextInputEditText etAmenityRoomNumber, TextInputEditText etAmenityTimeLimit,
      EditText etDescription, EditText etSpecialNotes, RecyclerView iconsRecycler,
      ImageView ivAmenityIcon, RadioButton radioButtonBookingRequired,
      RadioButton radioButtonNoBookingRequired, TextInputLayout tilAmenityCapacity,
      TextInputLayout tilAmenityName, TextInputLayout tilAmenityRoomNumber,
      TextInputLayout tilAmenityTimeLimit, CustomTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityEditHoursOfOperation = amenityEditHoursOfOperation;
    this.asvAmenityCategory = asvAmenityCategory;
    this.asvAmenityFlor = asvAmenityFlor;
    this.cbAudioAccess = cbAudioAccess;
    this.cbCardAccess = cbCardAccess;
    this.cbPetFriendly = cbPetFriendly;
    this.cbWiFi = cbWiFi;
    this.chooseIconDialog = chooseIconDialog;
    this.closeButton = closeButton;
    this.createAmenityButton = createAmenityButton;
    this.createAmenityChooseIcon = createAmenityChooseIcon;
    this.createAmenityChooseIconButton = createAmenityChooseIconButton;
    this.etAmenityCapacity = etAmenityCapacity;
    this.etAmenityName = etAmenityName;
    this.etAmenityRoomNumber = etAmenityRoomNumber;
    this.etAmenityTimeLimit = etAmenityTimeLimit;
    this.etDescription = etDescription;
    this.etSpecialNotes = etSpecialNotes;
    this.iconsRecycler = iconsRecycler;
    this.ivAmenityIcon = ivAmenityIcon;
    this.radioButtonBookingRequired = radioButtonBookingRequired;
    this.radioButtonNoBookingRequired = radioButtonNoBookingRequired;
    this.tilAmenityCapacity = tilAmenityCapacity;
    this.tilAmenityName = tilAmenityName;
    this.tilAmenityRoomNumber = tilAmenityRoomNumber;
    this.tilAmenityTimeLimit = tilAmenityTimeLimit;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass stores the value, marks the amenity as dirty and schedules a rebind rather than
   * updating the views immediately, so the text fields change only when the pending bindings run.
   */
  public abstract void setAmenity(@Nullable AmenityData Amenity);

  @Nullable
  public AmenityData getAmenity() {
    return mAmenity;
  }

  @NonNull
  public static FragmentCreateAmenityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateAmenityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateAmenityBinding>inflateInternal(inflater, R.layout.fragment_create_amenity, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateAmenityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateAmenityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateAmenityBinding>inflateInternal(inflater, R.layout.fragment_create_amenity, null, false, component);
  }

  @NonNull
  public static FragmentCreateAmenityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreateAmenityBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCreateAmenityBinding)bind(component, view, R.layout.fragment_create_amenity);
  }
}
