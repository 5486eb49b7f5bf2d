/*
 * Binds an outgoing voice-message row. The date, timestamp and status setters store their value,
 * set one bit in mDirtyFlags and request a rebind; executeBindings clears the bits and updates
 * only the views that depend on the changed values. Status drives the failure group, the status
 * icon, the loading overlay and the time view's visibility. Date drives tvDate's text and
 * visibility, and timestamp drives tvTime's text. The voice message view, the attention button and
 * the failure text are only looked up by id and receive no bound values here.
 */
package rs.garvetor.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rs.garvetor.chat.BR;
import rs.garvetor.chat.R;

public class ItemOutgoingVoiceMessageBindingImpl extends ItemOutgoingVoiceMessageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-only views take slots 6 to 8; with the root in slot 0 and the bound views in 1 to 5,
        // this makes the nine-entry array from mapBindings.
        sViewsWithIds.put(R.id.outgoing_voice_message, 6);
        sViewsWithIds.put(R.id.btn_outgoing_voice_message_attention, 7);
        sViewsWithIds.put(R.id.tv_failed_sending, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemOutgoingVoiceMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemOutgoingVoiceMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent constructor's order: slot 5 becomes loadingProgress, slot 3
        // becomes tvTime, slot 1 becomes tvDate and slot 6 is the VoiceMessageView.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[7]
            , (androidx.constraintlayout.widget.Group) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (rs.garvetor.chat.ui.common.message.VoiceMessageView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        this.groupFailedSending.setTag(null);
        this.ivSendingStatus.setTag(null);
        // loadingProgress is a bound view here, so its tag is cleared like the others; the id-only
        // views in slots 6 to 8 keep theirs.
        this.loadingProgress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The catch-all bit 0x8 is part of masks 0xa, 0xc and 0x9 tested in
                // executeBindings, so setting it alone refreshes every bound view.
                mDirtyFlags = 0x8L;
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
        // Only timestamp, status and date are accepted; any other id, such as BR.message, returns
        // false and changes nothing.
        boolean variableSet = true;
        if (BR.timestamp == variableId) {
            setTimestamp((java.lang.String) variable);
        }
        else if (BR.status == variableId) {
            setStatus((rs.garvetor.chat.model.MessageStatus) variable);
        }
        else if (BR.date == variableId) {
            setDate((java.lang.String) variable);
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
            // Setter bits here are timestamp 0x1, status 0x2 and date 0x4; each is OR-ed in, so
            // several changes made before one pass are applied together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.timestamp);
        super.requestRebind();
    }
    @Override
    public void setStatus(@Nullable rs.garvetor.chat.model.MessageStatus Status) {
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.status);
        super.requestRebind();
    }
    @Override
    public void setDate(@Nullable java.lang.String Date) {
        this.mDate = Date;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.date);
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
            // Snapshots and clears the bits in one locked step; bits set by setters during the
            // view updates stay set for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String timestamp = mTimestamp;
        rs.garvetor.chat.model.MessageStatus status = mStatus;
        java.lang.String date = mDate;
        boolean statusFailed = false;
        boolean statusPending = false;
        boolean dateNotNull = false;

        // Example: after setStatus(PENDING) the bits are 0x2. Then 0x2 & 0xa is nonzero, so
        // statusFailed is false and statusPending is true, while 0x2 & 0xc and 0x2 & 0x9 are zero,
        // so the date and time text are left untouched.
        if ((dirtyFlags & 0xaL) != 0) {
            statusFailed = (status) == (rs.garvetor.chat.model.MessageStatus.FAILED);
            statusPending = (status) == (rs.garvetor.chat.model.MessageStatus.PENDING);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            dateNotNull = (date) != (null);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // statusFailed goes to the failure group and, through bindNsChatIsGone, to the status
            // icon and the time view; statusPending goes only to the loading overlay. A null
            // status makes both false.
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.groupFailedSending, statusFailed);
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsGone(this.ivSendingStatus, statusFailed);
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindMessageStatus(this.ivSendingStatus, status);
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.loadingProgress, statusPending);
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsGone(this.tvTime, statusFailed);
        }
        if ((dirtyFlags & 0xcL) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, date);
                com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.tvDate, dateNotNull);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The time text changes only on the timestamp bit or the catch-all, not on a status
            // change.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, timestamp);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): timestamp
        flag 1 (0x2L): status
        flag 2 (0x4L): date
        flag 3 (0x8L): null
    flag mapping end*/
}
