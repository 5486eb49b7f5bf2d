/*
 * Declares the view references and bindable values of an outgoing text-message row, plus the
 * static inflate and bind entry points for item_outgoing_text_message. The constructor assigns
 * each final view field once from views its subclass passes in. Date, message, timestamp and
 * status are held in protected fields. Their setters are abstract, so a concrete subclass decides
 * how a change reaches the views, and the getters return whatever that subclass last stored.
 * Overloads without a component use DataBindingUtil's default one.
 */
package rs.garvetor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import rs.garvetor.chat.R;
import rs.garvetor.chat.model.MessageStatus;
import rs.garvetor.chat.model.SpannableText;

public abstract class ItemOutgoingTextMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnOutgoingTextMessageAttention;

  @NonNull
  public final Group groupFailedSending;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivSendingStatus;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvFailedSending;

  @NonNull
  public final MaterialTextView tvOutgoingTextMessage;

  @NonNull
  public final MaterialTextView tvTime;

  @Bindable
  protected String mDate;

  /**
   * The message is a SpannableText rather than a String, unlike the other three values.
   */
  @Bindable
  protected SpannableText mMessage;

  @Bindable
  protected String mTimestamp;

  @Bindable
  protected MessageStatus mStatus;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields the
   * subclass can track.
   */
  protected ItemOutgoingTextMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnOutgoingTextMessageAttention, Group groupFailedSending,
      Guideline guideline, ImageView ivSendingStatus, MaterialTextView tvDate,
      MaterialTextView tvFailedSending, MaterialTextView tvOutgoingTextMessage,
      MaterialTextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOutgoingTextMessageAttention = btnOutgoingTextMessageAttention;
    this.groupFailedSending = groupFailedSending;
    this.guideline = guideline;
    this.ivSendingStatus = ivSendingStatus;
    this.tvDate = tvDate;
    this.tvFailedSending = tvFailedSending;
    this.tvOutgoingTextMessage = tvOutgoingTextMessage;
    this.tvTime = tvTime;
  }

  public abstract void setDate(@Nullable String Date);

  @Nullable
  public String getDate() {
    return mDate;
  }

  /**
   * Like the other setters, this is abstract, so storing the value and scheduling a rebind both
   * depend on the subclass.
   */
  public abstract void setMessage(@Nullable SpannableText Message);

  /**
   * Returns null until a subclass setter has stored a message.
   */
  @Nullable
  public SpannableText getMessage() {
    return mMessage;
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
   * attachToRoot true adds the row to root, while false uses root only for layout parameters.
   */
  @NonNull
  public static ItemOutgoingTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemOutgoingTextMessageBinding>inflateInternal(inflater, R.layout.item_outgoing_text_message, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the row gets no parent layout parameters until it
   * is placed in a container.
   */
  @NonNull
  public static ItemOutgoingTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemOutgoingTextMessageBinding>inflateInternal(inflater, R.layout.item_outgoing_text_message, null, false, component);
  }

  /**
   * Wraps an already inflated item_outgoing_text_message view instead of inflating a new one.
   */
  public static ItemOutgoingTextMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOutgoingTextMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemOutgoingTextMessageBinding)bind(component, view, R.layout.item_outgoing_text_message);
  }
}
