/*
 * Keeps the incoming voice row in step with its four values through a dirty bit mask. Setters
 * store the value, set one bit, notify property observers and request a rebind, and
 * executeBindings writes only the views whose bits are set. Bit 0x10 stands for all views and is
 * part of every tested mask. The constructor maps the views, clears their tags and calls
 * invalidateAll, so the first pass writes all of them. The voice message view is mapped but never
 * written here.
 */
package rs.garvetor.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.apparranger.ui.common.NsChatBindingAdaptersKt;

import rs.garvetor.chat.BR;
import rs.garvetor.chat.R;

public class ItemIncomingVoiceMessageBindingImpl extends ItemIncomingVoiceMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Unbound views get slots 5, 6 and 7 by id; slots 0 to 4 hold the root and the views
        // written in executeBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_profile, 5);
        sViewsWithIds.put(R.id.ll_incoming_text_message, 6);
        sViewsWithIds.put(R.id.incoming_voice_message, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemIncomingVoiceMessageBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots, indices 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemIncomingVoiceMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (rs.garvetor.chat.ui.common.message.VoiceMessageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        // Tags are cleared on the root layout and the four bound views after mapping.
        this.ivProfile.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvTime.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones mask with 0x10 before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x10 drops any single bits, which loses nothing because 0x10 passes
                // every mask in executeBindings.
                mDirtyFlags = 0x10L;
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
        // Unknown ids, including message, return false, since this row has no message variable; a
        // wrong value type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.timestamp == variableId) {
            setTimestamp((java.lang.String) variable);
        }
        else if (BR.date == variableId) {
            setDate((java.lang.String) variable);
        }
        else if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BR.profileUrl == variableId) {
            setProfileUrl((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTimestamp(@Nullable java.lang.String Timestamp) {
        this.mTimestamp = Timestamp;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.timestamp);
        super.requestRebind();
    }
    /**
     * The bits differ from the text row: date is 0x2 here, not 0x4, so masks cannot be copied
     * between the two classes.
     */
    @Override
    public void setDate(@Nullable java.lang.String Date) {
        this.mDate = Date;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.date);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setProfileUrl(@Nullable java.lang.String ProfileUrl) {
        this.mProfileUrl = ProfileUrl;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.profileUrl);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable local fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a set that lands during the view writes
        // re-marks its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String timestamp = mTimestamp;
        java.lang.String date = mDate;
        java.lang.String title = mTitle;
        java.lang.String profileUrl = mProfileUrl;
        boolean dateNonNull = false;

        // Example: setDate(null) sets 0x2; 0x2 & 0x12 is nonzero, dateNonNull stays false, tvDate
        // gets null text and bindNsChatIsVisible receives false.
        if ((dirtyFlags & 0x12L) != 0) {


                if (date != null) {
                    // read date != null
                    dateNonNull = true;
                }
        }

        // Timestamp changes (0x1) touch only tvTime.
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, timestamp);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, date);
            NsChatBindingAdaptersKt.bindNsChatIsVisible(this.tvDate, dateNonNull);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
        // ivProfile follows profileUrl alone, under mask 0x18.
        if ((dirtyFlags & 0x18L) != 0) {

            NsChatBindingAdaptersKt.bindNsChatProfileImage(this.ivProfile, profileUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): timestamp
        flag 1 (0x2L): date
        flag 2 (0x4L): title
        flag 3 (0x8L): profileUrl
        flag 4 (0x10L): null
    flag mapping end*/
}
