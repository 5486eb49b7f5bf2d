/*
 * Describes the incoming text message row for Android data binding. The constructor stores the
 * child views found in the item_incoming_text_message layout, and five @Bindable fields hold the
 * date, profile URL, title, message and timestamp shown in them. Setters are abstract, so a
 * subclass decides how a new value reaches the views, while the getters only return the stored
 * field. The static inflate and bind methods are the way in: inflate builds the layout and returns
 * its binding, and bind wraps a view that already has it.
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
import rs.garvetor.chat.model.SpannableText;

public abstract class ItemIncomingTextMessageBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvProfile;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final LinearLayout llIncomingTextMessage;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvMessage;

  @NonNull
  public final MaterialTextView tvTime;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Starts as null and is written only through the subclass setter; the getters return whatever
   * was last set, even before the views show it.
   */
  @Bindable
  protected String mDate;

  @Bindable
  protected String mProfileUrl;

  @Bindable
  protected String mTitle;

  /**
   * The message is a SpannableText object rather than a String; the subclass shows the
   * SpannableString returned by its getText.
   */
  @Bindable
  protected SpannableText mMessage;

  @Bindable
  protected String mTimestamp;

  /**
   * The subclass passes the views in this exact order after casting its located views;
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ItemIncomingTextMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cvProfile, Guideline guideline, ImageView ivProfile,
      LinearLayout llIncomingTextMessage, MaterialTextView tvDate, MaterialTextView tvMessage,
      MaterialTextView tvTime, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvProfile = cvProfile;
    this.guideline = guideline;
    this.ivProfile = ivProfile;
    this.llIncomingTextMessage = llIncomingTextMessage;
    this.tvDate = tvDate;
    this.tvMessage = tvMessage;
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

  public abstract void setMessage(@Nullable SpannableText message);

  @Nullable
  public SpannableText getMessage() {
    return mMessage;
  }

  public abstract void setTimestamp(@Nullable String timestamp);

  @Nullable
  public String getTimestamp() {
    return mTimestamp;
  }

  /**
   * Uses the default binding component; root and attachToRoot behave as in LayoutInflater, so root
   * may supply layout parameters without the row being added to it.
   */
  @NonNull
  public static ItemIncomingTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIncomingTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemIncomingTextMessageBinding>inflateInternal(inflater, R.layout.item_incoming_text_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemIncomingTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIncomingTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemIncomingTextMessageBinding>inflateInternal(inflater, R.layout.item_incoming_text_message, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_incoming_text_message instead of building a new one.
   */
  @NonNull
  public static ItemIncomingTextMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIncomingTextMessageBinding bind(@NonNull View view, @Nullable Object component
      ) {
    return (ItemIncomingTextMessageBinding)bind(component, view, R.layout.item_incoming_text_message);
  }
}
