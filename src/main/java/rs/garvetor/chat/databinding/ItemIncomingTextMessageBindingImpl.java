/*
 * Keeps the incoming text row in step with its five values through a dirty bit mask. Each setter
 * stores the value, sets its own bit, notifies property observers and asks for a rebind, and
 * executeBindings later writes only the views whose bits are set. Bit 0x20 means all views, and
 * every mask tested in executeBindings includes it. The constructor maps the views, clears their
 * tags and calls invalidateAll, so the first pass writes every view, even with null values. Every
 * method that reads or changes mDirtyFlags does so under the object's lock.
 */
package rs.garvetor.chat.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.apparranger.ui.common.NsChatBindingAdaptersKt;

import rs.garvetor.chat.BR;
import rs.garvetor.chat.R;

public class ItemIncomingTextMessageBindingImpl extends ItemIncomingTextMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_profile, 6);
        sViewsWithIds.put(R.id.ll_incoming_text_message, 7);
        sViewsWithIds.put(R.id.guideline, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemIncomingTextMessageBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count, indices 0 through 8, matching the highest slot used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemIncomingTextMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        // Tags on the bound views are cleared once they have been mapped to slots.
        this.ivProfile.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvMessage.setTag(null);
        this.tvTime.setTag(null);
        this.tvTitle.setTag(null);
        // Records this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: any single bits already set are replaced, which loses
                // nothing because 0x20 alone passes every test in executeBindings.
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
        // Dispatches by BR id; an unknown id returns false and changes nothing, and a value of the
        // wrong type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (BR.timestamp == variableId) {
            setTimestamp((java.lang.String) variable);
        }
        else if (BR.message == variableId) {
            setMessage((rs.garvetor.chat.model.SpannableText) variable);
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

    /**
     * Example: setTimestamp("10:42") sets bit 0x1, so the next executeBindings finds 0x1 & 0x21
     * nonzero and updates only tvTime.
     */
    @Override
    public void setTimestamp(@Nullable java.lang.String Timestamp) {
        this.mTimestamp = Timestamp;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.timestamp);
        super.requestRebind();
    }
    @Override
    public void setMessage(@Nullable rs.garvetor.chat.model.SpannableText Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.message);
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
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setProfileUrl(@Nullable java.lang.String ProfileUrl) {
        this.mProfileUrl = ProfileUrl;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.profileUrl);
        super.requestRebind();
    }

    /**
     * Always false: the binding registers no observable local fields, since the constructor passes
     * a count of 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and reset under the lock, so a setter running after this point marks
        // its bit again and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String timestamp = mTimestamp;
        rs.garvetor.chat.model.SpannableText message = mMessage;
        java.lang.String date = mDate;
        java.lang.String title = mTitle;
        java.lang.String profileUrl = mProfileUrl;
        SpannableString messageGetText = null;
        boolean messageTextNonNull = false;
        boolean dateNonNull = false;

        // Example: after only setMessage, dirtyFlags is 0x2; 0x2 & 0x22 is nonzero so the text is
        // read, while 0x2 & 0x24 is 0 and the date steps are skipped.
        if ((dirtyFlags & 0x22L) != 0) {


                // A null message leaves messageGetText null, so tvMessage is cleared and false
                // goes to bindNsChatIsSpannable.
                if (message != null) {
                    // read message.text
                    messageGetText = message.getText();
                }


                // read message.text != null
                messageTextNonNull = (messageGetText) != (null);
        }
        if ((dirtyFlags & 0x24L) != 0) {


                if (date != null) {
                    // read date != null
                    dateNonNull = true;
                }
        }

        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, timestamp);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, messageGetText);
            // bindNsChatIsSpannable receives whether the message text is non-null, computed above
            // from the same snapshot.
            NsChatBindingAdaptersKt.bindNsChatIsSpannable(this.tvMessage, messageTextNonNull);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, date);
            // The date text and its non-null flag always change together, because both steps use
            // mask 0x24.
            NsChatBindingAdaptersKt.bindNsChatIsVisible(this.tvDate, dateNonNull);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // ivProfile depends only on profileUrl, so title or date changes never reach this
            // call.
            NsChatBindingAdaptersKt.bindNsChatProfileImage(this.ivProfile, profileUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): timestamp
        flag 1 (0x2L): message
        flag 2 (0x4L): date
        flag 3 (0x8L): title
        flag 4 (0x10L): profileUrl
        flag 5 (0x20L): null
    flag mapping end*/
}
