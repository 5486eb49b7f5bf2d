/*
 * Concrete binding for the service request details layout: its constructor maps the inflated tree
 * into a 40-slot array and casts each slot into the base class fields. A static table links view
 * ids to the slots they fill. A synchronized dirty-flag word tracks pending work. invalidateAll
 * sets the flag and asks for a rebind, and executeBindings clears it. The userData variable is
 * only stored; executeBindings writes nothing to the views, so they keep whatever the layout and
 * the fragment give them.
 */
package com.priletia.aspen.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.requests.UpdateUserData;
import com.priletia.aspen.mobile.views.AppSpinnerView;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.github.chrisbanes.photoview.PhotoView;

public class FragmentServiceRequestDetailsBindingImpl extends FragmentServiceRequestDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are declared, so mapBindings gets a null includes table.
        sIncludes = null;
        // Each put pairs a view id with the index of the bindings array that view fills;
        // mapBindings looks up every id it meets in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362600, 2);
        sViewsWithIds.put(2131363261, 3);
        sViewsWithIds.put(2131363268, 4);
        sViewsWithIds.put(2131363197, 5);
        sViewsWithIds.put(2131363194, 6);
        sViewsWithIds.put(2131363203, 7);
        sViewsWithIds.put(2131363249, 8);
        sViewsWithIds.put(2131362530, 9);
        sViewsWithIds.put(2131363269, 10);
        sViewsWithIds.put(2131362553, 11);
        sViewsWithIds.put(2131363266, 12);
        sViewsWithIds.put(2131362536, 13);
        sViewsWithIds.put(2131363263, 14);
        sViewsWithIds.put(2131362863, 15);
        sViewsWithIds.put(2131362569, 16);
        // Keys can be given as resource constants or as literal ids; either way only the value (a
        // slot index from 2 to 39) matters to mapBindings.
        sViewsWithIds.put(R.id.tv_repeat_request, 17);
        sViewsWithIds.put(2131362865, 18);
        sViewsWithIds.put(2131362532, 19);
        sViewsWithIds.put(2131363270, 20);
        sViewsWithIds.put(2131362868, 21);
        sViewsWithIds.put(2131362571, 22);
        sViewsWithIds.put(2131363271, 23);
        sViewsWithIds.put(2131362983, 24);
        sViewsWithIds.put(2131363265, 25);
        sViewsWithIds.put(2131363217, 26);
        sViewsWithIds.put(2131362570, 27);
        sViewsWithIds.put(2131363180, 28);
        sViewsWithIds.put(2131362984, 29);
        sViewsWithIds.put(2131363179, 30);
        sViewsWithIds.put(2131362062, 31);
        sViewsWithIds.put(2131363192, 32);
        sViewsWithIds.put(2131362889, 33);
        sViewsWithIds.put(2131362601, 34);
        sViewsWithIds.put(2131362298, 35);
        sViewsWithIds.put(2131362428, 36);
        sViewsWithIds.put(2131362380, 37);
        sViewsWithIds.put(2131362383, 38);
        sViewsWithIds.put(2131362178, 39);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    // variables

    private long mDirtyFlags = -1L;
    /**
     * The 40 passed to mapBindings is the array length, so valid slots are 0 to 39. Slot 0 is the
     * root and slot 1 is the main screen, and neither appears in sViewsWithIds.
     */
    public FragmentServiceRequestDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private FragmentServiceRequestDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false. Each cast picks a slot for the matching base
        // constructor parameter. For example bindings[31] becomes btnAssignToMe and bindings[1]
        // becomes mainScreen.
        super(bindingComponent, root, 0
            , (CustomButton) bindings[31]
            , (ImageView) bindings[39]
            , (EditText) bindings[35]
            , (FrameLayout) bindings[37]
            , (PhotoView) bindings[38]
            , (ImageView) bindings[36]
            , (ImageView) bindings[9]
            , (ImageView) bindings[19]
            , (ImageView) bindings[13]
            , (ImageView) bindings[11]
            , (ImageView) bindings[16]
            , (ImageView) bindings[27]
            , (ImageView) bindings[22]
            , (View) bindings[2]
            , (FrameLayout) bindings[34]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[21]
            , (RecyclerView) bindings[33]
            , (AppSpinnerView) bindings[24]
            , (AppSpinnerView) bindings[29]
            , (CustomTextView) bindings[30]
            , (CustomTextView) bindings[28]
            , (CustomTextView) bindings[32]
            , (CustomTextView) bindings[6]
            , (CustomTextView) bindings[5]
            , (CustomTextView) bindings[7]
            , (CustomTextView) bindings[26]
            , (CustomTextView) bindings[8]
            , (CustomTextView) bindings[17]
            , (CustomTextView) bindings[3]
            , (CustomTextView) bindings[14]
            , (CustomTextView) bindings[25]
            , (CustomTextView) bindings[12]
            , (CustomTextView) bindings[4]
            , (CustomTextView) bindings[10]
            , (CustomTextView) bindings[20]
            , (CustomTextView) bindings[23]);
        // Slot 1 is found through its view tag rather than its id, so the tag is cleared once the
        // view has been captured.
        this.mainScreen.setTag(null);
        // Slot 0 is the outermost view of the layout, kept privately here and not exposed as a
        // public field.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the root view to this binding so that later bind calls on the same root can find
        // it.
        setRootTag(root);
        // Marks the binding dirty right away so that the first frame schedules a pass of
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag word is touched from setter threads and the binding pass, so every read and
        // write of it locks on this.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next frame give one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the initial -1 and the 0x2 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 21 is recognized. For any other id nothing is stored and false is
        // returned so the caller knows the variable does not belong to this layout.
        if (21 == variableId) {
            setUserData((UpdateUserData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value for getUserData only; it sets no dirty bit and requests no rebind, so no
     * view changes because of this call.
     */
    public void setUserData(@Nullable UpdateUserData UserData) {
        this.mUserData = UserData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist here, so a change notification never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
