package com.priletia.aspen.mobile.databinding;

import androidx.databinding.ViewDataBinding;
import rs.garvetor.chat.ui.view.ChatView;

// Skeleton: written in full with issue #6.
public abstract class FragmentChatSessionBinding extends ViewDataBinding {
  public final ChatView chatView;

  protected FragmentChatSessionBinding(Object bindingComponent, android.view.View root, int localFieldCount, ChatView chatView) {
    super(bindingComponent, root, localFieldCount);
    this.chatView = chatView;
  }
}
