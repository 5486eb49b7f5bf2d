/*
 * Declares the view references and bindable values of an outgoing image-message row, plus the
 * static entry points that inflate or bind it. Every view field is final and is set once by the
 * constructor from views a subclass has already resolved. The four values live in protected fields
 * that subclass setters write and the public getters read back. Each inflate and bind overload
 * ends in ViewDataBinding with the item_outgoing_image_message layout, using the default component
 * unless one is passed in.
 */
package rs.garvetor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import rs.garvetor.chat.R;
import rs.garvetor.chat.model.MessageStatus;

public abstract class ItemOutgoingImageMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnOutgoingImageMessageAttention;

  @NonNull
  public final Group groupFailedSending;

  @NonNull
  public final ImageView ivOutgoingImage;

  @NonNull
  public final ImageView ivSendingStatus;

  @NonNull
  public final LinearLayout llOutgoingImageMessage;

  @NonNull
  public final ConstraintLayout loadingProgress;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvFailedSending;

  @NonNull
  public final MaterialTextView tvTime;

  /**
   * Each bindable field stays null until its setter runs, and its getter returns that null
   * unchanged.
   */
  @Bindable
  protected String mDate;

  @Bindable
  protected String mImageUrl;

  @Bindable
  protected String mTimestamp;

  @Bindable
  protected MessageStatus mStatus;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the image subclass
   * passes 0.
   */
  protected ItemOutgoingImageMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnOutgoingImageMessageAttention, Group groupFailedSending,
      ImageView ivOutgoingImage, ImageView ivSendingStatus, LinearLayout llOutgoingImageMessage,
      ConstraintLayout loadingProgress, MaterialTextView tvDate, MaterialTextView tvFailedSending,
      MaterialTextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOutgoingImageMessageAttention = btnOutgoingImageMessageAttention;
    this.groupFailedSending = groupFailedSending;
    this.ivOutgoingImage = ivOutgoingImage;
    this.ivSendingStatus = ivSendingStatus;
    this.llOutgoingImageMessage = llOutgoingImageMessage;
    this.loadingProgress = loadingProgress;
    this.tvDate = tvDate;
    this.tvFailedSending = tvFailedSending;
    this.tvTime = tvTime;
  }

  /**
   * The subclass implementation stores the value, sets that value's dirty bit and requests a
   * rebind, so a plain field write would not refresh the row.
   */
  public abstract void setDate(@Nullable String Date);

  @Nullable
  public String getDate() {
    return mDate;
  }

  public abstract void setImageUrl(@Nullable String ImageUrl);

  @Nullable
  public String getImageUrl() {
    return mImageUrl;
  }

  public abstract void setTimestamp(@Nullable String Timestamp);

  @Nullable
  public String getTimestamp() {
    return mTimestamp;
  }

  public abstract void setStatus(@Nullable MessageStatus Status);

  @Nullable
  public MessageStatus getStatus() {
    return mStatus;
  }

  /**
   * With attachToRoot true the new row is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static ItemOutgoingImageMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingImageMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemOutgoingImageMessageBinding>inflateInternal(inflater, R.layout.item_outgoing_image_message, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the row's root gets no parent layout
   * parameters until it is added to a container.
   */
  @NonNull
  public static ItemOutgoingImageMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingImageMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemOutgoingImageMessageBinding>inflateInternal(inflater, R.layout.item_outgoing_image_message, null, false, component);
  }

  /**
   * Wraps views already inflated from item_outgoing_image_message instead of inflating new ones.
   */
  public static ItemOutgoingImageMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOutgoingImageMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemOutgoingImageMessageBinding)bind(component, view, R.layout.item_outgoing_image_message);
  }
}
