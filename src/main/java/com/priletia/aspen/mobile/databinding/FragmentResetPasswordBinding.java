package com.priletia.aspen.mobile.databinding;

import androidx.databinding.ViewDataBinding;

// Skeleton: written in full with issue #6.
public abstract class FragmentResetPasswordBinding extends ViewDataBinding {
  protected FragmentResetPasswordBinding(Object bindingComponent, android.view.View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
