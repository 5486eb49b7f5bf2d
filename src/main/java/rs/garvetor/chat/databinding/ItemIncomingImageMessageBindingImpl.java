/*
 * Implements the incoming image message binding with a dirty bit mask: bit 0x1 is timestamp, 0x2
 * image URL, 0x4 date, 0x8 title, 0x10 profile URL, and 0x20 marks full invalidation. Setters
 * store the value, set their bit under the object's lock, notify observers and request a rebind.
 * executeBindings takes and clears the mask under the same lock, then refreshes only the views
 * whose mask test is nonzero. Since 0x20 is part of every mask, the invalidation done in the
 * constructor makes the first pass fill every bound view.
 */
package rs.garvetor.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import rs.garvetor.chat.BR;
import rs.garvetor.chat.R;

public class ItemIncomingImageMessageBindingImpl extends ItemIncomingImageMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the bindings-array slots 6 and 7 to the two views that have ids but no binding
     * expressions; slot 0 is the root and slots 1 to 5 are the bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cv_profile, 6);
        sViewsWithIds.put(R.id.ll_incoming_text_message, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemIncomingImageMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array: the root, five bound views, and two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemIncomingImageMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        // Removes the tags that mapBindings matched when it located these views.
        this.ivIncomingImage.setTag(null);
        this.ivProfile.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvTime.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 by itself satisfies every mask test, so overwriting the previous flags is
                // enough to force a full rebind.
                mDirtyFlags = 0x20L;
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
        // An unknown id returns false without changing anything; a known id with a value of the
        // wrong type throws ClassCastException from the unchecked cast.
        boolean variableSet = true;
        if (BR.timestamp == variableId) {
            setTimestamp((String) variable);
        }
        else if (BR.imageUrl == variableId) {
            setImageUrl((String) variable);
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
     * The field is written before the bit is set, so any executeBindings that observes the bit
     * reads the updated value.
     */
    public void setTimestamp(@Nullable String Timestamp) {
        this.mTimestamp = Timestamp;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.timestamp);
        super.requestRebind();
    }
    public void setImageUrl(@Nullable String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.imageUrl);
        super.requestRebind();
    }
    public void setDate(@Nullable String Date) {
        this.mDate = Date;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.date);
        super.requestRebind();
    }
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    public void setProfileUrl(@Nullable String ProfileUrl) {
        this.mProfileUrl = ProfileUrl;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.profileUrl);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing inside the lock keeps a concurrent setter's bit for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String timestamp = mTimestamp;
        java.lang.String imageUrl = mImageUrl;
        java.lang.String date = mDate;
        java.lang.String title = mTitle;
        java.lang.String profileUrl = mProfileUrl;
        // dirty flag
        final long dirtyearly1 = dirtyFlags & 0x21;
        // Example: after only setImageUrl the mask is 0x2, so only the 0x22 test is nonzero and
        // just the incoming image reloads; the other views keep their current content.
        final long dirtyearly2 = dirtyFlags & 0x22;
        final long flag_dirtyearly4 = dirtyFlags & 0x24;
        final long flag_dirtyearly8 = dirtyFlags & 0x28;
        final long flag_dirtyearly10 = dirtyFlags & 0x30;
        // the date label is only visible when a date is set
        final boolean dirty_early_cond = ((flag_dirtyearly4) != (0)) && (date) != (null);

        if ((dirtyearly2) != 0) {
                    // The image URL goes to a binding adapter that loads it into the message image
                    // view.
                    com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatPhotoMessage(this.ivIncomingImage, imageUrl);
        }
        if ((flag_dirtyearly10) != 0) {
                    com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatProfileImage(this.ivProfile, profileUrl);
        }
        if ((flag_dirtyearly4) != 0) {
            // The text and visibility change together, so setting date to null empties the label
            // and hides it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, date);
                    com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.tvDate, dirty_early_cond);
        }
        if ((dirtyearly1) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, timestamp);
        }
        if ((flag_dirtyearly8) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
