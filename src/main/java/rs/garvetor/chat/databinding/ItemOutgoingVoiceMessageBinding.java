/*
 * Declares the view fields and bound variables of the outgoing voice-message row layout, along
 * with static factories that either inflate that layout or attach to a view already inflated from
 * it. Callers get an instance from inflate or bind, then pass date, timestamp and status to the
 * abstract setters. The concrete subclass in this package implements each setter by storing the
 * value and scheduling a rebind, and the getters return the last stored value. Every factory
 * targets R.layout.item_outgoing_voice_message and uses DataBindingUtil's default component unless
 * a component is passed.
 */
package rs.garvetor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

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
import rs.garvetor.chat.ui.common.message.VoiceMessageView;

public abstract class ItemOutgoingVoiceMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnOutgoingVoiceMessageAttention;

  @NonNull
  public final Group groupFailedSending;

  @NonNull
  public final ImageView ivSendingStatus;

  @NonNull
  public final ConstraintLayout loadingProgress;

  @NonNull
  public final VoiceMessageView outgoingVoiceMessage;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvFailedSending;

  @NonNull
  public final MaterialTextView tvTime;

  @Bindable
  protected String mDate;

  @Bindable
  protected String mTimestamp;

  @Bindable
  protected MessageStatus mStatus;

  /**
   * Receives the views already located by the subclass and keeps them in final fields;
   * _localFieldCount is the number of observable fields the parent tracks.
   */
  protected ItemOutgoingVoiceMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnOutgoingVoiceMessageAttention, Group groupFailedSending, ImageView ivSendingStatus,
      ConstraintLayout loadingProgress, VoiceMessageView outgoingVoiceMessage, MaterialTextView tvDate,
      MaterialTextView tvFailedSending, MaterialTextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOutgoingVoiceMessageAttention = btnOutgoingVoiceMessageAttention;
    this.groupFailedSending = groupFailedSending;
    this.ivSendingStatus = ivSendingStatus;
    this.loadingProgress = loadingProgress;
    this.outgoingVoiceMessage = outgoingVoiceMessage;
    this.tvDate = tvDate;
    this.tvFailedSending = tvFailedSending;
    this.tvTime = tvTime;
  }

  /**
   * The subclass in this package stores the value in mDate, marks it dirty and requests a rebind;
   * getDate only returns that stored field.
   */
  public abstract void setDate(@Nullable String date);

  @Nullable
  public String getDate() {
    return mDate;
  }

  public abstract void setTimestamp(@Nullable String timestamp);

  @Nullable
  public String getTimestamp() {
    return mTimestamp;
  }

  public abstract void setStatus(@Nullable MessageStatus status);

  @Nullable
  public MessageStatus getStatus() {
    return mStatus;
  }

  @NonNull
  public static ItemOutgoingVoiceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingVoiceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with root as the parent, attaching it only when
    // attachToRoot is true, and returns the binding created for it.
    return ViewDataBinding.<ItemOutgoingVoiceMessageBinding>inflateInternal(inflater, R.layout.item_outgoing_voice_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOutgoingVoiceMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingVoiceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so layout parameters from a container are not
    // applied.
    return ViewDataBinding.<ItemOutgoingVoiceMessageBinding>inflateInternal(inflater, R.layout.item_outgoing_voice_message, null, false, component);
  }

  public static ItemOutgoingVoiceMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOutgoingVoiceMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Creates the binding for a view already inflated from this layout; the cast relies on the
    // layout id matching this type.
    return (ItemOutgoingVoiceMessageBinding)bind(component, view, R.layout.item_outgoing_voice_message);
  }
}
