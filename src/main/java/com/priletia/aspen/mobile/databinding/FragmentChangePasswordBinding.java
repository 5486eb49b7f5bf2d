package com.priletia.aspen.mobile.databinding;

import androidx.databinding.ViewDataBinding;

// Skeleton: written in full with issue #6.
public abstract class FragmentChangePasswordBinding extends ViewDataBinding {
  protected FragmentChangePasswordBinding(Object bindingComponent, android.view.View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
