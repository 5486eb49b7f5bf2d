/*
 * Abstract binding for the fragment_edit_company layout. It holds final references to that
 * layout's views and to a bindable CompanyData model, and leaves setCompanyData to a subclass. The
 * static inflate and bind methods build an instance through ViewDataBinding with a component; the
 * overloads that take no component use DataBindingUtil.getDefaultComponent(). A caller inflates or
 * binds first, then hands in a model, and reaches the views through the public fields.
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

/**
 * Each view field is assigned once in the constructor and never reassigned.
 */
public abstract class FragmentEditCompanyBinding extends ViewDataBinding {

    public final com.priletia.aspen.mobile.views.AppSpinnerView asvIndustry;

    public final com.priletia.aspen.mobile.views.configurations.CustomButton btnSave;

    public final androidx.appcompat.widget.AppCompatCheckBox cbHidePublicContact;

    public final android.widget.LinearLayout creditsPart;

    public final com.google.android.material.textfield.TextInputEditText etBio;

    public final android.widget.ImageView ivImageEdit;

    public final android.widget.ImageView ivImageEditOver;

    public final android.widget.ImageView ivProperty;

    public final android.widget.LinearLayout llProperties;

    /**
     * Protected so a subclass can store the model here; it stays null until a model is set.
     */
    @Bindable
    protected com.priletia.aspen.mobile.model.CompanyData mCompanyData;

    public final android.widget.ScrollView svEditCompany;

    public final com.google.android.material.textfield.TextInputLayout tilDescription;

    public final com.google.android.material.textfield.TextInputLayout tilLegalName;

    public final com.google.android.material.textfield.TextInputLayout tilNewCreditsEachMonth;

    public final com.google.android.material.textfield.TextInputLayout tilOperatingName;

    public final com.google.android.material.textfield.TextInputLayout tilRemainingCredits;

    public final com.google.android.material.textfield.TextInputLayout tilWebsite;

    public final com.priletia.aspen.mobile.views.configurations.CustomTextView tvAssignProperty;

    /**
     * The subclass must pass the views in exactly this order, since each is stored into the field
     * of the same name.
     */
    protected FragmentEditCompanyBinding(Object _bindingComponent, View _root,
                                         int _localFieldCount, com.priletia.aspen.mobile.views.AppSpinnerView asvIndustry,
                                         com.priletia.aspen.mobile.views.configurations.CustomButton btnSave,
                                         androidx.appcompat.widget.AppCompatCheckBox cbHidePublicContact,
                                         android.widget.LinearLayout creditsPart,
                                         com.google.android.material.textfield.TextInputEditText etBio,
                                         android.widget.ImageView ivImageEdit, android.widget.ImageView ivImageEditOver,
                                         android.widget.ImageView ivProperty, android.widget.LinearLayout llProperties,
                                         android.widget.ScrollView svEditCompany,
                                         com.google.android.material.textfield.TextInputLayout tilDescription,
                                         com.google.android.material.textfield.TextInputLayout tilLegalName,
                                         com.google.android.material.textfield.TextInputLayout tilNewCreditsEachMonth,
                                         com.google.android.material.textfield.TextInputLayout tilOperatingName,
                                         com.google.android.material.textfield.TextInputLayout tilRemainingCredits,
                                         com.google.android.material.textfield.TextInputLayout tilWebsite,
                                         com.priletia.aspen.mobile.views.configurations.CustomTextView tvAssignProperty) {
        // The base class is set up first; _localFieldCount tells it how many observable fields to
        // track.
        super(_bindingComponent, _root, _localFieldCount);
        this.asvIndustry = asvIndustry;
        this.btnSave = btnSave;
        this.cbHidePublicContact = cbHidePublicContact;
        this.creditsPart = creditsPart;
        this.etBio = etBio;
        this.ivImageEdit = ivImageEdit;
        this.ivImageEditOver = ivImageEditOver;
        this.ivProperty = ivProperty;
        this.llProperties = llProperties;
        this.svEditCompany = svEditCompany;
        this.tilDescription = tilDescription;
        this.tilLegalName = tilLegalName;
        this.tilNewCreditsEachMonth = tilNewCreditsEachMonth;
        this.tilOperatingName = tilOperatingName;
        this.tilRemainingCredits = tilRemainingCredits;
        this.tilWebsite = tilWebsite;
        this.tvAssignProperty = tvAssignProperty;
    }

    /**
     * A subclass implements how a new model reaches the views.
     */
    public abstract void setCompanyData(@Nullable com.priletia.aspen.mobile.model.CompanyData companyData);

    /**
     * Returns the last stored model, or null if none was given.
     */
    @Nullable
    public com.priletia.aspen.mobile.model.CompanyData getCompanyData() {
        return mCompanyData;
    }

    @NonNull
    public static FragmentEditCompanyBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, then follows the path of the overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEditCompanyBinding inflate(LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot,
                                                     @Nullable Object component) {
        // The layout is inflated against root; when attachToRoot is true the new view is also
        // added to root.
        return ViewDataBinding.<FragmentEditCompanyBinding>inflateInternal(inflater,
                R.layout.fragment_edit_company, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentEditCompanyBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the overload below, with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEditCompanyBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable Object component) {
        // With no parent and no attaching, the view comes back detached, and no layout params are
        // taken from a parent.
        return ViewDataBinding.<FragmentEditCompanyBinding>inflateInternal(inflater,
                R.layout.fragment_edit_company, null, false, component);
    }

    public static FragmentEditCompanyBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from fragment_edit_company, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentEditCompanyBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view must be the root of the
        // fragment_edit_company layout.
        return (FragmentEditCompanyBinding) bind(component, view, R.layout.fragment_edit_company);
    }
}
