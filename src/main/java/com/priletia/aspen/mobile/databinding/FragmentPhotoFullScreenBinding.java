/*
 * Binds the fragment_photo_full_screen layout: it holds the root FrameLayout and the PhotoView
 * inside it, keeps the bindable imageUrl value, and offers static factories that inflate or attach
 * to that layout. Every inflate overload ends in ViewDataBinding.inflateInternal with the same
 * layout id. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent(). A subclass supplies setImageUrl, which stores the value
 * and schedules the rebind that pushes it into the PhotoView.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priletia.aspen.mobile.R;
import com.github.chrisbanes.photoview.PhotoView;

public abstract class FragmentPhotoFullScreenBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fullScreenImageLayout;

  @NonNull
  public final PhotoView fullscreenContent;

  /**
   * Only setImageUrl in the subclass writes this field, and getImageUrl returns it as is, so it
   * stays null until a URL is set.
   */
  @Bindable
  protected String mImageUrl;

  protected FragmentPhotoFullScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fullScreenImageLayout, PhotoView fullscreenContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fullScreenImageLayout = fullScreenImageLayout;
    this.fullscreenContent = fullscreenContent;
  }

  /**
   * Implementations must store the value in mImageUrl as well as schedule a rebind, because
   * getImageUrl reads that field directly.
   */
  public abstract void setImageUrl(String ImageUrl);

  public String getImageUrl() {
    return mImageUrl;
  }

  @NonNull
  public static FragmentPhotoFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPhotoFullScreenBinding>inflateInternal(inflater, R.layout.fragment_photo_full_screen, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPhotoFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the view detached, so the caller must add the
    // returned root to its own hierarchy.
    return ViewDataBinding.<FragmentPhotoFullScreenBinding>inflateInternal(inflater, R.layout.fragment_photo_full_screen, null, false, component);
  }

  public static FragmentPhotoFullScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPhotoFullScreenBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of fragment_photo_full_screen, and the cast assumes the binding
    // found for it is of this type.
    return (FragmentPhotoFullScreenBinding)bind(component, view, R.layout.fragment_photo_full_screen);
  }
}
