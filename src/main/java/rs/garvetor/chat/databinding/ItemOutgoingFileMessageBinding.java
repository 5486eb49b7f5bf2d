/*
 * Describes the outgoing file message row for Android data binding, built on the
 * item_outgoing_file_message layout. The constructor stores twelve located child views, and five
 * @Bindable fields hold the date, file name, MIME type, timestamp and MessageStatus. Setters are
 * abstract, so how each value reaches the views is left to a subclass; getters only return the
 * stored field. The static inflate and bind methods create or wrap the layout and return this
 * binding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import rs.garvetor.chat.R;
import rs.garvetor.chat.model.MessageStatus;

public abstract class ItemOutgoingFileMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageButton btnOutgoingVoiceMessageAttention;

  /**
   * groupFailedSending is a ConstraintLayout Group, which sets visibility for its referenced views
   * together; loadingProgress is a whole ConstraintLayout rather than a single progress widget.
   */
  @NonNull
  public final Group groupFailedSending;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivFileType;

  @NonNull
  public final ImageView ivSendingStatus;

  @NonNull
  public final LinearLayout llOutgoingFileMessage;

  @NonNull
  public final ConstraintLayout loadingProgress;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvFailedSending;

  @NonNull
  public final MaterialTextView tvFileName;

  @NonNull
  public final MaterialTextView tvTime;

  /**
   * All five values start as null and change only through the subclass setters.
   */
  @Bindable
  protected String mDate;

  @Bindable
  protected String mFilename;

  @Bindable
  protected String mMimeType;

  @Bindable
  protected String mTimestamp;

  /**
   * The status is a MessageStatus object rather than a String, the only non-String value in this
   * binding.
   */
  @Bindable
  protected MessageStatus mStatus;

  /**
   * Subclasses must pass the twelve views in this order; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected ItemOutgoingFileMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnDownload, ImageButton btnOutgoingVoiceMessageAttention,
      Group groupFailedSending, Guideline guideline, ImageView ivFileType, ImageView ivSendingStatus,
      LinearLayout llOutgoingFileMessage, ConstraintLayout loadingProgress, MaterialTextView tvDate,
      MaterialTextView tvFailedSending, MaterialTextView tvFileName, MaterialTextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDownload = btnDownload;
    this.btnOutgoingVoiceMessageAttention = btnOutgoingVoiceMessageAttention;
    this.groupFailedSending = groupFailedSending;
    this.guideline = guideline;
    this.ivFileType = ivFileType;
    this.ivSendingStatus = ivSendingStatus;
    this.llOutgoingFileMessage = llOutgoingFileMessage;
    this.loadingProgress = loadingProgress;
    this.tvDate = tvDate;
    this.tvFailedSending = tvFailedSending;
    this.tvFileName = tvFileName;
    this.tvTime = tvTime;
  }

  public abstract void setDate(@Nullable String date);

  @Nullable
  public String getDate() {
    return mDate;
  }

  public abstract void setFilename(@Nullable String filename);

  @Nullable
  public String getFilename() {
    return mFilename;
  }

  public abstract void setMimeType(@Nullable String mimeType);

  @Nullable
  public String getMimeType() {
    return mMimeType;
  }

  public abstract void setTimestamp(@Nullable String timestamp);

  @Nullable
  public String getTimestamp() {
    return mTimestamp;
  }

  /**
   * The getter returns the last status set, which may be null before any setter runs.
   */
  public abstract void setStatus(@Nullable MessageStatus status);

  @Nullable
  public MessageStatus getStatus() {
    return mStatus;
  }

  /**
   * Uses the default binding component; root and attachToRoot keep their LayoutInflater meaning,
   * so root can supply layout parameters without receiving the row.
   */
  @NonNull
  public static ItemOutgoingFileMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingFileMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemOutgoingFileMessageBinding>inflateInternal(inflater, R.layout.item_outgoing_file_message, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: root is null and attachToRoot is false.
   */
  @NonNull
  public static ItemOutgoingFileMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingFileMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemOutgoingFileMessageBinding>inflateInternal(inflater, R.layout.item_outgoing_file_message, null, false, component);
  }

  /**
   * Wraps an existing view of item_outgoing_file_message; the base bind result is cast to this
   * type.
   */
  @NonNull
  public static ItemOutgoingFileMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingFileMessageBinding bind(@NonNull View view, @Nullable Object component
      ) {
    return (ItemOutgoingFileMessageBinding)bind(component, view, R.layout.item_outgoing_file_message);
  }
}
