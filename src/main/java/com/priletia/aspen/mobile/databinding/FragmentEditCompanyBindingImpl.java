/*
 * Binds a company-editing form to a CompanyData object in both directions, using the AndroidX data
 * binding library. setCompanyData stores the object, marks it dirty and schedules a rebind;
 * executeBindings then copies its fields into a checkbox and six text fields. On a full rebind it
 * also attaches inverse listeners, which write each user edit back into the same CompanyData.
 * State shared between these paths is the mCompanyData reference and the mDirtyFlags bit set,
 * guarded by synchronized(this).
 */
package com.priletia.aspen.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for the edit-company layout: the superclass holds the view references and
 * mCompanyData, while this class decides when and how values move between them.
 */
public class FragmentEditCompanyBindingImpl extends FragmentEditCompanyBinding  {

    /**
     * Null because the layout has no included sub-layouts that mapBindings would need to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to fixed slots in the bindings array. These views carry ids but no binding
     * expressions, so mapBindings finds them by id rather than by layout tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 8 to 21 are assigned here, for example btnSave to 21 and civ_profile to 8. Slots 0
        // to 7 are filled from layout tags, so every index from 0 to 21 is covered.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.civ_profile, 8);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.iv_image_edit, 9);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.iv_image_edit_over, 10);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.ll_do_add, 11);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.ll_do_add_1, 12);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.ll_do_add_1_1, 13);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.ll_do_add_2, 14);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.ll_edit, 15);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.ll_ll_do_edit_1, 16);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.til_remaining_credits, 17);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.til_new_credits_each_month, 18);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.tv_hide_public_warning, 19);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.ll_ll, 20);
        sViewsWithIds.put(com.priletia.aspen.mobile.R.id.btnSave, 21);
    }

    /**
     * These text fields have binding expressions but no id, so they are reachable only through
     * these fields, at slots 2, 3, 4, 6 and 7.
     */
    @Nullable
    private final com.google.android.material.textfield.TextInputEditText mboundView2;
    @Nullable
    private final com.google.android.material.textfield.TextInputEditText mboundView3;
    @Nullable
    private final com.google.android.material.textfield.TextInputEditText mboundView4;
    @Nullable
    private final com.google.android.material.textfield.TextInputEditText mboundView6;
    @Nullable
    private final com.google.android.material.textfield.TextInputEditText mboundView7;
    /**
     * Bit 0x1 means companyData was replaced and bit 0x2 means a full rebind was requested. It
     * starts as -1, so every bit is set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentEditCompanyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 22 slots, one for each index from 0 to 21 that the private constructor reads
        // back.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentEditCompanyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the index mapBindings used for that view: index 0 is the root
        // ScrollView, 1 is the checkbox and 5 is the bio field. The 0 means this binding registers
        // no observable fields of its own.
        super(bindingComponent, root, 0
            , (com.priletia.aspen.mobile.views.AppSpinnerView) bindings[14]
            , (com.priletia.aspen.mobile.views.configurations.CustomButton) bindings[21]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ScrollView) bindings[0]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[19]
            );
        // Clears the tags the layout used to locate bound views, once mapBindings has read them,
        // so the views' tag slot is free for other use.
        this.cbHidePublicContact.setTag(null);
        this.etBio.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.google.android.material.textfield.TextInputEditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (com.google.android.material.textfield.TextInputEditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.google.android.material.textfield.TextInputEditText) bindings[7];
        this.mboundView7.setTag(null);
        this.svEditCompany.setTag(null);
        // Links the root view to this binding so the view can later be mapped back to it.
        setRootTag(root);
        // Schedules the first executeBindings with bit 0x2, which both fills the views and
        // attaches the write-back listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which drops a pending 0x1 bit. This loses nothing,
                // because executeBindings tests 0x1 and 0x2 together under the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        // Defers the work: executeBindings runs later through the library's scheduling, not inside
        // this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means some change has not reached the views yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id other than 3, so the caller can tell the variable does
        // not belong to this layout.
        boolean variableSet = true;
        // 3 is the companyData variable id
        if (3 == variableId) {
            setCompanyData((com.priletia.aspen.mobile.model.CompanyData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCompanyData(@Nullable com.priletia.aspen.mobile.model.CompanyData CompanyData) {
        // The field is written before the dirty bit is set. An executeBindings pass that clears
        // the bit therefore always reads this object or a newer one.
        this.mCompanyData = CompanyData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 3 changed, before the views themselves are
        // refreshed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so no field change ever
        // triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in a single locked step. A setter that runs after this sets
        // its bit again and schedules another pass, so no change is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean companyDataHidden = false;
        com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;
        java.lang.String companyDataOperatingName = null;
        java.lang.String companyDataDescription = null;
        java.lang.String javalangIntegerCompanyDataCreditsJavalangString = null;
        java.lang.String companyDataLegalName = null;
        java.lang.String javalangIntegerCompanyDataCreditsEachYearJavalangString = null;
        java.lang.Integer javalangIntegerCompanyDataCreditsEachYear = null;
        java.lang.Boolean companyDataHidden1 = null;
        java.lang.Integer companyDataCredits = null;
        java.lang.String companyDataWebsite = null;

        // The 0x3 mask fires for a new companyData (0x1) and for a full rebind (0x2), so values
        // are re-read in both cases.
        if ((dirtyFlags & 0x3L) != 0) {



                // When companyData is null, every local stays null. safeUnbox then turns the null
                // hidden flag into false, leaving the checkbox unchecked.
                if (companyData != null) {
                    // read companyData.creditsEachYear
                    javalangIntegerCompanyDataCreditsEachYear = companyData.getCreditsEachYear();
                    // read companyData.operatingName
                    companyDataOperatingName = companyData.getOperatingName();
                    // read companyData.description
                    companyDataDescription = companyData.getDescription();
                    // read companyData.website
                    companyDataWebsite = companyData.getWebsite();
                    // read companyData.hidden
                    companyDataHidden1 = companyData.getHidden();
                    // read companyData.credits
                    companyDataCredits = companyData.getCredits();
                    // read companyData.legalName
                    companyDataLegalName = companyData.getLegalName();
                }


                // read (companyData.creditsEachYear) + ("")
                javalangIntegerCompanyDataCreditsEachYearJavalangString = (javalangIntegerCompanyDataCreditsEachYear) + ("");
                // read safeUnbox(companyData.hidden)
                companyDataHidden = androidx.databinding.ViewDataBinding.safeUnbox(companyDataHidden1);
                // read (companyData.credits) + ("")
                javalangIntegerCompanyDataCreditsJavalangString = (companyDataCredits) + ("");
        }
        // Pushes the values into the views. For example, credits 250 becomes the text "250" in
        // mboundView6, and hidden false unchecks the box.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbHidePublicContact, companyDataHidden);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etBio, companyDataDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, companyDataOperatingName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, companyDataLegalName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, companyDataWebsite);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, javalangIntegerCompanyDataCreditsJavalangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, javalangIntegerCompanyDataCreditsEachYearJavalangString);
        }
        // Listeners are installed only on a full rebind (0x2), not on every setCompanyData call.
        // Each field therefore keeps one watcher instead of gaining another on each new company.
        if ((dirtyFlags & 0x2L) != 0) {

            // The nulls mean the only callback is the inverse listener, which is what moves user
            // input back into companyData.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbHidePublicContact, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbHidePublicContactandroidCheckedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etBio, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etBioandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView7, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView7androidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    private androidx.databinding.InverseBindingListener cbHidePublicContactandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the checkbox state changes and copies the checked state into
        // companyData.hidden.
        @Override
        public void onChange() {
            // Inverse of companyData.hidden
            //         is companyData.setHidden((boolean) callbackArg_0)
            boolean callbackArg_0 = cbHidePublicContact.isChecked();
            // localize variables for thread safety
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;



            // The reference was read once into a local, so the null check and the setter act on
            // the same object. With no company set, the edit stays only in the view.
            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                companyData.setHidden(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Runs on each text change in etBio and stores the current text as companyData.description.
     */
    private androidx.databinding.InverseBindingListener etBioandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyData.description
            //         is companyData.setDescription((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etBio);
            // localize variables for thread safety
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;



            // A null companyData drops the edit, because there is no object to write into yet.
            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                companyData.setDescription(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes the operating-name field (slot 2) back into companyData.operatingName on each text
     * change.
     */
    private androidx.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyData.operatingName
            //         is companyData.setOperatingName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;



            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                companyData.setOperatingName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes the legal-name field (slot 3) back into companyData.legalName on each text change.
     */
    private androidx.databinding.InverseBindingListener mboundView3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyData.legalName
            //         is companyData.setLegalName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;



            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                companyData.setLegalName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes the website field (slot 4) back into companyData.website on each text change.
     */
    private androidx.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyData.website
            //         is companyData.setWebsite((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;



            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                companyData.setWebsite(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Turns the credits field's text (slot 6) back into an integer for companyData.credits.
     */
    private androidx.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyData.credits
            //         is companyData.setCredits(parse(callbackArg_0, companyData.getCredits()))
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // localize variables for thread safety
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;



            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                // The current credits, or 0 when null via safeUnbox, is the fallback used when the
                // text does not parse. Typing "12" stores 12, while text that does not parse
                // leaves the value unchanged.
                companyData.setCredits(FragmentEditCompanyBindingImpl.parse(callbackArg_0, androidx.databinding.ViewDataBinding.safeUnbox(companyData.getCredits())));
            }
        }
    };
    /**
     * Same as the credits listener, but for slot 7 and companyData.creditsEachYear. These are the
     * values shown as text by the last setText in executeBindings.
     */
    private androidx.databinding.InverseBindingListener mboundView7androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyData.creditsEachYear
            //         is companyData.setCreditsEachYear(parse(callbackArg_0, companyData.getCreditsEachYear()))
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView7);
            // localize variables for thread safety
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;



            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                // The fallback is the current creditsEachYear, or 0 when null, so entering "3"
                // stores 3 and text that does not parse keeps the previous number.
                companyData.setCreditsEachYear(FragmentEditCompanyBindingImpl.parse(callbackArg_0, androidx.databinding.ViewDataBinding.safeUnbox(companyData.getCreditsEachYear())));
            }
        }
    };
}
