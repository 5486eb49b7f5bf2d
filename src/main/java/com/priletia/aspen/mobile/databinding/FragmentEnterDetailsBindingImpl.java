/*
 * Keeps the enter-details form and an UpdateUserData object in two-way sync for three fields:
 * email, first name and last name. setUserData stores the object and sets dirty bit 0x1.
 * executeBindings copies the three values into their text fields, and on a full invalidation (bit
 * 0x2) it attaches watchers whose listeners copy typed text back into the object. The phone field,
 * spinners and photo views are only exposed as references, with no values bound. mDirtyFlags is
 * shared between the setters and executeBindings under synchronized(this), and the constructor's
 * invalidateAll triggers the first full pass.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

public class FragmentEnterDetailsBindingImpl extends FragmentEnterDetailsBinding  {

    
    
    

    

    /**
     * No included layouts are resolved for this form.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    
    /**
     * Slots 4 to 15 are found by view id; slots 0 to 3 hold the root and the three bound text
     * fields.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
sViewsWithIds = new android.util.SparseIntArray();
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.photo_part, 4);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.profilePhoto, 5);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.uploadPhotoButton, 6);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.tilFirstName, 7);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.tilLastName, 8);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.tilEmail, 9);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.tilPhone, 10);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.etPhone, 11);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.asv_gender, 12);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.asv_age_group, 13);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.btnContinue, 14);
sViewsWithIds.put(com.priletia.aspen.mobile.R.id.tvBackToLogin, 15);
    }
    
    
    /**
     * Kept only so its tag can be reset after mapping.
     */
    private final android.widget.ScrollView mboundView0;

    /**
     * 16 slots, indices 0 to 15, the highest being 15 for the back-to-login text.
     */
    public FragmentEnterDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * Local field count 0 means nothing is observed; the casts must follow the base constructor's
     * order, or a view goes to the wrong field or a ClassCastException is thrown.
     */
    private FragmentEnterDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.priletia.aspen.mobile.views.AppSpinnerView) bindings[13]
            , (com.priletia.aspen.mobile.views.AppSpinnerView) bindings[12]
            , (com.priletia.aspen.mobile.views.configurations.CustomButton) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[15]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[6]
            );
        // Only the three bound fields and the root have their tags reset to null.
        this.etEmail.setTag(null);
        this.etFirstName.setTag(null);
        this.etLastName.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root to this binding so it can be found from the view later.
        setRootTag(root);
        // Bit 0x2 makes the first pass set both text and watchers.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2, which satisfies both the 0x3 and the 0x2 tests in
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports pending work until a pass clears the flags; the all-ones start value keeps this true
     * before the first pass.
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
     * Id 21 is the one setUserData passes to notifyPropertyChanged; other ids return false. The
     * cast is unchecked, so a wrong type for id 21 throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setUserData((com.priletia.aspen.mobile.model.requests.UpdateUserData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 under the lock executeBindings uses to clear the flags, so a racing change is
     * not lost. Example: with flags at 0 after the first pass, this gives 0x1, which rewrites the
     * three texts, while 0x1 & 0x2 is 0, so the watchers are not attached again.
     */
    @Override
    public void setUserData(@Nullable com.priletia.aspen.mobile.model.requests.UpdateUserData UserData) {
        this.mUserData = UserData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * Nothing is observed, so field changes never force a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear in one locked step; later changes wait for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the three values come from one object.
        com.priletia.aspen.mobile.model.requests.UpdateUserData userData = mUserData;
        java.lang.String userDataEmail = null;
        java.lang.String userDataFirstName = null;
        java.lang.String userDataLastName = null;

        // Either a new object or a full invalidation refreshes the texts.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null object leaves all three strings null, so each field is given null text.
                if (userData != null) {
                    // read userData.email
                    userDataEmail = userData.getEmail();
                    // read userData.firstName
                    userDataFirstName = userData.getFirstName();
                    // read userData.lastName
                    userDataLastName = userData.getLastName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmail, userDataEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFirstName, userDataFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLastName, userDataLastName);
        }
        // Watchers are attached only when bit 0x2 is set, so repeated setUserData calls never add
        // them again.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etFirstName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etFirstNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLastName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etLastNameandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Copies the email field's current text into the model; the change is made in place with no
     * dirty flag, so no rebind follows.
     */
    private InverseBindingListener etEmailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userData.email
            java.lang.String androidTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEmail);
            // userData
            com.priletia.aspen.mobile.model.requests.UpdateUserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;
            // userData.email = androidTextString



            userDataJavaLangObjectNull = (userData) != (null);
            // Edits made before any data is set stay in the view only.
            if (userDataJavaLangObjectNull) {




                userData.setEmail(((java.lang.String) (androidTextString)));
            }
        }
    };
    /**
     * Same write-back for the first-name field, reading mUserData at call time so that edits reach
     * the latest object.
     */
    private InverseBindingListener etFirstNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userData.firstName
            java.lang.String androidTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etFirstName);
            // userData
            com.priletia.aspen.mobile.model.requests.UpdateUserData userData = mUserData;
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
            com.priletia.aspen.mobile.model.requests.UpdateUserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;
            // userData.lastName = androidTextString



            userDataJavaLangObjectNull = (userData) != (null);
            if (userDataJavaLangObjectNull) {




                userData.setLastName(((java.lang.String) (androidTextString)));
            }
        }
    };

}
// flag mapping
//  flag 0 (0x1L): userData
//  flag 1 (0x2L): null
// flag mapping end
