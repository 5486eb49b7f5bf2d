/*
 * Connects a login layout to a LoginData object in both directions. executeBindings copies the
 * object's email and password into the two text fields, and the two InverseBindingListener fields
 * copy edits in those fields back through the object's setters. setLoginData and invalidateAll set
 * bits in mDirtyFlags under the object's lock and request a rebind. executeBindings later takes
 * and clears those bits and uses them to decide which views to update. The text watchers that
 * drive the listeners are attached only on a full invalidation, which the constructor triggers.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentLoginBindingImpl extends FragmentLoginBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the 13-entry bindings array, and the ids here fill slots 3 to
        // 12. Slots 0 to 2 are the root and the two edit fields, which are not in this table; the
        // constructor clears their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362630, 3);
        sViewsWithIds.put(2131363374, 4);
        sViewsWithIds.put(2131363120, 5);
        sViewsWithIds.put(2131363132, 6);
        sViewsWithIds.put(2131363211, 7);
        sViewsWithIds.put(2131362080, 8);
        sViewsWithIds.put(2131362097, 9);
        sViewsWithIds.put(2131362113, 10);
        sViewsWithIds.put(2131363252, 11);
        sViewsWithIds.put(2131362629, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etEmailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when etEmail's text changes: reads the current text as a String and stores it into
        // the bound LoginData.
        @Override
        public void onChange() {
            // Inverse of loginData.email
            //         is loginData.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEmail);
            // localize variables for thread safety
            // loginData
            com.priletia.aspen.mobile.model.requests.LoginData loginData = mLoginData;
            // loginData != null
            boolean loginDataJavaLangObjectNull = false;



            // With no LoginData bound, the edit is dropped and not stored anywhere.
            loginDataJavaLangObjectNull = (loginData) != (null);
            if (loginDataJavaLangObjectNull) {




                loginData.setEmail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Follows the same path as the email listener, but for etPassword and setPassword.
     */
    private androidx.databinding.InverseBindingListener etPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginData.password
            //         is loginData.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            // localize variables for thread safety
            com.priletia.aspen.mobile.model.requests.LoginData loginData = mLoginData;

            if ((loginData) != null) {

                loginData.setPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves 13 slots, one per view the layout tracks, and mapBindings fills them before the
        // private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that this binding watches no observable fields, which matches
        // onFieldChange always returning false. Each slot cast here must line up with the base
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (com.priletia.aspen.mobile.views.configurations.CustomButton) bindings[8]
            , (com.priletia.aspen.mobile.views.configurations.CustomButton) bindings[9]
            , (com.priletia.aspen.mobile.views.configurations.CustomButton) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[7]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[11]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[4]
            );
        this.etEmail.setTag(null);
        this.etPassword.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit, so the first executeBindings both fills the fields and
        // attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: a pending 0x1 bit adds nothing, since 0x2 alone passes
                // both checks in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, meaning a rebind was requested but executeBindings has
            // not yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is handled; any other id returns false and changes nothing. A value
        // of another type makes the cast throw.
        if (9 == variableId) {
            setLoginData((com.priletia.aspen.mobile.model.requests.LoginData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginData(@Nullable com.priletia.aspen.mobile.model.requests.LoginData LoginData) {
        this.mLoginData = LoginData;
        synchronized(this) {
            // Sets only bit 0x1, so the next pass rewrites the field texts but does not reattach
            // the watchers.
            mDirtyFlags |= 0x1L;
        }
        // Reports the change under the same id 9 that setVariable accepts, then schedules a
        // rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a setter running at the same time sets
            // a bit that survives to the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // loginData.password
        java.lang.String loginDataPassword = null;
        // loginData
        com.priletia.aspen.mobile.model.requests.LoginData loginData = mLoginData;
        // loginData != null
        boolean loginDataJavaLangObjectNull = false;
        // loginData.email
        java.lang.String loginDataEmail = null;

        // True for either a new loginData (0x1) or a full invalidation (0x2). With a null
        // loginData both strings stay null, so both fields are set to null text.
        if ((dirtyFlags & 0x3L) != 0) {
            loginDataJavaLangObjectNull = (loginData) != (null);
            if (loginDataJavaLangObjectNull) {


                loginDataPassword = loginData.getPassword();
                loginDataEmail = loginData.getEmail();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmail, loginDataEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, loginDataPassword);
        }
        // Example: right after construction the flags are 0x2, so texts and watchers are both set.
        // After setLoginData alone they are 0x1, so this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginData
        flag 1 (0x2L): null
    flag mapping end*/
}
