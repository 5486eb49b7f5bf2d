/*
 * Declares the view references and bindable variables of the incoming image message layout, along
 * with the static inflate and bind entry points for R.layout.item_incoming_image_message. The
 * concrete subclass implements the five abstract setters and pushes the values into the views. The
 * getters return the stored fields unchanged. Overloads without a component argument pass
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import rs.garvetor.chat.R;

public abstract class ItemIncomingImageMessageBinding extends ViewDataBinding {
  /**
   * Each view reference is final and assigned once from the inflated layout in the constructor.
   */
  @NonNull
  public final MaterialCardView cvProfile;

  @NonNull
  public final ImageView ivIncomingImage;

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
   * Each bindable field keeps the last value passed to its setter, and null is allowed for every
   * one of them.
   */
  @Bindable
  protected String mDate;

  @Bindable
  protected String mImageUrl;

  @Bindable
  protected String mProfileUrl;

  @Bindable
  protected String mTimestamp;

  @Bindable
  protected String mTitle;

  /**
   * Receives the views already cast by the subclass, in this fixed parameter order, together with
   * the observable-field count.
   */
  protected ItemIncomingImageMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView cvProfile, ImageView ivIncomingImage,
      ImageView ivProfile, LinearLayout llIncomingTextMessage, MaterialTextView tvDate,
      MaterialTextView tvTime, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvProfile = cvProfile;
    this.ivIncomingImage = ivIncomingImage;
    this.ivProfile = ivProfile;
    this.llIncomingTextMessage = llIncomingTextMessage;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the returned view stays
   * detached.
   */
  public static ItemIncomingImageMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemIncomingImageMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemIncomingImageMessageBinding>inflateInternal(inflater, R.layout.item_incoming_image_message, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must attach the root view itself.
   */
  public static ItemIncomingImageMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemIncomingImageMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemIncomingImageMessageBinding>inflateInternal(inflater, R.layout.item_incoming_image_message, null, false, component);
  }

  /**
   * Wraps an already-inflated view of this layout instead of creating a new one.
   */
  public static ItemIncomingImageMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemIncomingImageMessageBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemIncomingImageMessageBinding)bind(component, view, R.layout.item_incoming_image_message);
  }

  /**
   * Implemented by the concrete binding, which marks the affected views dirty and requests a
   * rebind.
   */
  public abstract void setDate(@Nullable String date);

  public abstract void setImageUrl(@Nullable String imageUrl);

  public abstract void setProfileUrl(@Nullable String profileUrl);

  public abstract void setTimestamp(@Nullable String timestamp);

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getDate() {
    return mDate;
  }

  @Nullable
  public String getProfileUrl() {
    return mProfileUrl;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public String getImageUrl() {
    return mImageUrl;
  }

  @Nullable
  public String getTimestamp() {
    return mTimestamp;
  }
}
