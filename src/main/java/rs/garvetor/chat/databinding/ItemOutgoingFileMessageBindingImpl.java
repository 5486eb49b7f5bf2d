/*
 * Binds an outgoing file-message row by pushing a message status, file name, timestamp and
 * optional date into the row's views. Each setter stores its value, sets one bit in mDirtyFlags
 * and requests a rebind. executeBindings later reads and clears those bits under the object lock
 * and refreshes only the views whose inputs changed. The constructor resolves the view array once,
 * hands the views to the base class and marks everything dirty, so the first pass fills every
 * view.
 */
package rs.garvetor.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rs.garvetor.chat.BR;
import rs.garvetor.chat.R;

public class ItemOutgoingFileMessageBindingImpl extends ItemOutgoingFileMessageBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Views that have an id but no binding expression take array slots 7 to 12. Slots 0 to 6 hold
    // the root and the six views the constructor untags, which gives the 13 slots passed to
    // mapBindings.
    sViewsWithIds.put(R.id.ll_outgoing_file_message, 7);
    sViewsWithIds.put(R.id.iv_file_type, 8);
    sViewsWithIds.put(R.id.btn_download, 9);
    sViewsWithIds.put(R.id.btn_outgoing_voice_message_attention, 10);
    sViewsWithIds.put(R.id.tv_failed_sending, 11);
    sViewsWithIds.put(R.id.guideline, 12);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ItemOutgoingFileMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree once and fills a 13-slot array in that order. The
    // private constructor then casts each slot to the view type the base class expects.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private ItemOutgoingFileMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the number of observed local fields, which is why onFieldChange has nothing to
    // react to and returns false.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageButton) bindings[10]
        , (androidx.constraintlayout.widget.Group) bindings[3]
        , (androidx.constraintlayout.widget.Guideline) bindings[12]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (com.google.android.material.textview.MaterialTextView) bindings[1]
        , (com.google.android.material.textview.MaterialTextView) bindings[11]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]
        , (com.google.android.material.textview.MaterialTextView) bindings[4]
        );
    // Clearing these tags removes the markers used to find bound views during mapping. setRootTag
    // then links this binding to the root, so a later bind on that view can find it.
    this.groupFailedSending.setTag(null);
    this.ivSendingStatus.setTag(null);
    this.loadingProgress.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvDate.setTag(null);
    this.tvFileName.setTag(null);
    this.tvTime.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting value with the rebind-everything bit, so the first
    // executeBindings runs every block.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The value is assigned rather than OR-ed because 0x20 is part of every mask tested in
      // executeBindings, so other pending bits would add nothing.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true from any setter call or invalidateAll until the next executeBindings resets the
      // flags to 0.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // For an id this layout does not declare, returns false and changes nothing. A value of the
    // wrong type for a known id fails its cast with ClassCastException.
    boolean variableSet = true;
    if (BR.mimeType == variableId) {
      setMimeType((java.lang.String) variable);
    }
    else if (BR.timestamp == variableId) {
      setTimestamp((java.lang.String) variable);
    }
    else if (BR.status == variableId) {
      setStatus((rs.garvetor.chat.model.MessageStatus) variable);
    }
    else if (BR.filename == variableId) {
      setFilename((java.lang.String) variable);
    }
    else if (BR.date == variableId) {
      setDate((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMimeType(@Nullable java.lang.String MimeType) {
    this.mMimeType = MimeType;
  }
  public void setTimestamp(@Nullable java.lang.String Timestamp) {
    this.mTimestamp = Timestamp;
    synchronized(this) {
      // Bit 0x2 is matched only by mask 0x22, so a timestamp change re-sets just tvTime's text.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.timestamp);
    super.requestRebind();
  }
  public void setStatus(@Nullable rs.garvetor.chat.model.MessageStatus Status) {
    this.mStatus = Status;
    synchronized(this) {
      // Example: bit 0x4 passes mask 0x24 but not 0x30, 0x28 or 0x22, so the next pass updates
      // only the status-driven widgets.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.status);
    super.requestRebind();
  }
  public void setFilename(@Nullable java.lang.String Filename) {
    this.mFilename = Filename;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.filename);
    super.requestRebind();
  }
  public void setDate(@Nullable java.lang.String Date) {
    this.mDate = Date;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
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
    // The snapshot and the reset happen together under the lock. A setter that runs during this
    // pass therefore sets bits for the next pass instead of losing them.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String timestamp = mTimestamp;
    rs.garvetor.chat.model.MessageStatus status = mStatus;
    java.lang.String filename = mFilename;
    java.lang.String date = mDate;
    boolean statusPending = false;
    boolean statusFailed = false;
    boolean dateNonNull = false;

    // 0x24 combines the status bit with the rebind-all bit. A null status, or any status other
    // than PENDING or FAILED, leaves both flags false.
    if ((dirtyFlags & 0x24L) != 0) {
      statusPending = (status == rs.garvetor.chat.model.MessageStatus.PENDING);
      statusFailed = (status == rs.garvetor.chat.model.MessageStatus.FAILED);
    }
    // Example: a null date gives dateNonNull false, and tvDate then receives null text together
    // with that false visibility flag.
    if ((dirtyFlags & 0x30L) != 0) {
      dateNonNull = (date != null);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      // The FAILED result drives three calls. groupFailedSending gets it as a visible flag, while
      // ivSendingStatus and tvTime get it as a gone flag.
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.groupFailedSending, statusFailed);
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsGone(this.ivSendingStatus, statusFailed);
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindMessageStatus(this.ivSendingStatus, status);
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.loadingProgress, statusPending);
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsGone(this.tvTime, statusFailed);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, date);
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.tvDate, dateNonNull);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileName, filename);
    }
    if ((dirtyFlags & 0x22L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, timestamp);
    }
  }
  // dirty flags: 0x2 timestamp, 0x4 status, 0x8 filename, 0x10 date, 0x20 rebind everything
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
