/*
 * Connects the reset-password layout to a ResetPasswordData holder in both directions.
 * setResetPasswordData stores the holder, marks it dirty and requests a rebind. executeBindings
 * then reads the token, password and confirmation from the holder and pushes them into the three
 * edit fields. Three InverseBindingListener fields are attached as text watchers during a full
 * pass. They run on each edit and write the text back through the holder's setters. Dirty flags
 * are read and written under the binding's monitor, while view work happens outside it.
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
import com.priletia.aspen.mobile.model.requests.ResetPasswordData;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Dirty bits: 0x1 means the ResetPasswordData variable changed and 0x2 means full invalidation.
 * Text is pushed on either (mask 0x3); text watchers are attached only on 0x2.
 */
public class FragmentResetPasswordBindingImpl extends FragmentResetPasswordBinding  {

    /**
     * There are no included layouts, so mapBindings builds no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 (the root) and slots 1 to 3 (the edit fields) are found by tag.
        sViewsWithIds.put(R.id.til_token, 4);
        sViewsWithIds.put(R.id.til_password, 5);
        sViewsWithIds.put(R.id.til_confirm_password, 6);
        sViewsWithIds.put(R.id.btn_confirm, 7);
        sViewsWithIds.put(R.id.ll_resend, 8);
        sViewsWithIds.put(R.id.tv_logout, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables

    private long mDirtyFlags = -1L;
    public FragmentResetPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has ten slots because the highest index used is 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentResetPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the parent's parameter order: 7 is btnConfirm, 3 is etConfirmPassword, 2 is
        // etPassword and 1 is etToken. A swapped index would give a field the wrong view or fail
        // the cast.
        super(bindingComponent, root, 0
            , (CustomButton) bindings[7]
            , (TextInputEditText) bindings[3]
            , (TextInputEditText) bindings[2]
            , (TextInputEditText) bindings[1]
            , (LinearLayout) bindings[8]
            , (TextInputLayout) bindings[6]
            , (TextInputLayout) bindings[5]
            , (TextInputLayout) bindings[4]
            , (CustomTextView) bindings[9]
            );
        this.etConfirmPassword.setTag(null);
        this.etPassword.setTag(null);
        this.etToken.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The 0x2 flag set by this call makes the first pass both fill the fields and attach the
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is assigned, not ORed, so a pending 0x1 is absorbed; nothing is lost
                // because 0x2 alone also passes the 0x3 text mask.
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
        // Other ids return false; a value of another type fails the cast with ClassCastException.
        boolean variableSet = true;
        // 14: resetPasswordData
        if (14 == variableId) {
            setResetPasswordData((ResetPasswordData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setResetPasswordData(@Nullable ResetPasswordData ResetPasswordData) {
        // The holder is stored before the flag is raised, so a pass that sees 0x1 reads this
        // holder.
        this.mResetPasswordData = ResetPasswordData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change callbacks registered on this binding that the bound data changed.
        notifyPropertyChanged(14);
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
            // Snapshot and clear happen under the lock, so a setter call during the pass sets its
            // bit again and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All three values stay null when no holder is bound, so pushing them empties the fields.
        String resetPasswordDataToken = null;
        String resetPasswordDataPassword = null;
        String resetPasswordDataPasswordConfirmation = null;
        ResetPasswordData resetPasswordData = mResetPasswordData;

        // For example, after setResetPasswordData alone the flags are 0x1. Since 0x1 & 0x3 is
        // nonzero the text is pushed, while 0x1 & 0x2 is zero, so the watchers stay as they are.
        if ((dirtyFlags & 0x3L) != 0) {
                if (resetPasswordData != null) {
                    // read resetPasswordData.token
                    resetPasswordDataToken = resetPasswordData.getToken();
                    // read resetPasswordData.password
                    resetPasswordDataPassword = resetPasswordData.getPassword();
                    // read resetPasswordData.passwordConfirmation
                    resetPasswordDataPasswordConfirmation = resetPasswordData.getPasswordConfirmation();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // setText skips a field that already shows the same characters, so a value that came
            // from the field's own edit neither moves the cursor nor fires the watcher again.
            TextViewBindingAdapter.setText(this.etToken, resetPasswordDataToken);
            TextViewBindingAdapter.setText(this.etPassword, resetPasswordDataPassword);
            TextViewBindingAdapter.setText(this.etConfirmPassword, resetPasswordDataPasswordConfirmation);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // setTextWatcher removes the watcher it added before, so a later full invalidation
            // does not stack a second one.
            TextViewBindingAdapter.setTextWatcher(this.etToken, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etTokenandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etConfirmPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etConfirmPasswordandroidTextAttrChanged);
        }
    }

    // Inverse bindings: copy the field text back into the bound ResetPasswordData; with none bound
    // the edit is dropped.
    private InverseBindingListener etTokenandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etToken);
            // The holder is read when the edit happens, so the text goes to whichever holder is
            // bound at that moment.
            ResetPasswordData resetPasswordData = mResetPasswordData;

            if ((resetPasswordData) != (null)) {
                // No dirty bit is set here, so the write-back schedules no binding pass of its
                // own.
                resetPasswordData.setToken(((String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etPassword);
            ResetPasswordData resetPasswordData = mResetPasswordData;

            if ((resetPasswordData) != (null)) {
                resetPasswordData.setPassword(((String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener etConfirmPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etConfirmPassword);
            ResetPasswordData resetPasswordData = mResetPasswordData;

            if ((resetPasswordData) != (null)) {
                resetPasswordData.setPasswordConfirmation(((String) callbackArg_0));
            }
        }
    };
}
