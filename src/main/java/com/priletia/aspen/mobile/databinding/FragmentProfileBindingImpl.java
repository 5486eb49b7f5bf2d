/*
 * Fills five text fields and one checkbox from UserData and copies user edits back into it. A
 * dirty-flag word guarded by synchronized(this) records pending work: bit 0x1 for a new UserData
 * and bit 0x2 for a full invalidation. executeBindings takes and clears those flags and writes the
 * model's values into the views. On a full invalidation it also attaches the inverse listeners,
 * which read mUserData each time they fire and call its setters. Changes made inside UserData
 * reach the views only when setUserData or invalidateAll runs again, because no fields are
 * observed.
 */
package com.priletia.aspen.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.priletia.aspen.mobile.R;

public class FragmentProfileBindingImpl extends FragmentProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 7 to 27 go to views that are found by id but carry no binding expression. Slot 0
        // holds the root and slots 1 to 6 hold the six bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 7);
        sViewsWithIds.put(R.id.pivProfile, 8);
        sViewsWithIds.put(R.id.ivImageEdit, 9);
        sViewsWithIds.put(R.id.iv_image_edit_over, 10);
        sViewsWithIds.put(R.id.tvChangePassword, 11);
        sViewsWithIds.put(2131363122, 12);
        sViewsWithIds.put(2131363125, 13);
        sViewsWithIds.put(2131363120, 14);
        sViewsWithIds.put(2131363133, 15);
        sViewsWithIds.put(2131362316, 16);
        sViewsWithIds.put(R.id.asvAgeGroup, 17);
        sViewsWithIds.put(R.id.asvGender, 18);
        sViewsWithIds.put(R.id.til_bio, 19);
        sViewsWithIds.put(R.id.til_linkedIn, 20);
        sViewsWithIds.put(R.id.llPropertiesPart, 21);
        sViewsWithIds.put(R.id.llPropertiesContainer, 22);
        sViewsWithIds.put(R.id.fabAddNewProperty, 23);
        sViewsWithIds.put(R.id.ll_hide_contact, 24);
        sViewsWithIds.put(R.id.iv_hide_contact, 25);
        sViewsWithIds.put(2131363199, 26);
        sViewsWithIds.put(R.id.btnSave, 27);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers

    private InverseBindingListener cbHidePublicContactandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the checkbox's checked state changes, once executeBindings has attached this
        // listener, and copies the new state into hideInDirectory.
        @Override
        public void onChange() {
            // Inverse of userData.hideInDirectory
            //         is userData.setHideInDirectory((boolean) callbackArg_0)
            boolean callbackArg_0 = cbHidePublicContact.isChecked();
            com.priletia.aspen.mobile.model.UserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;

            userDataJavaLangObjectNull = (userData) != (null);
            // With no UserData set, the edit stays in the view only and is not recorded anywhere.
            // Every listener below follows the same rule.
            if (userDataJavaLangObjectNull) {

                userData.setHideInDirectory(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the bio field's text into UserData.setBio whenever the field's text watcher fires.
     */
    private InverseBindingListener etBioandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userData.bio
            //         is userData.setBio((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etBio);
            // mUserData is read at callback time, so after setUserData swaps models, edits go to
            // the new model without reattaching listeners.
            com.priletia.aspen.mobile.model.UserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;

            userDataJavaLangObjectNull = (userData) != (null);
            if (userDataJavaLangObjectNull) {

                userData.setBio(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * The email, first-name, last-name and LinkedIn listeners below repeat this pattern, each with
     * its own field and setter.
     */
    private InverseBindingListener etEmailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userData.email
            //         is userData.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEmail);
            com.priletia.aspen.mobile.model.UserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;

            userDataJavaLangObjectNull = (userData) != (null);
            if (userDataJavaLangObjectNull) {

                userData.setEmail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener etFirstNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userData.firstName
            //         is userData.setFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etFirstName);
            com.priletia.aspen.mobile.model.UserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;

            userDataJavaLangObjectNull = (userData) != (null);
            if (userDataJavaLangObjectNull) {

                userData.setFirstName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener etLastNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userData.lastName
            //         is userData.setLastName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etLastName);
            com.priletia.aspen.mobile.model.UserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;

            userDataJavaLangObjectNull = (userData) != (null);
            if (userDataJavaLangObjectNull) {

                userData.setLastName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener etLinkedInandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userData.linkedInUrl
            //         is userData.setLinkedInUrl((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etLinkedIn);
            com.priletia.aspen.mobile.model.UserData userData = mUserData;
            // userData != null
            boolean userDataJavaLangObjectNull = false;

            userDataJavaLangObjectNull = (userData) != (null);
            if (userDataJavaLangObjectNull) {

                userData.setLinkedInUrl(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Starts with all bits set, but the constructor's invalidateAll immediately replaces it with
     * 0x2.
     */
    private long mDirtyFlags = -1L;
    public FragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 28 slots cover the root at index 0, the six bound views at 1 to 6 and the id-only
        // views at 7 to 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the layout, not the field order. For instance, bindings[1] is
        // etFirstName, bindings[3] is etEmail, bindings[6] is the checkbox and bindings[16] is
        // etPhone.
        super(bindingComponent, root, 0
            , (com.priletia.aspen.mobile.views.AppSpinnerView) bindings[17]
            , (com.priletia.aspen.mobile.views.AppSpinnerView) bindings[18]
            , (com.priletia.aspen.mobile.views.configurations.CustomButton) bindings[27]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[23]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (com.priletia.aspen.mobile.views.ProfileImageView) bindings[8]
            , (android.widget.ScrollView) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[11]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[26]
            );
        // Only the root and the six bound views have their tags cleared here, before the root tag
        // is set.
        this.cbHidePublicContact.setTag(null);
        this.etBio.setTag(null);
        this.etEmail.setTag(null);
        this.etFirstName.setTag(null);
        this.etLastName.setTag(null);
        this.etLinkedIn.setTag(null);
        // The root ConstraintLayout has no public field, so this class keeps it privately.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass therefore fills the views from a null model, giving empty text and an
        // unchecked box, and attaches all listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending 0x1 bit. That is harmless because 0x2 alone
                // makes executeBindings rewrite every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 21 is accepted and routes to setUserData. Any other id returns false,
        // so the caller knows it was not handled.
        if (21 == variableId) {
            setUserData((com.priletia.aspen.mobile.model.UserData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserData(@Nullable com.priletia.aspen.mobile.model.UserData UserData) {
        this.mUserData = UserData;
        synchronized(this) {
            // OR keeps any pending 0x2 bit, so a full invalidation requested earlier still
            // reattaches listeners in the coming pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setter called during this pass sets a fresh bit for
            // the next pass rather than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String etFirstNameandroidTextUserDataFirstName = null;
        java.lang.String etLastNameandroidTextUserDataLastName = null;
        java.lang.String etLinkedInandroidTextUserDataLinkedInUrl = null;
        // Read once, outside the lock, so every value in this pass comes from this one reference.
        com.priletia.aspen.mobile.model.UserData userData = mUserData;
        java.lang.String etBioandroidTextUserDataBio = null;
        java.lang.String etEmailandroidTextUserDataEmail = null;
        // These defaults stand when userData is null, so passing null clears every bound field and
        // unchecks the box.
        boolean userDataHideInDirectory = false;

        // Mask 0x3 matches either bit. Flags 0x1 after setUserData give 0x1 & 0x3 = 0x1, and 0x2
        // after invalidateAll gives 0x2, so both cases reread the model.
        if ((dirtyFlags & 0x3L) != 0) {



                if (userData != null) {
                    // read userData.hideInDirectory
                    userDataHideInDirectory = userData.getHideInDirectory();
                    // read userData.firstName
                    etFirstNameandroidTextUserDataFirstName = userData.getFirstName();
                    // read userData.lastName
                    etLastNameandroidTextUserDataLastName = userData.getLastName();
                    // read userData.email
                    etEmailandroidTextUserDataEmail = userData.getEmail();
                    // read userData.linkedInUrl
                    etLinkedInandroidTextUserDataLinkedInUrl = userData.getLinkedInUrl();
                    // read userData.bio
                    etBioandroidTextUserDataBio = userData.getBio();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The checkbox and text adapters skip the write when the view already shows the value,
            // which avoids moving the cursor or firing listeners for no change.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbHidePublicContact, userDataHideInDirectory);
            // On passes after the first, the text watchers are already in place. Any field whose
            // text changes here fires its listener, which writes the same value back into the
            // model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etBio, etBioandroidTextUserDataBio);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmail, etEmailandroidTextUserDataEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFirstName, etFirstNameandroidTextUserDataFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLastName, etLastNameandroidTextUserDataLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLinkedIn, etLinkedInandroidTextUserDataLinkedInUrl);
        }
        // Listeners are attached only when bit 0x2 is set, that is, on the first pass or after
        // invalidateAll. setUserData alone leaves the existing listeners in place, which works
        // because they read mUserData when they fire.
        if ((dirtyFlags & 0x2L) != 0) {

            // On the first pass the values are written before this point, so that initial null
            // fill reaches no listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbHidePublicContact, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbHidePublicContactandroidCheckedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etBio, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etBioandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etFirstName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etFirstNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLastName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etLastNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLinkedIn, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etLinkedInandroidTextAttrChanged);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered (local field count 0), so
        // property changes inside UserData do not trigger a rebind.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): userData
        flag 1 (0x2L): null
    flag mapping end*/
}
