/*
 * Keeps the edit-profile form and a UserData object in two-way sync. setUserData stores the object
 * and marks it dirty. executeBindings later copies its bio, company name, email, first name, last
 * name and LinkedIn URL into the text fields, and the inverse listeners copy typed text back into
 * that same object. The setters and executeBindings share state through mDirtyFlags, always read
 * and written under synchronized(this): bit 0x1 means the user data changed, and bit 0x2 means a
 * full invalidation. The constructor's call to invalidateAll makes the first pass both fill the
 * fields and attach the text watchers, while later data changes only refill the text.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

public class FragmentEditUserBindingImpl extends FragmentEditUserBinding  {

    
    
    

    

    /**
     * No included layouts, so mapBindings has no include entries to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    
    /**
     * Maps view ids to slots 7 to 19 of the bindings array; slots 0 to 6 hold the root and the six
     * text fields that carry bindings, and they are not listed here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
sViewsWithIds = new android.util.SparseIntArray();
sViewsWithIds.put(2131362832, 7);
sViewsWithIds.put(2131362546, 8);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.iv_image_edit_over, 9);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.tvRole, 10);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.tilFirstName, 11);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.tilLastName, 12);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.tilEmail, 13);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.tilPhone, 14);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.etPhone, 15);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.til_company, 16);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.til_bio, 17);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.til_linkedIn, 18);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.btnSaveChanges, 19);
    }
    
    
    /**
     * The root ScrollView is kept only so its tag can be reset; no binding expression reads it.
     */
    private final android.widget.ScrollView mboundView0;

    /**
     * mapBindings walks the view tree under root into an array of 20 slots (indices 0 to 19, the
     * highest being 19 for the save button), which the private constructor then unpacks.
     */
    public FragmentEditUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 as the local field count because no observable fields are watched, then hands each
     * slot to the matching base field; the casts must follow the base constructor's parameter
     * order, or a view lands in the wrong field or a ClassCastException is thrown.
     */
    private FragmentEditUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.priletia.aspen.mobile.views.configurations.CustomButton) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (com.priletia.aspen.mobile.views.ProfileImageView) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[10]
            );
        // Reset the tags of the bound text fields and the root to null once they are held in
        // fields.
        this.etBio.setTag(null);
        this.etCompany.setTag(null);
        this.etEmail.setTag(null);
        this.etFirstName.setTag(null);
        this.etLastName.setTag(null);
        this.etLinkedIn.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding so the binding can be found from the view later.
        setRootTag(root);
        // Sets bit 0x2 and schedules the first pass, so text and watchers are both applied once.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2 rather than ORing it in; 0x2 passes both the 0x3 text test and
     * the 0x2 watcher test in executeBindings, so a full pass redoes everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any flag is set; the field starts as all ones, so a fresh binding reports pending
     * work until its first executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 21 is recognised, the same id setUserData announces through notifyPropertyChanged;
     * any other id returns false and changes nothing. The value is cast unchecked, so a
     * non-UserData passed with id 21 throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setUserData((com.priletia.aspen.mobile.model.UserData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 under the same lock that executeBindings uses to snapshot and clear the flags,
     * so a change that races a pass is kept for the next one. Example: after the first pass the
     * flags are 0, this makes them 0x1, which refreshes the six texts but, since 0x1 & 0x2 is 0,
     * leaves the watchers alone.
     */
    @Override
    public void setUserData(@Nullable com.priletia.aspen.mobile.model.UserData UserData) {
        this.mUserData = UserData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so a field change never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Take and clear the flags together; anything set after this waits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userDataLastName = null;
        java.lang.String userDataEmail = null;
        com.priletia.aspen.mobile.model.CompanyData userDataCompany = null;
        java.lang.String userDataCompanyCompanyName = null;
        java.lang.String userDataFirstName = null;
        // mUserData is read once, so every value in this pass comes from the same object even if
        // setUserData runs meanwhile.
        com.priletia.aspen.mobile.model.UserData userData = mUserData;
        java.lang.String userDataLinkedInUrl = null;
        java.lang.String userDataBio = null;

        // 0x3 covers both a new user data object and a full invalidation.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no user data every string stays null, and each field is then given null
                // text.
                if (userData != null) {
                    // read userData.lastName
                    userDataLastName = userData.getLastName();
                    // read userData.email
                    userDataEmail = userData.getEmail();
                    // read userData.company
                    userDataCompany = userData.getCompany();
                    // read userData.firstName
                    userDataFirstName = userData.getFirstName();
                    // read userData.linkedInUrl
                    userDataLinkedInUrl = userData.getLinkedInUrl();
                    // read userData.bio
                    userDataBio = userData.getBio();
                }


                // The company name needs the nested object; a missing company leaves that field
                // null even when user data exists.
                if (userDataCompany != null) {
                    // read userData.company.companyName
                    userDataCompanyCompanyName = userDataCompany.getCompanyName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etBio, userDataBio);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCompany, userDataCompanyCompanyName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmail, userDataEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFirstName, userDataFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLastName, userDataLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLinkedIn, userDataLinkedInUrl);
        }
        // Watchers are attached only on a full invalidation, here the one from the constructor, so
        // a later setUserData does not attach them again. Edits in the company field are not
        // copied back to the model.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etBio, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etBioandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etFirstName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etFirstNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLastName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etLastNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLinkedIn, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etLinkedInandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Runs when the bio field's text changes and writes the current text into the model through
     * setBio. The model is changed in place without setting a dirty flag, so typing never triggers
     * a rebind.
     */
    private InverseBindingListener etBioandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userData.bio
            java.lang.String androidTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etBio);
            // userData
            com.priletia.aspen.mobile.model.UserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;
            // userData.bio = androidTextString



            userDataJavaLangObjectNull = (userData) != (null);
            // Typing before any user data is set changes only the view.
            if (userDataJavaLangObjectNull) {




                userData.setBio(((java.lang.String) (androidTextString)));
            }
        }
    };
    /**
     * Same write-back for the email field; mUserData is read at call time, so after setUserData
     * the edits go to the new object.
     */
    private InverseBindingListener etEmailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userData.email
            java.lang.String androidTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEmail);
            // userData
            com.priletia.aspen.mobile.model.UserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;
            // userData.email = androidTextString



            userDataJavaLangObjectNull = (userData) != (null);
            if (userDataJavaLangObjectNull) {




                userData.setEmail(((java.lang.String) (androidTextString)));
            }
        }
    };
    /**
     * Write-back for the first-name field into setFirstName.
     */
    private InverseBindingListener etFirstNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userData.firstName
            java.lang.String androidTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etFirstName);
            // userData
            com.priletia.aspen.mobile.model.UserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;
            // userData.firstName = androidTextString



            userDataJavaLangObjectNull = (userData) != (null);
            if (userDataJavaLangObjectNull) {




                userData.setFirstName(((java.lang.String) (androidTextString)));
            }
        }
    };
    /**
     * Write-back for the last-name field into setLastName.
     */
    private InverseBindingListener etLastNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userData.lastName
            java.lang.String androidTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etLastName);
            // userData
            com.priletia.aspen.mobile.model.UserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;
            // userData.lastName = androidTextString



            userDataJavaLangObjectNull = (userData) != (null);
            if (userDataJavaLangObjectNull) {




                userData.setLastName(((java.lang.String) (androidTextString)));
            }
        }
    };
    /**
     * Write-back for the LinkedIn field; the text goes to setLinkedInUrl, and the null check below
     * drops it when no user data is set.
     */
    private InverseBindingListener etLinkedInandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userData.linkedInUrl
            java.lang.String androidTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etLinkedIn);
            // userData
            com.priletia.aspen.mobile.model.UserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;
            // userData.linkedInUrl = androidTextString



            userDataJavaLangObjectNull = (userData) != (null);
            if (userDataJavaLangObjectNull) {




                userData.setLinkedInUrl(((java.lang.String) (androidTextString)));
            }
        }
    };

}
// flag mapping
//  flag 0 (0x1L): userData
//  flag 1 (0x2L): null
// flag mapping end
