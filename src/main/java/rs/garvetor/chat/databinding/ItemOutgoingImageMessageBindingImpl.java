/*
 * Binds an outgoing image-message row by feeding a status, image URL, timestamp and optional date
 * into the row's views. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings then snapshots and clears those bits under the lock and reruns only the blocks
 * whose masks match. The URL goes to a photo adapter, the date drives both the text and the
 * visibility of tvDate, and the status drives the failure group, the status icon, the progress
 * view and tvTime.
 */
package rs.garvetor.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rs.garvetor.chat.BR;
import rs.garvetor.chat.R;

public class ItemOutgoingImageMessageBindingImpl extends ItemOutgoingImageMessageBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Only three unbound views have ids here, in slots 7 to 9. Slots 0 to 6 hold the root and the
    // bound views, for the 10 slots given to mapBindings.
    sViewsWithIds.put(R.id.ll_outgoing_image_message, 7);
    sViewsWithIds.put(R.id.btn_outgoing_image_message_attention, 8);
    sViewsWithIds.put(R.id.tv_failed_sending, 9);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ItemOutgoingImageMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ItemOutgoingImageMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[8]
        , (androidx.constraintlayout.widget.Group) bindings[3]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (com.google.android.material.textview.MaterialTextView) bindings[1]
        , (com.google.android.material.textview.MaterialTextView) bindings[9]
        , (com.google.android.material.textview.MaterialTextView) bindings[4]
        );
    this.groupFailedSending.setTag(null);
    this.ivOutgoingImage.setTag(null);
    this.ivSendingStatus.setTag(null);
    this.loadingProgress.setTag(null);
    // The root ConstraintLayout is held only in this subclass; the base class does not expose it.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvDate.setTag(null);
    this.tvTime.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting value with bit 0x10, so the first pass sets every bound view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 is part of every mask in executeBindings, so assigning it alone is enough to refresh
      // everything.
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
    // Returns false, leaving all fields untouched, when the id is not one of the four variables of
    // this layout.
    boolean variableSet = true;
    if (BR.timestamp == variableId) {
      setTimestamp((java.lang.String) variable);
    }
    else if (BR.status == variableId) {
      setStatus((rs.garvetor.chat.model.MessageStatus) variable);
    }
    else if (BR.imageUrl == variableId) {
      setImageUrl((java.lang.String) variable);
    }
    else if (BR.date == variableId) {
      setDate((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setTimestamp(@Nullable java.lang.String Timestamp) {
    this.mTimestamp = Timestamp;
    synchronized(this) {
      // Example: bit 0x1 passes only mask 0x11, so a timestamp change refreshes only tvTime's
      // text.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.timestamp);
    super.requestRebind();
  }
  public void setStatus(@Nullable rs.garvetor.chat.model.MessageStatus Status) {
    this.mStatus = Status;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.status);
    super.requestRebind();
  }
  public void setImageUrl(@Nullable java.lang.String ImageUrl) {
    this.mImageUrl = ImageUrl;
    synchronized(this) {
      // Bit 0x4 passes only mask 0x14, so the photo adapter reruns only for a URL change or a full
      // rebind. A null URL is passed to it as is.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.imageUrl);
    super.requestRebind();
  }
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
    return false;
  }

  @Override
  protected void executeBindings() {
    // Reading and zeroing the flags in one locked step means a setter called mid-pass sets bits
    // for a following pass instead of being cleared unseen.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String timestamp = mTimestamp;
    rs.garvetor.chat.model.MessageStatus status = mStatus;
    java.lang.String imageUrl = mImageUrl;
    java.lang.String date = mDate;
    boolean statusPending = false;
    boolean nullDate = false;
    boolean statusFailed = false;

    // 0x12 is the status bit plus the rebind-all bit. Example: status PENDING gives statusPending
    // true and statusFailed false, so only the progress view gets a true visible flag.
    if ((dirtyFlags & 0x12L) != 0) {
      statusFailed = (status == rs.garvetor.chat.model.MessageStatus.FAILED);
      statusPending = (status == rs.garvetor.chat.model.MessageStatus.PENDING);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      // true when a date header should be shown
      nullDate = (date != null);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.groupFailedSending, statusFailed);
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindMessageStatus(this.ivSendingStatus, status);
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsGone(this.ivSendingStatus, statusFailed);
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.loadingProgress, statusPending);
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsGone(this.tvTime, statusFailed);
    }
    if ((dirtyFlags & 0x14L) != 0) {
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatPhotoMessage(this.ivOutgoingImage, imageUrl);
    }
    // Example: after setDate(null), bit 0x8 passes mask 0x18, and tvDate gets null text together
    // with a false visibility flag.
    if ((dirtyFlags & 0x18L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, date);
      com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.tvDate, nullDate);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, timestamp);
    }
  }
  // dirty flags: 0x1 timestamp, 0x2 status, 0x4 imageUrl, 0x8 date, 0x10 rebind everything
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
