/*
 * Keeps six text fields of the create-amenity form and an AmenityData object in step, in both
 * directions. executeBindings copies the amenity's capacity, name, room number, time limit,
 * description and special notes into the edit fields. Six InverseBindingListener objects,
 * installed as text watchers, write each edit back through the matching setter. A long bit mask
 * records what is pending. Bit 0x1 comes from setAmenity and refreshes only the text. Bit 0x2
 * comes from invalidateAll and also installs the watchers. Setters only flip bits and request a
 * rebind; executeBindings later takes and clears the bits under the object's lock.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.AmenityData;

public class FragmentCreateAmenityBindingImpl extends FragmentCreateAmenityBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array so mapBindings can find views that have an id
     * but no binding expression. These cover slots 7 to 27. Slot 0 is the root and slots 1 to 6
     * are the six bound edit fields, as the casts in the private constructor show.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362197, 7);
        sViewsWithIds.put(2131362524, 8);
        sViewsWithIds.put(2131363111, 9);
        sViewsWithIds.put(2131362002, 10);
        sViewsWithIds.put(2131362003, 11);
        sViewsWithIds.put(R.id.til_amenity_room_number, 12);
        sViewsWithIds.put(R.id.til_amenity_capacity, 13);
        sViewsWithIds.put(R.id.til_amenity_time_limit, 14);
        sViewsWithIds.put(2131362133, 15);
        sViewsWithIds.put(2131362137, 16);
        sViewsWithIds.put(2131362139, 17);
        sViewsWithIds.put(2131362134, 18);
        sViewsWithIds.put(2131362853, 19);
        sViewsWithIds.put(2131362852, 20);
        sViewsWithIds.put(2131361980, 21);
        sViewsWithIds.put(2131362196, 22);
        sViewsWithIds.put(2131362159, 23);
        sViewsWithIds.put(rs.garvetor.chat.R.id.tv_title, 24);
        sViewsWithIds.put(2131362442, 25);
        sViewsWithIds.put(2131362198, 26);
        sViewsWithIds.put(2131362177, 27);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener etAmenityCapacityandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into amenity.capacity
            String capacityText = TextViewBindingAdapter.getTextString(etAmenityCapacity);
            // Reads mAmenity once into a local so that the null check and the setter act on the
            // same object even if setAmenity replaces it meanwhile.
            AmenityData amenity = mAmenity;
            // With no amenity bound, the typed text stays only in the view. The next rebind
            // replaces it with the bound amenity's capacity, or with null.
            if (amenity != null) {
                amenity.setCapacity(capacityText);
            }
        }
    };
    /**
     * The remaining listeners repeat the capacity pattern, each tied to one edit field and one
     * setter. A new two-way field needs both a listener like these and a setTextWatcher call in
     * executeBindings, or its edits never reach the model.
     */
    private InverseBindingListener etAmenityNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into amenity.amenityName
            String nameText = TextViewBindingAdapter.getTextString(etAmenityName);
            AmenityData amenity = mAmenity;
            if (amenity != null) {
                amenity.setAmenityName(nameText);
            }
        }
    };
    private InverseBindingListener etAmenityRoomNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into amenity.roomNumber
            String roomNumberText = TextViewBindingAdapter.getTextString(etAmenityRoomNumber);
            AmenityData amenity = mAmenity;
            if (amenity != null) {
                amenity.setRoomNumber(roomNumberText);
            }
        }
    };
    private InverseBindingListener etAmenityTimeLimitandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into amenity.timeLimit
            String timeLimitText = TextViewBindingAdapter.getTextString(etAmenityTimeLimit);
            AmenityData amenity = mAmenity;
            if (amenity != null) {
                amenity.setTimeLimit(timeLimitText);
            }
        }
    };
    private InverseBindingListener etDescriptionandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into amenity.description
            String descriptionText = TextViewBindingAdapter.getTextString(etDescription);
            AmenityData amenity = mAmenity;
            if (amenity != null) {
                amenity.setDescription(descriptionText);
            }
        }
    };
    private InverseBindingListener etSpecialNotesandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into amenity.specialNotes
            String specialNotesText = TextViewBindingAdapter.getTextString(etSpecialNotes);
            AmenityData amenity = mAmenity;
            if (amenity != null) {
                amenity.setSpecialNotes(specialNotesText);
            }
        }
    };

    /**
     * mapBindings walks the root view and fills an array of 28 slots, indices 0 to 27. The highest
     * index read in the private constructor is 27, so the size must stay at least 28.
     */
    public FragmentCreateAmenityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 as the local field count because this binding registers no observable fields (see
     * onFieldChange). It then casts each array slot to the type of the matching base-constructor
     * parameter; a view of the wrong type at a slot throws ClassCastException here.
     */
    private FragmentCreateAmenityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.priletia.aspen.mobile.views.EditHoursOfOperationView) bindings[21]
            , (com.priletia.aspen.mobile.views.AppSpinnerView) bindings[10]
            , (com.priletia.aspen.mobile.views.AppSpinnerView) bindings[11]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[15]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[18]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[16]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[17]
            , (android.widget.FrameLayout) bindings[23]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[27]
            , (com.priletia.aspen.mobile.views.configurations.CustomButton) bindings[22]
            , (android.widget.LinearLayout) bindings[7]
            , (com.priletia.aspen.mobile.views.configurations.CustomButton) bindings[26]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.RadioButton) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[24]
            );
        // Clears the view tags on the bound edit fields and the root. The data binding layout uses
        // these tags to mark views for mapBindings, and they are no longer needed once the
        // references are held in fields.
        this.etAmenityCapacity.setTag(null);
        this.etAmenityName.setTag(null);
        this.etAmenityRoomNumber.setTag(null);
        this.etAmenityTimeLimit.setTag(null);
        this.etDescription.setTag(null);
        this.etSpecialNotes.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil lookups on that root return
        // this instance.
        setRootTag(root);
        // Replaces the initial all-ones mask with 0x2 and schedules the first pass. That pass
        // fills the text, from null while no amenity is set, and attaches all six watchers.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so a pending 0x1 bit is discarded. Nothing is lost, because 0x2
     * also passes the 0x3 test in executeBindings and so refreshes all six fields.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (1 == variableId) {
            setAmenity((com.priletia.aspen.mobile.model.AmenityData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAmenity(@Nullable AmenityData Amenity) {
        this.mAmenity = Amenity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String amenitySpecialNotesGet = null;
        java.lang.String amenityRoomNumberGet = null;
        java.lang.String amenityAmenityNameGet = null;
        java.lang.String amenityCapacityGet = null;
        // Reads mAmenity once so that all six values come from the same object, even if setAmenity
        // runs mid-pass.
        com.priletia.aspen.mobile.model.AmenityData amenity = mAmenity;
        java.lang.String amenityDescriptionGet = null;
        java.lang.String amenityTimeLimitGet = null;

        // Either bit triggers the reads: 0x1 after setAmenity, 0x2 after invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null amenity, all six strings stay null and are written to the views as
                // null.
                if (amenity != null) {
                    // read amenity.specialNotes
                    amenitySpecialNotesGet = amenity.getSpecialNotes();
                    // read amenity.roomNumber
                    amenityRoomNumberGet = amenity.getRoomNumber();
                    // read amenity.amenityName
                    amenityAmenityNameGet = amenity.getAmenityName();
                    // read amenity.capacity
                    amenityCapacityGet = amenity.getCapacity();
                    // read amenity.description
                    amenityDescriptionGet = amenity.getDescription();
                    // read amenity.timeLimit
                    amenityTimeLimitGet = amenity.getTimeLimit();
                }
        }
        // TextViewBindingAdapter.setText leaves a field alone when its text already matches.
        // Rewriting a value that a listener just stored therefore does not reset the field while
        // the user types.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAmenityCapacity, amenityCapacityGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAmenityName, amenityAmenityNameGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAmenityRoomNumber, amenityRoomNumberGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAmenityTimeLimit, amenityTimeLimitGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etDescription, amenityDescriptionGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSpecialNotes, amenitySpecialNotesGet);
        }
        // Only invalidateAll sets 0x2, so setAmenity alone never reattaches the watchers. They
        // still follow a new amenity, because each listener reads mAmenity at the moment the text
        // changes.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etAmenityCapacity, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etAmenityCapacityandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etAmenityName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etAmenityNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etAmenityRoomNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etAmenityRoomNumberandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etAmenityTimeLimit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etAmenityTimeLimitandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etDescription, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etDescriptionandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSpecialNotes, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etSpecialNotesandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): amenity
        flag 1 (0x2L): null
    flag mapping end*/
}
