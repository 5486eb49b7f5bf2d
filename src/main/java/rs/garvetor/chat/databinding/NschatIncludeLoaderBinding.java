/*
 * Holds the single view of the nschat_include_loader layout, a ConstraintLayout exposed as
 * fullScreenLoadingProgress. Its static factories either inflate that layout or attach to an
 * existing view of it. The layout has no bound variables, so the binding only gives typed access
 * to that view.
 */
package rs.garvetor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import rs.garvetor.chat.R;

public abstract class NschatIncludeLoaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout fullScreenLoadingProgress;

  /**
   * The loader view is the layout's root: the subclass passes the same view as both _root and
   * fullScreenLoadingProgress.
   */
  protected NschatIncludeLoaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout fullScreenLoadingProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fullScreenLoadingProgress = fullScreenLoadingProgress;
  }

  @NonNull
  public static NschatIncludeLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NschatIncludeLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot controls whether the inflated loader is added to root; when it is false, root
    // only supplies layout parameters.
    return ViewDataBinding.<NschatIncludeLoaderBinding>inflateInternal(inflater, R.layout.nschat_include_loader, root, attachToRoot, component);
  }

  @NonNull
  public static NschatIncludeLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NschatIncludeLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the loader is returned detached and without container layout
    // parameters.
    return ViewDataBinding.<NschatIncludeLoaderBinding>inflateInternal(inflater, R.layout.nschat_include_loader, null, false, component);
  }

  public static NschatIncludeLoaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NschatIncludeLoaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from nschat_include_loader and casts the result to this type.
    return (NschatIncludeLoaderBinding)bind(component, view, R.layout.nschat_include_loader);
  }
}
