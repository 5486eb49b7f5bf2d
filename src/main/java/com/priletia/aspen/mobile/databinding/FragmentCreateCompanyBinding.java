/*
 * Holds the views of the create-company form and a CompanyData variable. It has one final,
 * non-null field for each view that has an id, and a concrete subclass binds the company data into
 * those views. The static inflate and bind methods pass the fragment_create_company layout to the
 * ViewDataBinding machinery. Since this class is abstract, they always return a subclass instance,
 * whose constructor call fills the fields once. Company data goes in through setCompanyData and
 * comes back out through getCompanyData.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.CompanyData;
import com.priletia.aspen.mobile.views.AppSpinnerView;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract so that the binding logic for companyData lives in a subclass; this type only exposes
 * the views and the variable.
 */
public abstract class FragmentCreateCompanyBinding extends ViewDataBinding {
  /**
   * Each view field is set once, in the constructor, and never reassigned, so code may hold these
   * references for as long as the binding lives.
   */
  @NonNull
  public final AppSpinnerView asvIndustry;

  @NonNull
  public final AppSpinnerView asvProperty;

  @NonNull
  public final CustomButton btnAdd;

  @NonNull
  public final AppCompatCheckBox cbHidePublicContact;

  @NonNull
  public final LinearLayout creditsPart;

  @NonNull
  public final TextInputEditText etTenantContact;

  @NonNull
  public final TextInputEditText etWebsite;

  @NonNull
  public final RelativeLayout ibAddUnit;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivPropertyImage;

  @NonNull
  public final ImageView ivRemovePhoto;

  @NonNull
  public final ConstraintLayout llImagePreview;

  @NonNull
  public final LinearLayout llUnits;

  @NonNull
  public final LinearLayout llUploadPhoto;

  @NonNull
  public final ScrollView svCreateCompany;

  @NonNull
  public final TextInputLayout tilDescription;

  @NonNull
  public final TextInputLayout tilLegalName;

  @NonNull
  public final TextInputLayout tilNewCreditsEachMonth;

  @NonNull
  public final TextInputLayout tilOperatingName;

  @NonNull
  public final TextInputLayout tilTenantContact;

  @NonNull
  public final TextInputLayout tilWebsite;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvUploadPhoto;

  /**
   * Null until setCompanyData runs; getCompanyData returns it unchanged.
   */
  @Bindable
  protected CompanyData mCompanyData;

  /**
   * The views arrive in field-declaration order and are stored without checks. _localFieldCount
   * goes to the base class, which uses it to size its tracking of observable fields.
   */
  protected FragmentCreateCompanyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppSpinnerView asvIndustry, AppSpinnerView asvProperty, CustomButton btnAdd,
      AppCompatCheckBox cbHidePublicContact, LinearLayout creditsPart,
      TextInputEditText etTenantContact, TextInputEditText etWebsite, RelativeLayout ibAddUnit,
      ImageView ivAdd, ImageView ivPropertyImage, ImageView ivRemovePhoto,
      ConstraintLayout llImagePreview, LinearLayout llUnits, LinearLayout llUploadPhoto,
      ScrollView svCreateCompany, TextInputLayout tilDescription, TextInputLayout tilLegalName,
      TextInputLayout tilNewCreditsEachMonth, TextInputLayout tilOperatingName,
      TextInputLayout tilTenantContact, TextInputLayout tilWebsite, CustomTextView tvTitle,
      CustomTextView tvUploadPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.asvIndustry = asvIndustry;
    this.asvProperty = asvProperty;
    this.btnAdd = btnAdd;
    this.cbHidePublicContact = cbHidePublicContact;
    this.creditsPart = creditsPart;
    this.etTenantContact = etTenantContact;
    this.etWebsite = etWebsite;
    this.ibAddUnit = ibAddUnit;
    this.ivAdd = ivAdd;
    this.ivPropertyImage = ivPropertyImage;
    this.ivRemovePhoto = ivRemovePhoto;
    this.llImagePreview = llImagePreview;
    this.llUnits = llUnits;
    this.llUploadPhoto = llUploadPhoto;
    this.svCreateCompany = svCreateCompany;
    this.tilDescription = tilDescription;
    this.tilLegalName = tilLegalName;
    this.tilNewCreditsEachMonth = tilNewCreditsEachMonth;
    this.tilOperatingName = tilOperatingName;
    this.tilTenantContact = tilTenantContact;
    this.tilWebsite = tilWebsite;
    this.tvTitle = tvTitle;
    this.tvUploadPhoto = tvUploadPhoto;
  }

  /**
   * The subclass decides when and how these values reach the views; this class only declares the
   * setter.
   */
  public abstract void setCompanyData(@Nullable CompanyData companyData);

  @Nullable
  public CompanyData getCompanyData() {
    return mCompanyData;
  }

  @NonNull
  public static FragmentCreateCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateCompanyBinding>inflateInternal(inflater, R.layout.fragment_create_company, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateCompanyBinding>inflateInternal(inflater, R.layout.fragment_create_company, null, false, component);
  }

  @NonNull
  public static FragmentCreateCompanyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreateCompanyBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCreateCompanyBinding)bind(component, view, R.layout.fragment_create_company);
  }
}
