/*
 * Declares the view references and bindable variables of the incoming file message layout, plus
 * the static inflate and bind entry points that build a binding for
 * R.layout.item_incoming_file_message. The concrete subclass implements the abstract setters and
 * decides which views each variable refreshes. The getters only return the last value stored in
 * the protected fields. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
 */
package rs.garvetor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import rs.garvetor.chat.R;
import rs.garvetor.chat.model.MessageStatus;

public abstract class ItemIncomingFileMessageBinding extends ViewDataBinding {
  /**
   * Each view reference is assigned once in the constructor from the inflated layout and is final,
   * so code may hold it for the binding's lifetime.
   */
  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final MaterialCardView cvProfile;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivFileType;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final LinearLayout llIncomingFileMessage;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvFileName;

  @NonNull
  public final MaterialTextView tvTime;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Each bindable field holds the last value given to its setter; null is allowed for every one of
   * them.
   */
  @Bindable
  protected String mDate;

  @Bindable
  protected String mFilename;

  @Bindable
  protected String mMimeType;

  @Bindable
  protected String mProfileUrl;

  @Bindable
  protected MessageStatus mStatus;

  @Bindable
  protected String mTimestamp;

  @Bindable
  protected String mTitle;

  /**
   * _localFieldCount is the number of observable variables the binding watches; the generated
   * subclass passes 0.
   */
  protected ItemIncomingFileMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnDownload, MaterialCardView cvProfile, Guideline guideline, ImageView ivFileType,
      ImageView ivProfile, LinearLayout llIncomingFileMessage, MaterialTextView tvDate,
      MaterialTextView tvFileName, MaterialTextView tvTime, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDownload = btnDownload;
    this.cvProfile = cvProfile;
    this.guideline = guideline;
    this.ivFileType = ivFileType;
    this.ivProfile = ivProfile;
    this.llIncomingFileMessage = llIncomingFileMessage;
    this.tvDate = tvDate;
    this.tvFileName = tvFileName;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the returned view is not
   * added to it.
   */
  public static ItemIncomingFileMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemIncomingFileMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemIncomingFileMessageBinding>inflateInternal(inflater, R.layout.item_incoming_file_message, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller is responsible for adding the
   * root view somewhere.
   */
  public static ItemIncomingFileMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemIncomingFileMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemIncomingFileMessageBinding>inflateInternal(inflater, R.layout.item_incoming_file_message, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, instead of inflating a new one.
   */
  public static ItemIncomingFileMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemIncomingFileMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemIncomingFileMessageBinding)bind(component, view, R.layout.item_incoming_file_message);
  }

  /**
   * The concrete binding implements these; for the variables its views read, it stores the value,
   * marks the matching views dirty and requests a rebind.
   */
  public abstract void setDate(@Nullable String date);

  public abstract void setFilename(@Nullable String filename);

  public abstract void setMimeType(@Nullable String mimeType);

  public abstract void setProfileUrl(@Nullable String profileUrl);

  public abstract void setStatus(@Nullable MessageStatus status);

  public abstract void setTimestamp(@Nullable String timestamp);

  public abstract void setTitle(@Nullable String title);

  /**
   * Getters read the fields directly and never trigger binding or notification.
   */
  @Nullable
  public String getDate() {
    return mDate;
  }

  @Nullable
  public String getFilename() {
    return mFilename;
  }

  @Nullable
  public String getMimeType() {
    return mMimeType;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public String getProfileUrl() {
    return mProfileUrl;
  }

  @Nullable
  public String getTimestamp() {
    return mTimestamp;
  }

  @Nullable
  public MessageStatus getStatus() {
    return mStatus;
  }
}
