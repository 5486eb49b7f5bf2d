/*
 * Implements the incoming file message binding by recording changed variables as bits in
 * mDirtyFlags and pushing only the affected values into the views when executeBindings runs. Each
 * setter stores its value, sets its bit under the object's lock, notifies property observers and
 * requests a rebind. executeBindings takes and clears the mask under the same lock, then tests one
 * mask per view group. Bit 0x80 stands for a full invalidation and is part of every mask, so after
 * construction every bound view receives its value.
 */
package rs.garvetor.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import rs.garvetor.chat.BR;
import rs.garvetor.chat.R;

public class ItemIncomingFileMessageBindingImpl extends ItemIncomingFileMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the bindings-array slot for each view that has an id but no binding expression; slot 0
     * is the root and slots 1 to 6 are the views with expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cv_profile, 7);
        sViewsWithIds.put(R.id.ll_incoming_file_message, 8);
        sViewsWithIds.put(R.id.btn_download, 9);
        sViewsWithIds.put(R.id.guideline, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemIncomingFileMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array: the root at 0, six bound views at 1 to 6, and four
        // id-only views at 7 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemIncomingFileMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        // Removes the tags that mapBindings used to find these views, so they no longer carry a
        // data binding tag.
        this.ivFileType.setTag(null);
        this.ivProfile.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvFileName.setTag(null);
        this.tvTime.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view even if no setter
        // is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x80 alone passes every mask test in
                // executeBindings.
                mDirtyFlags = 0x80L;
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
        // The casts are unchecked, so a value of the wrong type for a known id throws
        // ClassCastException; an unknown id returns false so the caller knows the variable does
        // not belong here.
        boolean variableSet = true;
        if (BR.mimeType == variableId) {
            setMimeType((String) variable);
        }
        else if (BR.timestamp == variableId) {
            setTimestamp((String) variable);
        }
        else if (BR.status == variableId) {
            setStatus((rs.garvetor.chat.model.MessageStatus) variable);
        }
        else if (BR.filename == variableId) {
            setFilename((String) variable);
        }
        else if (BR.date == variableId) {
            setDate((String) variable);
        }
        else if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (BR.profileUrl == variableId) {
            setProfileUrl((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores the field before setting its bit under the lock, so a rebind that sees
     * the bit also reads the new value.
     */
    public void setMimeType(@Nullable String MimeType) {
        this.mMimeType = MimeType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mimeType);
        super.requestRebind();
    }
    public void setTimestamp(@Nullable String Timestamp) {
        this.mTimestamp = Timestamp;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.timestamp);
        super.requestRebind();
    }
    @Override
    public void setStatus(@Nullable rs.garvetor.chat.model.MessageStatus Status) {
        this.mStatus = Status;
    }
    public void setFilename(@Nullable String Filename) {
        this.mFilename = Filename;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.filename);
        super.requestRebind();
    }
    public void setDate(@Nullable String Date) {
        this.mDate = Date;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.date);
        super.requestRebind();
    }
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    public void setProfileUrl(@Nullable String ProfileUrl) {
        this.mProfileUrl = ProfileUrl;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.profileUrl);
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
            // Copying and clearing inside the lock means a setter that runs during binding sets a
            // fresh bit for the next pass, and that change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mimeType = mMimeType;
        java.lang.String timestamp = mTimestamp;
        java.lang.String filename = mFilename;
        java.lang.String date = mDate;
        java.lang.String title = mTitle;
        java.lang.String profileUrl = mProfileUrl;
        // dirty flag
        final long dirtyearly1 = dirtyFlags & 0x81;
        // Example: after setDate and setTitle the mask is 0x30, so only the 0x90 and 0xa0 tests
        // are nonzero and just tvDate and tvTitle update; after invalidateAll the mask is 0x80 and
        // every test passes.
        final long dirtyearly2 = dirtyFlags & 0x82;
        final long flag_dirtyearly8 = dirtyFlags & 0x88;
        final long flag_dirtyearly10 = dirtyFlags & 0x90;
        final long flag_dirtyearly20 = dirtyFlags & 0xa0;
        final long flag_dirtyearly40 = dirtyFlags & 0xc0;
        // the date label is only visible when a date is set
        final boolean dirty_early_cond = ((flag_dirtyearly10) != (0)) && (date) != (null);

        // The MIME type goes to a binding adapter that sets the file type image.
        if ((dirtyearly1) != 0) {
                    com.apparranger.ui.common.NsChatBindingAdaptersKt.bindAudioPlaybackButtonImage(this.ivFileType, mimeType);
        }
        if ((flag_dirtyearly40) != 0) {
                    com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatProfileImage(this.ivProfile, profileUrl);
        }
        if ((flag_dirtyearly10) != 0) {
            // Text and visibility are set in the same pass, so a null date both clears the label
            // and hides it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, date);
                    com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.tvDate, dirty_early_cond);
        }
        if ((flag_dirtyearly8) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileName, filename);
        }
        if ((dirtyearly2) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, timestamp);
        }
        if ((flag_dirtyearly20) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
