/*
 * Binds an outgoing text-message row. The timestamp, status, message and date setters store their
 * value in a field of the parent binding type, set one bit in mDirtyFlags and request a rebind.
 * executeBindings later reads and clears those bits and updates only the views that depend on the
 * changed values. The constructor resolves the row's views from the inflated root through
 * mapBindings and sViewsWithIds, then calls invalidateAll so the first pass refreshes every view.
 * Reads and writes of mDirtyFlags are guarded by synchronizing on the binding, while the view
 * updates run outside the lock.
 */
package rs.garvetor.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rs.garvetor.chat.BR;
import rs.garvetor.chat.R;

public class ItemOutgoingTextMessageBindingImpl extends ItemOutgoingTextMessageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that carry an id but no bound expression go into binding slots 6 to 8; the root
        // and the bound views fill slots 0 to 5, giving the nine slots passed to mapBindings
        // below.
        sViewsWithIds.put(R.id.btn_outgoing_text_message_attention, 6);
        sViewsWithIds.put(R.id.tv_failed_sending, 7);
        sViewsWithIds.put(R.id.guideline, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemOutgoingTextMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns a nine-entry array indexed by slot, which the
        // private constructor below unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemOutgoingTextMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts must match the parent constructor's parameter order, because
        // each slot is handed to the parent field at the same position.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            );
        // Clears the tag each bound view carried so that mapBindings could locate it.
        this.groupFailedSending.setTag(null);
        this.ivSendingStatus.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvOutgoingTextMessage.setTag(null);
        this.tvTime.setTag(null);
        // Registers this binding on the root view so that a later lookup or bind call on the same
        // view finds this instance.
        setRootTag(root);
        // Sets the catch-all bit and requests the first pass, so every view is refreshed once even
        // if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 belongs to no variable but is part of every mask tested in
                // executeBindings (0x12, 0x14, 0x18, 0x11), so setting it alone runs all four
                // update blocks; plain assignment is enough because every block runs anyway.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the catch-all 0x10, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches a BR variable id to the matching typed setter; a value of the wrong type
        // throws ClassCastException at the cast, and an unknown id changes nothing and returns
        // false.
        boolean variableSet = true;
        if (BR.timestamp == variableId) {
            setTimestamp((java.lang.String) variable);
        }
        else if (BR.status == variableId) {
            setStatus((rs.garvetor.chat.model.MessageStatus) variable);
        }
        else if (BR.message == variableId) {
            setMessage((rs.garvetor.chat.model.SpannableText) variable);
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
        // The value is stored before its bit is set, and executeBindings clears bits before
        // reading fields, so a value written during a pass is picked up either in that pass or,
        // with its bit still set, in the next one.
        this.mTimestamp = Timestamp;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of BR.timestamp, then schedules a pass; the status, message and date
        // setters follow the same steps with bits 0x2, 0x4 and 0x8.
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
    public void setMessage(@Nullable rs.garvetor.chat.model.SpannableText Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    @Override
    public void setDate(@Nullable java.lang.String Date) {
        this.mDate = Date;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.date);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the parent was given a local field count of 0), so no
        // field change can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshots and clears the bits in one locked step, so setters running during this
            // pass set fresh bits for a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String timestamp = mTimestamp;
        rs.garvetor.chat.model.MessageStatus status = mStatus;
        rs.garvetor.chat.model.SpannableText message = mMessage;
        java.lang.String date = mDate;
        android.text.SpannableString messageText = null;
        boolean statusFailed = false;
        boolean messageTextNotNull = false;
        boolean dateNotNull = false;

        // Each mask pairs one variable's bit with the catch-all 0x10. For example, after
        // setStatus(FAILED) the bits are 0x2: 0x2 & 0x12 is nonzero, so statusFailed becomes true,
        // while 0x2 & 0x14 and 0x2 & 0x18 are zero, so the message and date work is skipped.
        if ((dirtyFlags & 0x12L) != 0) {
            statusFailed = (status) == (rs.garvetor.chat.model.MessageStatus.FAILED);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // A null SpannableText leaves messageText null, so messageTextNotNull is false and the
            // text view is given null.
            if (message != null) {
                messageText = message.getText();
            }
            messageTextNotNull = (messageText) != (null);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            dateNotNull = (date) != (null);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // One comparison drives three views: statusFailed goes to bindNsChatIsVisible for the
            // failure group and to bindNsChatIsGone for the status icon and the time view. A null
            // status compares unequal to FAILED and yields false.
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.groupFailedSending, statusFailed);
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindMessageStatus(this.ivSendingStatus, status);
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsGone(this.ivSendingStatus, statusFailed);
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsGone(this.tvTime, statusFailed);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, date);
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.tvDate, dateNotNull);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOutgoingTextMessage, messageText);
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsSpannable(this.tvOutgoingTextMessage, messageTextNotNull);
        }
        // Only the timestamp bit or the catch-all reaches this block, so a status change that
        // alters tvTime's visibility above does not rewrite its text.
        if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, timestamp);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): timestamp
        flag 1 (0x2L): status
        flag 2 (0x4L): message
        flag 3 (0x8L): date
        flag 4 (0x10L): null
    flag mapping end*/
}
