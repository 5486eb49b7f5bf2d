/*
 * Binds the chat-session layout. It finds the root FrameLayout and the ChatView in the inflated
 * tree and passes the ChatView to the parent binding's constructor. It also keeps a
 * ChatSessionViewModel variable. invalidateAll sets a dirty flag and requests a rebind, and
 * executeBindings clears that flag. No view reads any variable, so a rebind changes nothing on
 * screen.
 */
package com.priletia.aspen.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priletia.aspen.mobile.R;

import rs.garvetor.chat.ui.chat.ChatSessionViewModel;
import rs.garvetor.chat.ui.view.ChatView;

public class FragmentChatSessionBindingImpl extends FragmentChatSessionBinding {

    /**
     * There are no included layouts, so mapBindings builds no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, slot 1 the chat view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_view, 1);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentChatSessionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a two-slot array; the size must be one
        // more than the highest slot index, which is 1 here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentChatSessionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields nothing observable is tracked, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0
            , (ChatView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so binding lookups on that view return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is assigned, not ORed, because 0x2 is the only flag this binding uses.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings for later instead of running it here.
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
        // Any other id leaves the result false, so generic callers learn the variable was not
        // taken; a value of another type fails the cast with ClassCastException.
        boolean variableSet = true;
        // 15: sdkViewModel
        if (15 == variableId) {
            setSdkViewModel((ChatSessionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: no view of this layout reads it.
     */
    public void setSdkViewModel(@Nullable ChatSessionViewModel SdkViewModel) {
        // No dirty flag is set and no rebind is requested.
        this.mSdkViewModel = SdkViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A pass only clears the flags, which makes hasPendingBindings return false until the
            // next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
