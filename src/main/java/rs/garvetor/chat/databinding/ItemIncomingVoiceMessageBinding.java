/*
 * Describes the incoming voice message row for Android data binding, built on the
 * item_incoming_voice_message layout. The constructor stores the located child views, and four
 * @Bindable fields hold the date, profile URL, title and timestamp. Setters are abstract and left
 * to a subclass, while getters only return the stored field. The static inflate and bind methods
 * create or wrap the layout and return this binding. The VoiceMessageView is exposed as a field
 * but has no bound variable, so callers configure it directly.
 */
package rs.garvetor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import rs.garvetor.chat.R;
import rs.garvetor.chat.ui.common.message.VoiceMessageView;

public abstract class ItemIncomingVoiceMessageBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvProfile;

  @NonNull
  public final VoiceMessageView incomingVoiceMessage;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final LinearLayout llIncomingTextMessage;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvTime;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Starts as null and is changed only by the subclass setter; the getter returns the last value
   * set whether or not the views show it yet.
   */
  @Bindable
  protected String mDate;

  @Bindable
  protected String mProfileUrl;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mTimestamp;

  /**
   * The view arguments must follow this order, which the subclass matches when casting its
   * bindings array; _localFieldCount is passed on unchanged.
   */
  protected ItemIncomingVoiceMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView cvProfile, VoiceMessageView incomingVoiceMessage,
      ImageView ivProfile, LinearLayout llIncomingTextMessage, MaterialTextView tvDate,
      MaterialTextView tvTime, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvProfile = cvProfile;
    this.incomingVoiceMessage = incomingVoiceMessage;
    this.ivProfile = ivProfile;
    this.llIncomingTextMessage = llIncomingTextMessage;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  public abstract void setDate(@Nullable String date);

  @Nullable
  public String getDate() {
    return mDate;
  }

  public abstract void setProfileUrl(@Nullable String profileUrl);

  @Nullable
  public String getProfileUrl() {
    return mProfileUrl;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setTimestamp(@Nullable String timestamp);

  @Nullable
  public String getTimestamp() {
    return mTimestamp;
  }

  /**
   * Uses the default binding component; root and attachToRoot keep their LayoutInflater meaning.
   */
  @NonNull
  public static ItemIncomingVoiceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIncomingVoiceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemIncomingVoiceMessageBinding>inflateInternal(inflater, R.layout.item_incoming_voice_message, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row is not attached anywhere.
   */
  @NonNull
  public static ItemIncomingVoiceMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIncomingVoiceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemIncomingVoiceMessageBinding>inflateInternal(inflater, R.layout.item_incoming_voice_message, null, false, component);
  }

  /**
   * Wraps an existing view of item_incoming_voice_message and casts the base result to this type.
   */
  @NonNull
  public static ItemIncomingVoiceMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIncomingVoiceMessageBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemIncomingVoiceMessageBinding)bind(component, view, R.layout.item_incoming_voice_message);
  }
}
