/*
 * Concrete change-password binding that maps the nine views of the layout into slots and keeps a
 * bit mask of pending work in mDirtyFlags. Setting the variable or invalidating sets bits and
 * requests a rebind. executeBindings later takes and clears the mask under the lock, pushes the
 * three password strings into the edit fields and, on a full invalidation, attaches the text
 * watchers. The watchers run the inverse listeners, which write each edited field back into the
 * bound SetPasswordData.
 */
package com.priletia.aspen.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.requests.SetPasswordData;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Dirty bits: 0x1 means the ChangePasswordData variable changed and 0x2 means full invalidation.
 * Text is pushed on either (mask 0x3); text watchers are attached only on 0x2.
 */
public class FragmentChangePasswordBindingImpl extends FragmentChangePasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * No included layouts. sViewsWithIds gives the slot of each view that is found by its id
     * rather than by tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 (the root) and slots 1 to 3 (the edit fields) are found by tag.
        sViewsWithIds.put(R.id.til_current_password, 4);
        sViewsWithIds.put(R.id.til_new_password, 5);
        sViewsWithIds.put(R.id.til_repeat_password, 6);
        sViewsWithIds.put(R.id.btn_save, 7);
        sViewsWithIds.put(R.id.tv_cancel, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables

    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the inflated tree and fills an array of 9 slots, indexes 0 to 8, by tag
     * and by the ids in sViewsWithIds.
     */
    public FragmentChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Slot indexes must match the layout: 1 to 3 are the edit fields, 4 to 6 their input layouts,
     * 7 the save button and 8 the cancel text. 0 is passed to super because no observable fields
     * are watched.
     */
    private FragmentChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomButton) bindings[7]
            , (TextInputEditText) bindings[1]
            , (TextInputEditText) bindings[2]
            , (TextInputEditText) bindings[3]
            , (TextInputLayout) bindings[4]
            , (TextInputLayout) bindings[5]
            , (TextInputLayout) bindings[6]
            , (CustomTextView) bindings[8]
            );
        // Clears the tags used to find these views during mapping. The root then gets its own tag
        // through setRootTag.
        this.etCurrentPassword.setTag(null);
        this.etNewPassword.setTag(null);
        this.etRepeatPassword.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with a full invalidation, so the first executeBindings both fills the fields and
        // attaches the watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so a pending 0x1 is replaced by 0x2. Nothing is lost, because
        // 0x2 still passes the 0x3 test that pushes the text.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero mask, 0x1 or 0x2, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR id 2 (changePasswordData) is accepted. Any other id, such as 22 for viewModel,
     * returns false and changes nothing, and an object of another type throws ClassCastException
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2: changePasswordData
        if (2 == variableId) {
            setChangePasswordData((SetPasswordData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Order: store the value, set bit 0x1 under the lock, notify listeners of property 2, then
     * request a rebind. The bit is set before the rebind so that executeBindings sees it.
     */
    public void setChangePasswordData(@Nullable SetPasswordData ChangePasswordData) {
        this.mChangePasswordData = ChangePasswordData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Returns false because no fields are observed, so changes made inside SetPasswordData itself
     * do not trigger a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared in one locked step. A setter that runs during binding
        // therefore sets new bits for the next pass instead of having them cleared.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String changePasswordDataCurrentPassword = null;
        String changePasswordDataPassword = null;
        String changePasswordDataPasswordConfirmation = null;
        SetPasswordData changePasswordData = mChangePasswordData;

        // With null data the three strings stay null and the fields get null text. Example: after
        // setChangePasswordData alone the mask is 0x1, so the text is pushed but the watchers are
        // not attached again.
        if ((dirtyFlags & 0x3L) != 0) {
                if (changePasswordData != null) {
                    // read changePasswordData.currentPassword
                    changePasswordDataCurrentPassword = changePasswordData.getCurrentPassword();
                    // read changePasswordData.password
                    changePasswordDataPassword = changePasswordData.getPassword();
                    // read changePasswordData.passwordConfirmation
                    changePasswordDataPasswordConfirmation = changePasswordData.getPasswordConfirmation();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.etCurrentPassword, changePasswordDataCurrentPassword);
            TextViewBindingAdapter.setText(this.etNewPassword, changePasswordDataPassword);
            TextViewBindingAdapter.setText(this.etRepeatPassword, changePasswordDataPasswordConfirmation);
        }
        // Watchers are attached only when 0x2 is set, which happens through invalidateAll,
        // including the call in the constructor.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etCurrentPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etCurrentPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etNewPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etNewPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etRepeatPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etRepeatPasswordandroidTextAttrChanged);
        }
    }

    // Inverse bindings: copy the field text back into the bound SetPasswordData; with none bound
    // the edit is dropped.
    private InverseBindingListener etCurrentPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current field text. Writing it into SetPasswordData sets no dirty bit in
            // this binding, so the edit does not cause the field to be rewritten.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etCurrentPassword);
            SetPasswordData changePasswordData = mChangePasswordData;

            if ((changePasswordData) != (null)) {
                changePasswordData.setCurrentPassword(((String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener etNewPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etNewPassword);
            SetPasswordData changePasswordData = mChangePasswordData;

            if ((changePasswordData) != (null)) {
                changePasswordData.setPassword(((String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener etRepeatPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etRepeatPassword);
            SetPasswordData changePasswordData = mChangePasswordData;

            if ((changePasswordData) != (null)) {
                changePasswordData.setPasswordConfirmation(((String) callbackArg_0));
            }
        }
    };
}
