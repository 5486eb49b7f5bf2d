/*
 * Concrete binding for the set-password layout that keeps three password fields and a
 * SetPasswordData object in step in both directions. The constructor maps the tree into 11 slots,
 * hands the views to the base class and calls invalidateAll. Two dirty bits steer executeBindings:
 * bit 0x1 (a new data object) and bit 0x2 (a full invalidate) both copy the object's strings into
 * the fields, and only bit 0x2 attaches the text watchers. Each watcher fires an inverse listener
 * that copies the field text back into the current object, if there is one.
 */
package com.priletia.aspen.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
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

public class FragmentSetPasswordBindingImpl extends FragmentSetPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views found by id are listed; slots 1 to 3, the three edit texts, are found by
        // their view tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.tilCurrentPassword, 4);
        sViewsWithIds.put(R.id.tilNewPassword, 5);
        sViewsWithIds.put(R.id.tilConfirmPassword, 6);
        sViewsWithIds.put(R.id.termsCheckBox, 7);
        sViewsWithIds.put(R.id.tvTerms, 8);
        sViewsWithIds.put(R.id.btnContinue, 9);
        sViewsWithIds.put(R.id.tvBackToLogin, 10);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // variables

    private long mDirtyFlags = -1L;
    public FragmentSetPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An array length of 11 gives slots 0 to 10, which matches the highest index, 10, in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSetPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor order: bindings[1] becomes etCurrentPassword,
        // bindings[2] becomes etNewPassword and bindings[3] becomes etConfirmPassword, which is
        // the reverse of their parameter order for the first and last.
        super(bindingComponent, root, 0
            , (CustomButton) bindings[9]
            , (TextInputEditText) bindings[3]
            , (TextInputEditText) bindings[1]
            , (TextInputEditText) bindings[2]
            , (AppCompatCheckBox) bindings[7]
            , (TextInputLayout) bindings[6]
            , (TextInputLayout) bindings[4]
            , (TextInputLayout) bindings[5]
            , (CustomTextView) bindings[10]
            , (CustomTextView) bindings[8]
            );
        // The edit texts were located through their tags, so the tags are cleared after capture,
        // as are the root's.
        this.etConfirmPassword.setTag(null);
        this.etCurrentPassword.setTag(null);
        this.etNewPassword.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first pass both fills the fields and attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; it replaces any pending flags rather than being
                // OR-ed with them.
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
        // Only variable id 16 is taken; any other id leaves the binding unchanged and returns
        // false.
        if (16 == variableId) {
            setSetPasswordData((SetPasswordData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the object, then flags the change, tells property-change listeners about id 16 and
     * schedules a rebind. The fields pick up the new values on the next pass and not at once.
     */
    public void setSetPasswordData(@Nullable SetPasswordData SetPasswordData) {
        this.mSetPasswordData = SetPasswordData;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 bit, so a setter call right after construction does not
            // stop the watchers from being attached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock, so a setter running during the pass sets
        // a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String setPasswordDataGetPassword = null;
        String setPasswordDataGetPasswordConfirmation = null;
        String setPasswordDataGetCurrentPassword = null;
        SetPasswordData setPasswordData = mSetPasswordData;

        // Mask 0x3 matches either bit. After setSetPasswordData alone, the flags are 0x1, 0x1 &
        // 0x3 is 1, so the strings are read and written into the fields.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null object all three strings stay null, so the three fields are set to
                // null text, in effect cleared.
                if (setPasswordData != null) {
                    // read setPasswordData.password
                    setPasswordDataGetPassword = setPasswordData.getPassword();
                    // read setPasswordData.passwordConfirmation
                    setPasswordDataGetPasswordConfirmation = setPasswordData.getPasswordConfirmation();
                    // read setPasswordData.currentPassword
                    setPasswordDataGetCurrentPassword = setPasswordData.getCurrentPassword();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.etConfirmPassword, setPasswordDataGetPasswordConfirmation);
            TextViewBindingAdapter.setText(this.etCurrentPassword, setPasswordDataGetCurrentPassword);
            TextViewBindingAdapter.setText(this.etNewPassword, setPasswordDataGetPassword);
        }
        // Watchers are attached only on a full invalidate. With flags 0x1, 0x1 & 0x2 is 0, so
        // replacing the data object reuses the listeners already in place; they read
        // mMSetPasswordData when they run and so follow the new object.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etConfirmPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, confirmPasswordTextListener);
            TextViewBindingAdapter.setTextWatcher(this.etCurrentPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, currentPasswordTextListener);
            TextViewBindingAdapter.setTextWatcher(this.etNewPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, newPasswordTextListener);
        }
    }

    // Inverse bindings: copy the field text back into the bound SetPasswordData
    private InverseBindingListener confirmPasswordTextListener = new InverseBindingListener() {
        // Runs after each text change in the confirmation field and copies its current text into
        // passwordConfirmation.
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etConfirmPassword);
            boolean setSetPasswordDataJavaLangObjectNull = false;
            SetPasswordData setSetPasswordData = mSetPasswordData;

            // If no data object is set yet, the typed text is dropped and nothing is written
            // anywhere.
            setSetPasswordDataJavaLangObjectNull = (setSetPasswordData) != (null);
            if (setSetPasswordDataJavaLangObjectNull) {
                setSetPasswordData.setPasswordConfirmation(((String) callbackArg_0));
            }
        }
    };
    /**
     * Same flow for the current password field, writing into currentPassword of whichever object
     * is set when the text changes.
     */
    private InverseBindingListener currentPasswordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etCurrentPassword);
            boolean setSetPasswordDataJavaLangObjectNull = false;
            SetPasswordData setSetPasswordData = mSetPasswordData;

            setSetPasswordDataJavaLangObjectNull = (setSetPasswordData) != (null);
            if (setSetPasswordDataJavaLangObjectNull) {
                setSetPasswordData.setCurrentPassword(((String) callbackArg_0));
            }
        }
    };
    /**
     * Same flow for the new password field, writing into password; because executeBindings only
     * sets field text, it does not read these values back.
     */
    private InverseBindingListener newPasswordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etNewPassword);
            boolean setSetPasswordDataJavaLangObjectNull = false;
            SetPasswordData setSetPasswordData = mSetPasswordData;

            setSetPasswordDataJavaLangObjectNull = (setSetPasswordData) != (null);
            if (setSetPasswordDataJavaLangObjectNull) {
                setSetPasswordData.setPassword(((String) callbackArg_0));
            }
        }
    };
}
